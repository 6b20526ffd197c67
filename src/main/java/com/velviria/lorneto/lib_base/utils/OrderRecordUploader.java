/*
 * Builds order records from locally stored OrderMaps and uploads them through FengShuiApi, and
 * separately syncs house-type records built from the local order database or from records fetched
 * from the server. uploadRecords is the sync entry: it checks AppSettings flags, then sends
 * database orders, falls back to server records, or re-syncs local orders first and fetches again
 * after a delay. The order upload runs syncAndUploadOrders, OrderSyncer.sync, uploadOrderMaps,
 * sendRecords and postRecords in turn. AppSettings flags for disabled sync and cleared local
 * records carry state between runs.
 */
package com.velviria.lorneto.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velviria.lorneto.lib_base.R;
import com.velviria.lorneto.lib_base.bean.LorneToRecordModel;
import com.velviria.lorneto.lib_base.order.OrderRecordBuilder;
import com.velviria.lorneto.lib_base.order.OrderSyncer;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import oms.mmc.order.OrderMap;
import oms.mmc.pay.callback.ResultCallback;

import ra.SyncCallback;

import api.FengShuiApi;
import api.ListCallback;

import ordermap.OrderMapStore;

import xc.OrderDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe: 订单记录上传工具类
 */
public class OrderRecordUploader {

    /**
     * Package-private entry points that forward to the private implementations; syncOrders is what
     * the delayed task in uploadRecords calls.
     */
    static void uploadOrders(Context context, ResultCallback<Boolean> callback) {
        uploadOrderMaps(context, callback);
    }

    static void submitRecords(Context context, List<LorneToRecordModel> list, boolean isOldUser, ResultCallback<Boolean> callback) {
        sendRecords(context, list, isOldUser, callback);
    }

    static void syncOrders(Context context, SyncCallback callback) {
        uploadLocalRecords(context, callback);
    }

    /**
     * Appends one record for a single service value. The note and extend info come from the
     * OrderMap, so every record built for one order shares them and only the service differs.
     */
    private static void addRecord(OrderMap orderMap, List<LorneToRecordModel> list, String direction, String orderSn) {
        LorneToRecordModel recordModel = new LorneToRecordModel();
        recordModel.setNote(orderMap.getString("OrderMap_key_order_note", ""));
        recordModel.setOrderSn(orderSn);
        recordModel.setExtendInfo(buildExtendInfo(orderMap));
        recordModel.setService(direction);
        list.add(recordModel);
    }

    /**
     * Expands an item code into one record per direction index. Codes 1–4 each add one pair,
     * (0,1), (2,3), (4,5) or (6,7); codes 5–10 add two pairs, 11–14 add three, and 15 adds all
     * eight indexes. For example, code 6 adds indexes 0, 1, 4 and 5, giving four records with the
     * same order sn. The default 0, or any value outside 1–15, adds nothing.
     */
    private static void addRecordsByItem(OrderMap orderMap, List<LorneToRecordModel> list, String orderSn) {
        switch (orderMap.getInt("OrderMap_key_order_item", 0)) {
            case 1:
                addTwoDirections(orderMap, list, orderSn, 0, 1);
                break;
            case 2:
                addTwoDirections(orderMap, list, orderSn, 2, 3);
                break;
            case 3:
                addTwoDirections(orderMap, list, orderSn, 4, 5);
                break;
            case 4:
                addTwoDirections(orderMap, list, orderSn, 6, 7);
                break;
            case 5:
                addFourDirections(orderMap, list, orderSn, 0, 1, 2, 3);
                break;
            case 6:
                addFourDirections(orderMap, list, orderSn, 0, 1, 4, 5);
                break;
            case 7:
                addFourDirections(orderMap, list, orderSn, 0, 1, 6, 7);
                break;
            case 8:
                addFourDirections(orderMap, list, orderSn, 2, 3, 4, 5);
                break;
            case 9:
                addFourDirections(orderMap, list, orderSn, 2, 3, 6, 7);
                break;
            case 10:
                addFourDirections(orderMap, list, orderSn, 4, 5, 6, 7);
                break;
            case 11:
                addSixDirections(orderMap, list, orderSn, 0, 1, 2, 3, 4, 5);
                break;
            case 12:
                addSixDirections(orderMap, list, orderSn, 0, 1, 2, 3, 6, 7);
                break;
            case 13:
                addSixDirections(orderMap, list, orderSn, 0, 1, 4, 5, 6, 7);
                break;
            case 14:
                addSixDirections(orderMap, list, orderSn, 2, 3, 4, 5, 6, 7);
                break;
            case 15:
                addAllDirections(orderMap, list, orderSn);
                break;
        }
    }

    /**
     * Adds indexes 0 through 7 in order, eight records in total.
     */
    private static void addAllDirections(OrderMap orderMap, List<LorneToRecordModel> list, String orderSn) {
        for (int direction = 0; direction < 8; direction++) {
            addRecord(orderMap, list, OrderRecordBuilder.directionName(direction), orderSn);
        }
    }

