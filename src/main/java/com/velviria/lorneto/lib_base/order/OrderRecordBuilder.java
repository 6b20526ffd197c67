/*
 * Turns purchases into lists of LorneToRecordModel and moves them to and from the record server.
 * Each build method returns a one-element list, which uploadOrders serialises with Gson and sends.
 * fetchOrders reads the server's list back, and syncOrders counts the orders kept on the device.
 */
package com.velviria.lorneto.lib_base.order;

import android.content.Context;

import com.google.gson.Gson;
import com.velviria.lorneto.lib_base.bean.LorneToRecordModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import api.FengShuiApi;
import api.ListCallback;

/** Builds the fields of a compass order record. */
public class OrderRecordBuilder {
    /**
     * Indexed by direction number clockwise from north, so 0 is north and 7 is northWest; this
     * differs from FangXiang, where north is 1.
     */
    private static final String[] DIRECTIONS = {"north", "northEast", "east", "southEast", "south", "southWest", "west", "northWest"};

    /** The position text of a record: trimmed, empty for none. */
    public static String formatFw(String fw) {
        // Null becomes an empty string and surrounding whitespace is dropped; for example, " east
        // " gives "east".
        return fw == null ? "" : fw.trim();
    }

    /** The record service name of direction 0..7, clockwise from north. */
    public static String directionName(int direction) {
        // There is no range check, so a direction outside 0..7 throws
        // ArrayIndexOutOfBoundsException.
        return DIRECTIONS[direction];
    }

    /** The record of one bought product (combo) with its name and price. */
    public static List<LorneToRecordModel> buildPositionList(int combo, String name, int price, String note, String orderSn) {
        LorneToRecordModel record = new LorneToRecordModel();
        record.setNote(note);
        record.setOrderSn(orderSn);
        record.setService(name);
        LorneToRecordModel.ExtendInfoModel extendInfo = new LorneToRecordModel.ExtendInfoModel();
        extendInfo.setDeg(String.valueOf(combo));
        extendInfo.setFw(String.valueOf(price));
        record.setExtendInfo(extendInfo);
        List<LorneToRecordModel> records = new ArrayList<>();
        records.add(record);
        return records;
    }

    /** The record of a bought analysis (shopCode); all marks the whole-home analysis. */
    public static List<LorneToRecordModel> buildAnalyticsList(String note, String shopCode, boolean all) {
        LorneToRecordModel record = new LorneToRecordModel();
        record.setNote(note);
        // For the whole analysis the service is the fixed text all, while the order number still
        // carries shopCode; extend_info stays null in both cases.
        record.setService(all ? "all" : shopCode);
        record.setOrderSn(shopCode);
        List<LorneToRecordModel> records = new ArrayList<>();
        records.add(record);
        return records;
    }

    /** Sends the records to the record server. */
    public static void uploadOrders(Context context, List<LorneToRecordModel> records) {
        try {
            JSONObject object = new JSONObject();
            // Gson writes the records under their field names (order_sn, extend_info), and the
            // text is parsed back into a JSONArray under the records key.
            object.put("records", new JSONArray(new Gson().toJson(records)));
            // No callback is passed, so the upload's outcome is not reported. Any exception while
            // building the JSON is printed, and the upload is skipped.
            FengShuiApi.uploadLorneToRecords(context, object, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The user's records on the record server. */
    public static void fetchOrders(Context context, ListCallback<List<LorneToRecordModel>> callback) {
        FengShuiApi.fetchLorneToRecords(callback);
    }

    /** Re-reads the orders kept on this device. */
    public static void syncOrders(Context context) {
        // With a null listener, the count that OrderSyncer works out is not reported anywhere.
        OrderSyncer.sync(context, null);
    }
}
