/*
 * Turns older order records from a remote order list into UploadOrderModel payloads, and person
 * records into UpLoadRecordModel payloads. fetchOrderList sends a synchronous POST built by
 * buildOrderListRequest. convertOrder then sends each returned OldOrderModel by its import type to
 * fillBaziOrder or fillElrevanOrder. Those decode the order's service content, pick product ids
 * from the server id, and fill the contact record. convertOrder then adds the price, currency,
 * status, times and user. The class keeps no instance state, and every helper writes only into the
 * UploadOrderModel it is given, so conversions do not affect one another.
 */
package com.velviria.lorneto.lib_base.bazi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.ModelConverter;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.UpLoadRecordModel;
import com.talvavan.pay.model.UploadOrderModel;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.jalvovia.MmcHttp;
import oms.mmc.numerology.Lunar;
import oms.mmc.user.PersonMap;
import oms.mmc.util.DeviceUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.AppConstants;
import api.BaseUrls;
import api.ZiweiOrderCatalog;

import account.UserSession;

import datetime.DateUtils;

/**
 * Holds the server-id lookup tables, the request builder and the conversion routines, plus two
 * flag helpers that turn a packed flag value into product choices.
 */
public class BaziOrderUploader extends BaseUrls implements AppConstants {

    /**
     * Liunian server ids; fillBaziOrder compares serverid only against entries 0 and 2 and buys
     * one product per year listed in the order content.
     */
    public static final String[] baziLiunianServerIds = new String[]{
            "baziyunshi_liunian_single",
            "baziyunshi_liunian_single",
            "baziyunshi_liunian_double",
    };

    /**
     * Fixed bazi server ids; fillBaziOrder finds the index of the order's serverid here and reads
     * the flags at the same index in baziServerFlags, so the two arrays must keep the same order
     * and length (31 each).
     */
    public static final String[] baziServerIds = new String[]{
            "bzpp_shiyefenxi",                  // 事业分析
            "bzpp_jiankangfenxi",               // 健康分析
            "bzpp_hunpeijianyi",                // 婚配建议
            "bzpp_shiyefenxi_jiankangfenxi",    // 事业分析+健康分析
            "bzpp_shiyefenxi_hunpeijianyi",     // 事业分析+婚配建议
            "bzpp_jiankangfenxi_hunpeijianyi",   // 健康分析+婚配建议
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi",   // 事业分析+健康分析+婚配建议
            "caiyunfenxi",                      // 财运分析
            "caiyunfenxi_shiyefenxi",           // 财运分析+事业分析
            "caiyunfenxi_jiankangfenxi",        // 财运分析+健康分析
            "caiyunfenxi_hunlianfenxi",         // 财运分析+婚恋分析
            "caiyunfenxi_shiyefenxi_jiankangfenxi",     // 财运分析+事业分析+健康分析
            "caiyunfenxi_shiyefenxi_hunlianfenxi",      // 财运分析+事业分析+婚恋分析
            "caiyunfenxi_jiankangfenxi_hunlianfenxi",   // 财运分析+健康分析+婚恋分析
            "caiyunfenxi_shiyefenxi_hunlianfenxi_jiankangfenxi",    // 财运分析+事业分析+婚恋分析+健康分析
            "bzpp_2015yuncheng",                // 运势分析_2015年运程
            "bzpp_shiyefenxi_2015yuncheng",     // 事业分析+运势分析_2015年运程
            "bzpp_jiankangfenxi_2015yuncheng",  // 健康分析+运势分析_2015年运程
            "bzpp_hunpeijianyi_2015yuncheng",   // 婚配建议+运势分析_2015年运程
            "bzpp_shiyefenxi_jiankangfenxi_2015yuncheng",   // 事业分析+健康分析+运势分析_2015年运程
            "bzpp_shiyefenxi_hunpeijianyi_2015yuncheng",    // 事业分析+婚配建议+运势分析_2015年运程
            "bzpp_jiankangfenxi_hunpeijianyi_2015yuncheng",     // 健康分析+婚配建议+运势分析_2015年运程
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi_2015yuncheng",  // 事业分析+健康分析+婚配建议+运势分析_2015年运程
            "caiyunfenxi_2015nianyuncheng",     // 财运分析_2015年运程
            "caiyunfenxi_shiyefenxi_2015nianyuncheng",      // 财运分析+事业分析_2015年运程
            "caiyunfenxi_hunlianfenxi_2015nianyuncheng",    // 财运分析+婚恋分析_2015年运程
            "caiyunfenxi_jiankangfenxi_2015nianyuncheng",   // 财运分析+健康分析_2015年运程
            "caiyunfenxi_shiyefenxi_jiankangfenxi_2015nianyuncheng",        // 财运分析+事业分析+健康分析_2015年运程
            "caiyunfenxi_shiyefenxi_hunlianfenxi_2015nianyuncheng", // 财运分析+事业分析+婚恋分析_2015年运程
            "caiyunfenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng",      // 财运分析+健康分析+婚恋分析_2015年运程
            "caiyunfenxi_shiyefenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng",   // 财运分析+事业分析+健康分析+婚恋分析_2015年运程
    };