    /**
     * The loop index picks which argument becomes the direction name, so records are appended in
     * argument order; the four- and six-argument helpers below follow the same pattern.
     */
    private static void addTwoDirections(OrderMap orderMap, List<LorneToRecordModel> list, String orderSn, int first, int second) {
        for (int index = 0; index < 2; index++) {
            String directionName = OrderRecordBuilder.directionName(first);
            if (index == 1) {
                directionName = OrderRecordBuilder.directionName(second);
            }
            addRecord(orderMap, list, directionName, orderSn);
        }
    }

    private static void addFourDirections(OrderMap orderMap, List<LorneToRecordModel> list, String orderSn, int first, int second, int third, int fourth) {
        for (int index = 0; index < 4; index++) {
            String directionName = OrderRecordBuilder.directionName(first);
            if (index == 1) {
                directionName = OrderRecordBuilder.directionName(second);
            } else if (index == 2) {
                directionName = OrderRecordBuilder.directionName(third);
            } else if (index == 3) {
                directionName = OrderRecordBuilder.directionName(fourth);
            }
            addRecord(orderMap, list, directionName, orderSn);
        }
    }

    private static void addSixDirections(OrderMap orderMap, List<LorneToRecordModel> list, String orderSn, int first, int second, int third, int fourth, int fifth, int sixth) {
        for (int index = 0; index < 6; index++) {
            String directionName = OrderRecordBuilder.directionName(first);
            if (index == 1) {
                directionName = OrderRecordBuilder.directionName(second);
            } else if (index == 2) {
                directionName = OrderRecordBuilder.directionName(third);
            } else if (index == 3) {
                directionName = OrderRecordBuilder.directionName(fourth);
            } else if (index == 4) {
                directionName = OrderRecordBuilder.directionName(fifth);
            } else if (index == 5) {
                directionName = OrderRecordBuilder.directionName(sixth);
            }
            addRecord(orderMap, list, directionName, orderSn);
        }
    }


    private static LorneToRecordModel.ExtendInfoModel buildExtendInfo(OrderMap orderMap) {
        LorneToRecordModel.ExtendInfoModel extendInfo = new LorneToRecordModel.ExtendInfoModel();
        // The degree is floored before conversion, so 123.7 becomes "123" and -0.5 becomes "-1"; a
        // missing key gives "0".
        extendInfo.setDeg(String.valueOf((int) Math.floor(orderMap.getFloat("OrderMap_key_order_deg", 0.0f))));
        extendInfo.setFw(OrderRecordBuilder.formatFw(orderMap.getString("OrderMap_key_order_fw", "")));
        return extendInfo;
    }