    // Flags matching baziServerIds by index
    public static final int[] baziServerFlags = new int[]{
            0x00000100, // *事业分析
            0x00001000, // *健康分析
            0x00010000, // *婚配建议
            0x00001100, // 事业分析+健康分析
            0x00010100, // 事业分析+婚配建议
            0x00011000, // 健康分析+婚配建议
            0x00011100, // 事业分析+健康分析+婚配建议
            0x10000000, // *财运分析
            0x10000100, // 财运分析+事业分析
            0x10001000, // 财运分析+健康分析
            0x10010000, // 财运分析+婚恋分析
            0x10001100, // 财运分析+事业分析+健康分析
            0x10010100, // 财运分析+事业分析+婚恋分析
            0x10011000, // 财运分析+健康分析+婚恋分析
            0x10011100, // 财运分析+事业分析+婚恋分析+健康分析
            0x01000000, // *2015年运程
            0x01000100, // 事业分析+运势分析_2015年运程
            0x01001000, // 健康分析+运势分析_2015年运程
            0x01010000, // 婚配建议+运势分析_2015年运程
            0x01001100, // 事业分析+健康分析+运势分析_2015年运程
            0x01010100, // 事业分析+婚配建议+运势分析_2015年运程
            0x01011000, // 健康分析+婚配建议+运势分析_2015年运程
            0x01011100, // 事业分析+健康分析+婚配建议+运势分析_2015年运程
            0x11000000, // 财运分析_2015年运程
            0x11000100, // 财运分析+事业分析_2015年运程
            0x11010000, // 财运分析+婚恋分析_2015年运程
            0x11001000, // 财运分析+健康分析_2015年运程
            0x11001100, // 财运分析+事业分析+健康分析_2015年运程
            0x11010100, // 财运分析+事业分析+婚恋分析_2015年运程
            0x11011000, // 财运分析+健康分析+婚恋分析_2015年运程
            0x11011100, // 财运分析+事业分析+健康分析+婚恋分析_2015年运程
    };

    public static final String[] productCodes = {
            "0701058",
            "0701024",
            "0701007",
            "0701008",
            "0701063",
            "0701042",
            "0701009",
            "0701009",
            "0701009",
            "0701009",
    };


    /**
     * Builds the key one character per code on each call; buildOrderListRequest sends the result
     * as the "appkey" parameter.
     */
    public static String getAppKey() {
        // Character codes of the app key
        int[] keycode = new int[]{0x59, 0x4f, 0x55, 0x52, 0x5f, 0x41, 0x50, 0x50, 0x5f, 0x4b, 0x45, 0x59};
        StringBuilder sb = new StringBuilder();
        for (int aKeycode : keycode) {
            sb.append((char) aKeycode);
        }
        return sb.toString();
    }

    /**
     * Pads single-digit months with a leading zero, so formatYearMonth(1234, 5) gives "123405" and
     * (1234, 11) gives "123411"; fillElrevanOrder's monthly products depend on this six-character
     * form.
     */
    private String formatYearMonth(int year, int month) {
        String monthStr = month >= 10 ? String.valueOf(month) : ("0" + String.valueOf(month));
        return String.valueOf(year) + monthStr;
    }

    /**
     * Builds the order-list POST but does not send it; T is left to the caller, which must set a
     * converter (fetchOrderList uses ModelConverter for OrderModel) before adapting and executing.
     */
    public static <T> PostRequest<T> buildOrderListRequest(Context context, String tag, final String filter, final int offset) {
        PostRequest<T> request = MmcHttp.post(getAppApiUrl().concat("/v2/Order_orderList"));
        request.tag(tag);

        String userid = getUserId();
        // userId is sent only when a session user exists, so a signed-out device is identified by
        // devicesn alone.
        if (!TextUtils.isEmpty(userid)) {
            request.params("userId", userid, new boolean[0]);
        }
        request.params("productid", "10308", new boolean[0]);
        request.params("devicesn", DeviceUtils2.getDeviceSn(context), new boolean[0]);
        request.params("terminaltype", 1, new boolean[0]);
        // The caller's offset is passed as the page number, not as an item offset.
        request.params("page", offset, new boolean[0]);
        request.params("type", "1", new boolean[0]);
        request.params("appkey", getAppKey(), new boolean[0]);
        // An empty or null filter sends no importtype, so orders of every import type are listed.
        if (!TextUtils.isEmpty(filter)) {
            request.params("importtype", filter, new boolean[0]);
        }
        return request;
    }

    private static String getUserId() {
        return UserSession.getInstance().getUserId();
    }

    /**
     * Fills a "contact" record for bazi orders from the decoded content's name, gender ("1" means
     * male, anything else female) and date string; getString throws JSONException when a key is
     * missing, and convertOrder turns that into a null result.
     */
    private void fillRecordFromDate(UploadOrderModel order, JSONObject jsonObject) throws JSONException {
        order.setEntityName("contact");
        RecordModel record = new RecordModel();
        record.setName(jsonObject.getString("name"));
        record.setMale("1".equals(jsonObject.getString("gender")));
        String dateStr = jsonObject.getString("date");
        // Replaces the last two characters of the date with "00", so "abcd1234" becomes
        // "abcd1200"; a string shorter than two characters makes substring throw, which
        // convertOrder also catches.
        String trimedDateStr = dateStr.substring(0, dateStr.length() - 2) + "00";
        record.setBirthday(trimedDateStr);
        record.setSolar(true);
        record.setDefaultHour(false);
        record.setTimezone(DateUtils.getTimezone());
        order.setEntityAttributes(record);
    }

    /**
     * One product with id 103080028 whose parameters hold the year as a string, e.g. year 1234
     * gives {"year":"1234"}; fillElrevanOrder calls it once per year bought.
     */
    private PayParams.Products buildYearProduct(int year) {
        PayParams.Products product = new PayParams.Products();
        product.setId("103080028");
        com.google.gson.JsonObject parameters = new com.google.gson.JsonObject();
        parameters.addProperty("year", String.valueOf(year));
        product.setParameters(parameters);
        return product;
    }

    /**
     * Replaces the order's product list with one 103080034 product per month string, in argument
     * order; months are expected in the yyyyMM form from formatYearMonth.
     */
    private void addMonthProducts(UploadOrderModel order, String... formattedMonths) {
        List<PayParams.Products> products = new ArrayList<>();
        for (int i = 0; i < formattedMonths.length; i++) {
            String monthStr = formattedMonths[i];
            PayParams.Products product = new PayParams.Products();
            product.setId("103080034");
            com.google.gson.JsonObject parameters = new com.google.gson.JsonObject();
            parameters.addProperty("month", monthStr);
            product.setParameters(parameters);
            products.add(product);
        }
        order.setProducts(products);
    }