    /**
     * Sync entry for house-type records. Both AppSettings flags are read once at the start and
     * decide which of the three branches below runs.
     */
    public static void uploadRecords(final Context context, final SyncCallback callback) {
        boolean syncOff = AppSettings.isSyncDisabled(context);
        boolean hasLocalRecords = AppSettings.hasLocalRecords(context);
        if (!syncOff) {
            if (hasLocalRecords) {
                // Local database orders are preferred as the source; an empty database falls back
                // to the server records.
                List<OrderWrapper> orders = OrderDatabase.getInstance(context).getOrders();
                if (!orders.isEmpty()) {
                    JSONArray recordsjson = new JSONArray();
                    try {
                        for (int i = 0; i < orders.size(); i++) {
                            OrderWrapper orderWrapper = orders.get(i);
                            String precise_degrees = orderWrapper.getExtendInfo();
                            String house_name = orderWrapper.getTitle();

                            // Rows missing the extend info or the title are skipped. The extend
                            // info string is written under both degrees and precise_degrees.
                            if (TextUtils.isEmpty(precise_degrees) || TextUtils.isEmpty(house_name) || TextUtils.isEmpty(house_name)) {
                                continue;
                            }
                            JSONObject item = new JSONObject();
                            item.put("degrees", precise_degrees);
                            item.put("precise_degrees", precise_degrees);
                            item.put("house_name", house_name);
                            recordsjson.put(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This runs even after an exception, so a partial array, or "[]" when every
                    // row was skipped, is still synced.
                    FengShuiApi.syncHouseTypeRecords(context, recordsjson.toString(), callback);
                } else {
                    uploadLocalRecords(context, callback);
                }
            } else {
                // resetSyncState starts an order re-sync and upload with no callback, so the
                // caller's callback is only driven by the server fetch scheduled three seconds
                // later.
                resetSyncState(context);
                // 3秒后再从服务端拉取记录同步
                Timer timer = new Timer();
                // Timer runs the task on its own background thread, so the callback may fire off
                // the main thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        syncOrders(context, callback);
                    }
                }, 3000);
            }
        } else {
            // With sync disabled nothing is sent and a non-null callback completes straight away.
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Fetches the records stored on the server and re-sends them as house-type records: the note
     * becomes house_name and the extend info deg fills both degree fields. Errors and empty
     * results only complete the callback, and an empty result also disables sync, so later
     * uploadRecords calls stop at their first check.
     */
    private static void uploadLocalRecords(final Context context, final SyncCallback callback) {
        FengShuiApi.fetchLorneToRecords(new ListCallback<List<LorneToRecordModel>>() {
            @Override
            public void onSuccess(List<LorneToRecordModel> data) {
                JSONArray recordsjson = new JSONArray();
                try {

                    for (int i = 0; i < data.size(); i++) {
                        LorneToRecordModel model = data.get(i);
                        String degrees = model.getExtendInfo().getDeg();
                        String ext_info = model.getNote();

                        // Only the note is checked; a record whose degree is empty is still sent.
                        if (TextUtils.isEmpty(ext_info) || TextUtils.isEmpty(ext_info)) {
                            continue;
                        }
                        JSONObject item = new JSONObject();
                        item.put("degrees", degrees);
                        item.put("precise_degrees", degrees);
                        item.put("house_name", ext_info);
                        recordsjson.put(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FengShuiApi.syncHouseTypeRecords(context, recordsjson.toString(), callback);
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onEmpty() {
                if (callback != null) {
                    callback.onComplete();
                }
                // The flag is written after the callback returns, so code run inside the callback
                // still sees sync enabled.
                AppSettings.setSyncDisabled(context, true);
            }
        });
    }


    private static void uploadOrderMaps(Context context, final ResultCallback<Boolean> callback) {
        // The Activity is replaced by its application context because the context is captured by
        // the asynchronous upload callback in postRecords.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        String appId = context.getString(R.string.fslp_app_id);
        // Only OrderMaps saved under this app's id are considered.
        List<OrderMap> orders = OrderMapStore.loadOrdersByAppId(context, appId);
        // With nothing stored locally, the local records are marked cleared and success is
        // reported without a network call.
        if (orders == null || orders.size() == 0) {
            AppSettings.setLocalRecordsCleared(context, true);
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }

        List<LorneToRecordModel> records = new ArrayList<>();
        for (OrderMap map : orders) {
            // Orders without a note are dropped; the note is what every record carries.
            if (TextUtils.isEmpty(map.getString("OrderMap_key_order_note", null))) {
                continue;
            }
            boolean payable = map.getBoolean("OrderMap_key_order_payable", false);
            if (payable) {
                // Payable orders fan out into one record per direction index. The order sn key
                // falls back to the OrderMap's own id.
                addRecordsByItem(map, records, map.getString("OrderMap_key_order_sn", map.getOrderId()));
            } else {
                // A non-payable order becomes a single record with service "empty" and no order
                // sn.
                addRecord(map, records, "empty", "");
            }
        }

        // Same as the empty-store case: when every order was dropped, success is reported without
        // uploading.
        if (records.size() == 0) {
            AppSettings.setLocalRecordsCleared(context, true);
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }

        // This path always uploads as an old user, which marks the local records cleared when the
        // result is true.
        sendRecords(context, records, true, callback);
    }

    /**
     * Runs the full re-sync and upload with the application context and no callback, so the
     * outcome is not reported to the caller.
     */
    public static void resetSyncState(Context context) {
        syncAndUploadOrders(context.getApplicationContext(), null);
    }

    /**
     * 该方法用于主动更新所有订单数据
     */
    public static void syncAndUploadOrders(final Context context, final ResultCallback<Boolean> callback) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so any later read in this process sees the overwritten last_async_md5 value.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        String lastAsyncMd5 = "";
        editor.putString("last_async_md5", lastAsyncMd5).apply();

        // 同步完成后上传至服务器
        OrderSyncer.sync(context, new OrderSyncer.SyncListener() {
            @Override
            public void onSynced(int nums) {
                // The synced count is ignored; the upload follows every completed sync.
                uploadOrders(context, callback);
            }
        });
    }

    /**
     * 该方法用于上传当前的订单数据
     */
    private static void postRecords(Context context, JSONObject json, boolean isOldUser, final ResultCallback<Boolean> callback) {
        // An old-user upload marks local records cleared only when the result is true, and
        // triggers OrderRecordBuilder.syncOrders for either result. A new-user upload hands the
        // callback straight to FengShuiApi.
        if (isOldUser) {
            FengShuiApi.uploadOldLorneToRecords(context, json, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (result) {
                        AppSettings.setLocalRecordsCleared(context, true);
                    }
                    OrderRecordBuilder.syncOrders(context);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        } else {
            FengShuiApi.uploadLorneToRecords(context, json, callback);
        }
    }

    /**
     * 该方法用于延迟1秒上传记录
     */
    public static void uploadRecordsDelayed(final Context context, final List<LorneToRecordModel> records, final ResultCallback<Boolean> callback) {
        // The task is posted to the main looper, so the upload starts on the main thread one
        // second later whatever the calling thread; records take the new-user path.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRecords(context, records, false, callback);
            }
        }, 1000);
    }

    private static void sendRecords(Context context, List<LorneToRecordModel> records, boolean isOldUser, final ResultCallback<Boolean> callback) {
        // Records are serialised with the shared Gson instance, then re-parsed into org.json types
        // so they can be wrapped as {"records": [...]}.
        String json = GsonUtils.getGson().toJson(records);
        try {
            JSONArray array = new JSONArray(json);
            JSONObject object = new JSONObject();
            object.put("records", array);
            postRecords(context, object, isOldUser, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