    /**
     * Same contact fields as fillRecordFromDate, but the birthday comes from a "birthday" value in
     * epoch seconds, multiplied by 1000 before DateUtils.formatTime formats it.
     */
    private void fillRecordFromBirthday(UploadOrderModel order, JSONObject jsonObject) throws JSONException {
        order.setEntityName("contact");
        RecordModel record = new RecordModel();
        record.setName(jsonObject.getString("name"));
        record.setMale("1".equals(jsonObject.getString("gender")));
        long birthdayTimestampSeconds = jsonObject.getLong("birthday");
        String birthdayStr = DateUtils.formatTime(birthdayTimestampSeconds * 1000);
        record.setBirthday(birthdayStr);
        record.setSolar(true);
        record.setDefaultHour(false);
        record.setTimezone(DateUtils.getTimezone());
        order.setEntityAttributes(record);
    }

    /**
     * Any exception from startService is printed and swallowed, so the caller gets no sign that
     * the service failed to start.
     */
    public static void startMigrationService(Context context) {
        try {
            Intent intent = new Intent(context, OrderMigrationService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the order should be dropped (unknown server id or a malformed month),
     * false when order now holds products and a contact record; decoding and JSON errors propagate
     * to convertOrder.
     */
    private boolean fillBaziOrder(OrderModel.OrderList.OldOrderModel oldOrder, UploadOrderModel order) throws IOException, JSONException {
        order.setModule("bazi");

        String encodedServiceContent = oldOrder.getServicecontent();
        // Service content is decoded to bytes, read as UTF-8 JSON, and its "content" field is
        // itself a JSON string that is parsed again in the next step.
        byte[] decodeBytes = codec.ServiceContentDecoder.decode(encodedServiceContent);
        String json = new String(decodeBytes, "UTF-8");
        JSONObject rootObject = new JSONObject(json);
        String content = rootObject.getString("content");

        JSONObject jsonObject = new JSONObject(content);
        String serverId = oldOrder.getServerid();

        // A liunian order becomes one 103080016 product per entry in buyliunian_time, which holds
        // a JSON array stored as a string, e.g. "[1234,1235]" gives two products.
        if (baziLiunianServerIds[0].equals(serverId) || baziLiunianServerIds[2].equals(serverId)) {
            // 流年
            List<PayParams.Products> products = new ArrayList<>();
            String buyYearStr = jsonObject.getString("buyliunian_time");
            JSONArray buyYears = new JSONArray(buyYearStr);
            for (int i = 0; i < buyYears.length(); i++) {
                int year = buyYears.getInt(i);
                PayParams.Products product = new PayParams.Products();
                product.setId("103080016");
                com.google.gson.JsonObject parameters = new com.google.gson.JsonObject();
                parameters.addProperty("year", String.valueOf(year));
                product.setParameters(parameters);
                products.add(product);
            }
            order.setProducts(products);
        } else if ("baziyunshi_liuyueyuncheng".equals(serverId)) {
            // 流月
            PayParams.Products product = new PayParams.Products();
            product.setId("103080021");
            com.google.gson.JsonObject parameters = new com.google.gson.JsonObject();
            String buyMonthStr = jsonObject.getString("buyliuyue_time");
            // buyliuyue_time is expected as "year-month"; any other number of dash-separated parts
            // drops the order.
            String[] buyMonthParts = buyMonthStr.split("[-]");
            if (buyMonthParts.length != 2) {
                return true;
            }
            int monthNum;
            try {
                monthNum = Integer.parseInt(buyMonthParts[1]);
            } catch (Exception e) {
                e.printStackTrace();
                monthNum = 13;
            }
            // The month is zero-padded, so "1234-3" becomes the parameter "123403".
            String monthNumStr = monthNum >= 10 ? String.valueOf(monthNum) : ("0" + String.valueOf(monthNum));
            parameters.addProperty("month", buyMonthParts[0] + monthNumStr);
            product.setParameters(parameters);
            order.setProduct(product);
        } else {
            // For the remaining server ids, the index of a match in baziServerIds selects the
            // flags; a server id found nowhere keeps unknownOrder true and drops the order.
            boolean unknownOrder = true;
            for (int i = 0; i < baziServerIds.length; i++) {
                String aServerId = baziServerIds[i];
                if (aServerId.equals(serverId)) {
                    unknownOrder = false;
                    // Example: index 4 has flags 0x00010100, which sets the career and marriage
                    // nibbles, so the list becomes 103080014 followed by the four marriage
                    // products 103080017 to 103080020.
                    int flags = baziServerFlags[i];

                    BaziProductFlags catalog = new BaziProductFlags();
                    catalog.addFlags(flags);
                    boolean hasCareerFlag = catalog.hasCareerFlag();
                    boolean hasHealthFlag = catalog.hasHealthFlag();
                    boolean hasMarriageFlag = catalog.hasMarriageFlag();
                    boolean hasYearlyFortuneFlag = catalog.hasYearlyFortuneFlag();
                    boolean hasWealthFlag = catalog.hasWealthFlag();

                    List<PayParams.Products> products = new ArrayList<>();

                    // Products are appended in a fixed order (career, health, wealth, yearly
                    // fortune, marriage) whatever order the server id names them in.
                    if (hasCareerFlag) {
                        PayParams.Products product = new PayParams.Products();
                        product.setId("103080014");
                        products.add(product);
                    }

                    if (hasHealthFlag) {
                        PayParams.Products product = new PayParams.Products();
                        product.setId("103080015");
                        products.add(product);
                    }

                    if (hasWealthFlag) {
                        PayParams.Products product = new PayParams.Products();
                        product.setId("103080013");
                        products.add(product);
                    }

                    if (hasYearlyFortuneFlag) {
                        PayParams.Products product = new PayParams.Products();
                        product.setId("103080012");
                        products.add(product);
                    }

                    // A marriage flag always adds four products, not one.
                    if (hasMarriageFlag) {
                        PayParams.Products product;

                        product = new PayParams.Products();
                        product.setId("103080017");
                        products.add(product);

                        product = new PayParams.Products();
                        product.setId("103080018");
                        products.add(product);

                        product = new PayParams.Products();
                        product.setId("103080019");
                        products.add(product);

                        product = new PayParams.Products();
                        product.setId("103080020");
                        products.add(product);

                    }

                    order.setProducts(products);

                    break;
                }
            }

            if (unknownOrder) {
                return true;
            }
        }


        // Only orders that reach this point get a contact record; every early return above leaves
        // order without one.
        fillRecordFromDate(order, jsonObject);
        return false;
    }

    /**
     * Ziwei counterpart of fillBaziOrder with the same return convention; the module is "elrevan",
     * and the contact birthday comes from epoch seconds instead of a date string.
     */
    private boolean fillElrevanOrder(OrderModel.OrderList.OldOrderModel oldOrder, UploadOrderModel order) throws IOException, JSONException {
        order.setModule("elrevan");

        String encodedServiceContent = oldOrder.getServicecontent();
        byte[] decodeBytes = codec.ServiceContentDecoder.decode(encodedServiceContent);
        String json = new String(decodeBytes, "UTF-8");
        JSONObject rootObject = new JSONObject(json);
        String content = rootObject.getString("content");

        JSONObject jsonObject = new JSONObject(content);
        String serverId = oldOrder.getServerid();

        boolean unknownOrder = true;

        // The three monthly server ids store two payment timestamps in milliseconds; the span
        // between them, converted to lunar months, decides how many month products to buy.
        if (ZiweiOrderCatalog.monthlyServerIds[0].equals(serverId) || ZiweiOrderCatalog.monthlyServerIds[1].equals(serverId) || ZiweiOrderCatalog.monthlyServerIds[2].equals(serverId)) {
            unknownOrder = false;

            // 流月
            {
                String endStr = "liuyue_pay_time1";
                long firstPayTimetamp = jsonObject.getLong(endStr);
                String beginStr = "liuyue_pay_time2";
                long secondPayTimestamp = jsonObject.getLong(beginStr);

                Calendar begin = Calendar.getInstance();
                begin.setTimeInMillis(firstPayTimetamp);
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(secondPayTimestamp);

                // Both timestamps are converted to lunar dates, so the months sent are lunar year
                // and month numbers, not calendar ones.
                Lunar lunarBegin = oms.mmc.numerology.LunarCalendar.solarToLunar(begin);
                Lunar lunarEnd = oms.mmc.numerology.LunarCalendar.solarToLunar(end);
                int byear = lunarBegin.getLunarYear();
                int bmonth = lunarBegin.getLunarMonth();
                int eyear = lunarEnd.getLunarYear();
                int emonth = lunarEnd.getLunarMonth();

                // Counts whole lunar months between the two dates, allowing one year boundary:
                // begin month 11 and end month 2 of the next year give 12 - 11 + 2 = 3.
                int monthCount = 0;
                if (eyear > byear) {
                    monthCount = 12 - bmonth + emonth;
                } else {
                    monthCount = emonth - bmonth;
                }

                // Only spans of 1, 3 or 6 months produce products; each starts at the begin month.
                if (monthCount == 1) {
                    String monthStr = formatYearMonth(byear, bmonth);
                    addMonthProducts(order, monthStr);
                } else if (monthCount == 3) {
                    // Months past 12 wrap into the next year: beginning at month 11 of year Y
                    // gives Y11, Y12 and (Y+1)01.
                    List<String> formattedMonths = new ArrayList<>(3);
                    for (int i = 0; i < 3; i++) {
                        int tmpMonth = bmonth + i;
                        int tmpYear = byear;
                        if (tmpMonth > 12) {
                            tmpMonth = tmpMonth - 12;
                            tmpYear = byear + 1;
                        }
                        formattedMonths.add(formatYearMonth(tmpYear, tmpMonth));
                    }

                    addMonthProducts(order, formattedMonths.toArray(new String[3]));
                } else if (monthCount == 6) {
                    List<String> formattedMonths = new ArrayList<>(6);
                    for (int i = 0; i < 6; i++) {
                        int tmpMonth = bmonth + i;
                        int tmpYear = byear;
                        if (tmpMonth > 12) {
                            tmpMonth = tmpMonth - 12;
                            tmpYear = byear + 1;
                        }
                        formattedMonths.add(formatYearMonth(tmpYear, tmpMonth));
                    }

                    addMonthProducts(order, formattedMonths.toArray(new String[6]));
                }
            }
        } else if (ZiweiOrderCatalog.getYearlyServerIds().contains(serverId)) {
            // 流年
            JSONArray yearArray = jsonObject.optJSONArray("elrevan_liunian_buy_year");
            // The order is marked known before the year array is read; optJSONArray gives null
            // when the key is absent, and the length call below then throws, which convertOrder
            // turns into a null result.
            List<PayParams.Products> products = new ArrayList<>();
            unknownOrder = false;

            for (int i = 0; i < yearArray.length(); i++) {
                products.add(buildYearProduct(yearArray.optInt(i)));
            }
            order.setProducts(products);
        } else {
            // Same index lookup as the bazi path, but against ZiweiOrderCatalog.serverIds and its
            // long serverFlags; a server id not found leaves unknownOrder true.
            for (int i = 0; i < ZiweiOrderCatalog.serverIds.length; i++) {
                String aServerId = ZiweiOrderCatalog.serverIds[i];
                if (aServerId.equals(serverId)) {
                    long flags = ZiweiOrderCatalog.serverFlags[i];

                    ElrevanProductFlags catalog = new ElrevanProductFlags();
                    catalog.addFlags(flags);
                    boolean hasNibble0 = catalog.hasNibble0();
                    boolean hasNibble1 = catalog.hasNibble1();
                    boolean hasNibble3 = catalog.hasNibble3();
                    boolean hasNibble4 = catalog.hasNibble4();
                    boolean hasNibble2 = catalog.hasNibble2();

                    List<PayParams.Products> products = new ArrayList<>();
                    unknownOrder = false;

                    // Each nonzero hex digit of the flags adds one product, checked from digit 0
                    // upward, giving the order 103080019, 103080021, 103080022, 103080020,
                    // 103080023.
                    if (hasNibble0) {
                        PayParams.Products product = new PayParams.Products();
                        product.setId("103080019");
                        products.add(product);
                    }

                    if (hasNibble1) {
                        PayParams.Products product = new PayParams.Products();
                        product.setId("103080021");
                        products.add(product);
                    }

                    if (hasNibble2) {
                        PayParams.Products product = new PayParams.Products();
                        product.setId("103080022");
                        products.add(product);
                    }

                    if (hasNibble3) {
                        PayParams.Products product = new PayParams.Products();
                        product.setId("103080020");
                        products.add(product);
                    }

                    if (hasNibble4) {
                        PayParams.Products product = new PayParams.Products();
                        product.setId("103080023");
                        products.add(product);
                    }

                    order.setProducts(products);
                    break;
                }
            }
        }

        // Dropped orders return before fillRecordFromBirthday, so they never need the birthday
        // field.
        if (unknownOrder) {
            return true;
        }

        fillRecordFromBirthday(order, jsonObject);
        return false;
    }


    /**
     * Runs the request on the calling thread and returns the converted body, or null on any
     * failure, so the caller cannot tell an error from an empty response.
     */
    public OrderModel fetchOrderList(Context context, String tag, final String filter, final int offset) {
        PostRequest<OrderModel> request = buildOrderListRequest(context, tag, filter, offset);
        request.converter(new ModelConverter<>(OrderModel.class));
        // adapt wraps the request in a call object; execute sends it synchronously.
        com.lzy.okgo.adapter.Call<OrderModel> requestCall = request.adapt();
        try {
            return (OrderModel) requestCall.execute().body();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a complete upload order, or null when the import type is not handled, a fill method
     * asks to drop the order, or any step throws (bad encoding, missing JSON field, unparsable
     * price).
     */
    public UploadOrderModel convertOrder(OrderModel.OrderList.OldOrderModel oldOrder) {
        try {
            UploadOrderModel order = new UploadOrderModel();

            order.setOrderId(oldOrder.getOrdersn());

            String importType = oldOrder.getImporttype();
            // Both bazi import types share fillBaziOrder; their server ids tell them apart.
            if ("bazipaipan".equals(importType) || "baziyunshi".equals(importType)) {
                // 八字
                boolean abandon = fillBaziOrder(oldOrder, order);
                if (abandon) {
                    return null;
                }
            } else if ("elrevan".equals(importType)) {
                // 紫微
                boolean abandon = fillElrevanOrder(oldOrder, order);
                if (abandon) {
                    return null;
                }
            } else {
                return null;
            }

            // The price string must parse as a float, e.g. "12.5"; if it does not, the catch below
            // returns null. Currency and paid status are set to fixed values for every converted
            // order.
            float price = Float.parseFloat(oldOrder.getPrice());
            order.setAmount(price);
            order.setCurrency("CNY");
            order.setPayStatus("paid");

            order.setSubject(oldOrder.getProductcontent());
            order.setDescription(oldOrder.getProductcontent());

            order.setChannel(oldOrder.getChannel());

            // Order and pay times arrive in epoch seconds and are multiplied by 1000 before
            // formatting as "yyyy-MM-dd HH:mm:ss".
            long createdAt = oldOrder.getOrdertime();
            long paidAt = oldOrder.getPaytime();
            order.setCreatedAt(DateUtils.format("yyyy-MM-dd HH:mm:ss", createdAt * 1000));
            order.setPaidAt(DateUtils.format("yyyy-MM-dd HH:mm:ss", paidAt * 1000));

            order.setLocation(oldOrder.getCountrycode());

            // The user id is set only for a signed-in session; otherwise the upload order carries
            // no user id.
            if (!TextUtils.isEmpty(getUserId())) {
                order.setUserId(getUserId());
            }

            return order;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds an upload contact record from a stored person, with the same field rules as the order
     * records, and puts the record into UpLoadRecordModel as a JSON string instead of an object.
     */
    public UpLoadRecordModel convertPersonRecord(PersonMap person) {
        UpLoadRecordModel record = new UpLoadRecordModel();
        record.setEntityName("contact");
        RecordModel recordModel = new RecordModel();
        recordModel.setName(person.getName());
        recordModel.setMale(person.getGender() == 1);
        // Minutes, seconds and milliseconds are zeroed on the Calendar that getCalendar returns,
        // so the birthday keeps only the hour; this matches the "00" minutes that
        // fillRecordFromDate writes.
        Calendar calendar = person.getCalendar();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        String birthday = DateUtils.formatTime(calendar.getTimeInMillis());
        recordModel.setBirthday(birthday);
        recordModel.setSolar(true);
        recordModel.setDefaultHour(false);
        recordModel.setTimezone(DateUtils.getTimezone());
        // The record is turned into a JSON string before setRecord, unlike the order paths, which
        // pass RecordModel straight to setEntityAttributes.
        String recordStr = GsonUtils.toJson(recordModel);
        record.setRecord(recordStr);
        return record;
    }

    // Each hex digit of the flags marks one purchased item
    public static class ElrevanProductFlags {
        /**
         * Packed selection flags; each hex digit is one product, and a nonzero digit means that
         * product was bought.
         */
        private long bitFlags = 0;

        /**
         * ORs the new flags into what is already stored, so repeated calls add to the selection
         * and never clear it.
         */
        public void addFlags(long flags) {
            bitFlags |= flags;
        }

        /**
         * Each check masks one hex digit: digit 0 is 0xf, digit 1 is 0xf0, digit 2 is 0xf00, digit
         * 3 is 0xf000 and digit 4 is 0xf0000.
         */
        public boolean hasNibble2() {
            return (bitFlags & 0x0000f00) != 0;
        }

        public boolean hasNibble4() {
            return (bitFlags & 0x000f0000) != 0;
        }

        public boolean hasNibble0() {
            return (bitFlags & 0x000000f) != 0;
        }

        public boolean hasNibble3() {
            return (bitFlags & 0x00000f000) != 0;
        }

        public boolean hasNibble1() {
            return (bitFlags & 0x000000f0) != 0;
        }

    }

    // Each hex digit of the flags marks one purchased analysis, see baziServerFlags
    public static class BaziProductFlags {
        /**
         * Same packing as ElrevanProductFlags, in an int: career is digit 2, health digit 3,
         * marriage digit 4, yearly fortune digit 6 and wealth digit 7, matching the values in
         * baziServerFlags.
         */
        private int bitFlags = 0;

        /**
         * ORs the flags in, so one call per matched server id is enough and repeated calls only
         * add digits.
         */
        public void addFlags(int flags) {
            bitFlags |= flags;
        }

        /**
         * The mask covers the top hex digit, which includes the int's sign bit; because the test
         * is != 0 and not > 0, a set flag is still detected.
         */
        public boolean hasWealthFlag() {
            return (bitFlags & 0xf0000000) != 0;
        }

        public boolean hasYearlyFortuneFlag() {
            return (bitFlags & 0x0f000000) != 0;
        }

        public boolean hasMarriageFlag() {
            return (bitFlags & 0x000f0000) != 0;
        }

        public boolean hasHealthFlag() {
            return (bitFlags & 0x0000f000) != 0;
        }

        public boolean hasCareerFlag() {
            return (bitFlags & 0x00000f00) != 0;
        }

    }

}
