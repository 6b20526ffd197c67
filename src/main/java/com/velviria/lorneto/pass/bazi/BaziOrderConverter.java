/*
 * Fetches a user's paid orders from the older order service and turns each one, along with saved
 * person profiles, into the upload models of the pay module. fetchOrderList sends the POST built
 * by buildOrderListRequest and parses the reply into OrderModel. Each list entry then goes through
 * convertOrder, which routes on importtype to applyBaziOrder or applyElrevanOrder. Those routers
 * decode the order's servicecontent and choose product ids from the serverid, from bought years or
 * months, or from nibble flags in the static tables. They also attach a contact record. A null
 * from convertOrder means the order was skipped or could not be converted.
 */
package com.velviria.lorneto.pass.bazi;

import android.content.Context;
import android.text.TextUtils;

import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.ModelConverter;
import com.talvavan.pay.model.PayParams.Products;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.UpLoadRecordModel;
import com.talvavan.pay.model.UploadOrderModel;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import http.HttpRequests;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;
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

import adapter.RequestCall;
import codec.ServiceContentDecoder;

/**
 * 八字/紫微 订单数据转换器
 * 从旧服务器拉取订单列表，并转换为上传用的订单格式
 */
public class BaziOrderConverter extends BaseUrls implements AppConstants {

    // ========== 公开 API ==========

    public OrderModel fetchOrderList(Context context, String tag, String importtype, int page) {
        // Shares the request setup with buildOrderListRequest, so the URL and parameters are
        // defined in one place; here only the response converter and the call adapter are added.
        PostRequest<OrderModel> request = buildOrderListRequest(context, tag, importtype, page);
        // Without this converter the body would not be parsed into OrderModel, and the cast below
        // would fail.
        request.converter(new ModelConverter<>(OrderModel.class));
        RequestCall call = request.adapt();
        try {
            // Any failure in sending, in the response or in parsing is caught below and turned
            // into null, so callers must check for null rather than catch exceptions.
            return (OrderModel) call.execute().body();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public UploadOrderModel convertOrder(OrderModel.OrderList.OldOrderModel order) {
        try {
            // The order id is set first; every later step may still discard this object by
            // returning null.
            UploadOrderModel upload = new UploadOrderModel();
            upload.setOrderId(order.getOrdersn());
            String importtype = order.getImporttype();

            // bazipaipan and baziyunshi both go through applyBaziOrder. A true result from any
            // router means no product mapping matched, and the order is dropped.
            if ("bazipaipan".equals(importtype)) {
                if (applyBaziOrder(order, upload)) {
                    return null;
                }
            } else if ("baziyunshi".equals(importtype)) {
                if (applyBaziOrder(order, upload)) {
                    return null;
                }
            } else if ("elrevan".equals(importtype)) {
                if (applyElrevanOrder(order, upload)) {
                    return null;
                }
            } else {
                // Any other importtype, including null, yields null, because
                // "literal".equals(null) is false.
                return null;
            }

            // The price string must parse as a float; a null or non-numeric price throws, and the
            // catch below returns null for the whole order.
            upload.setAmount(Float.parseFloat(order.getPrice()));
            upload.setCurrency("CNY");
            upload.setPayStatus("paid");
            upload.setSubject(order.getProductcontent());
            upload.setDescription(order.getProductcontent());
            upload.setChannel(order.getChannel());

            long orderTimestamp = order.getOrdertime();
            long payTimestamp = order.getPaytime();
            // ordertime and paytime are in seconds and are scaled to milliseconds before
            // formatting. For example, 1600000000 becomes 1600000000000 ms.
            String createdAt = DateUtils.format("yyyy-MM-dd HH:mm:ss", orderTimestamp * 1000);
            String paidAt = DateUtils.format("yyyy-MM-dd HH:mm:ss", payTimestamp * 1000);
            upload.setCreatedAt(createdAt);
            upload.setPaidAt(paidAt);
            upload.setLocation(order.getCountrycode());

            // The user id is attached only when the session has a non-empty one; otherwise the
            // upload keeps whatever default UploadOrderModel has.
            String userId = getUserId();
            if (!TextUtils.isEmpty(userId)) {
                upload.setUserId(userId);
            }
            return upload;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public UpLoadRecordModel convertPersonRecord(PersonMap pm) {
        // Builds the same contact record shape as fillRecordFromDate and fillRecordFromTimestamp.
        // Here, though, the record is serialized to a JSON string through GsonUtils rather than
        // set as an object.
        UpLoadRecordModel model = new UpLoadRecordModel();
        model.setEntityName("contact");

        RecordModel record = new RecordModel();
        record.setName(pm.getName());
        // Gender code 1 means male; any other value is stored as not male.
        record.setMale(pm.getGender() == 1);

        Calendar cal = pm.getCalendar();
        // Clears minute, second and millisecond on the Calendar returned by getCalendar, so the
        // birthday keeps only date and hour. For example, 14:37:12.500 becomes 14:00:00.000.
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        String birthday = DateUtils.formatDate(cal.getTimeInMillis());
        record.setBirthday(birthday);
        record.setSolar(true);
        record.setDefaultHour(false);
        record.setTimezone(DateUtils.getTimezone());

        String json = GsonUtils.toJson(record);
        model.setRecord(json);
        return model;
    }

    // ========== 路由分发 ==========

    private boolean applyBaziOrder(OrderModel.OrderList.OldOrderModel order, UploadOrderModel model) throws IOException, JSONException {
        // The module is set before decoding, but if decoding or parsing throws, convertOrder
        // discards the model anyway.
        model.setModule("bazi");

        String servicecontent = order.getServicecontent();
        // servicecontent is decoded into UTF-8 JSON whose "content" field is itself a JSON string,
        // so it is parsed twice to reach the fields used below.
        String base64Decoded = new String(ServiceContentDecoder.decode(servicecontent), "UTF-8");
        JSONObject decodeJson = new JSONObject(base64Decoded);
        String content = decodeJson.getString("content");
        JSONObject contentJson = new JSONObject(content);

        String serverid = order.getServerid();

        // liunian 系列
        if (liunianServerIds[0].equals(serverid) || liunianServerIds[2].equals(serverid)) {
            List<Products> products = new ArrayList<>();
            JSONArray buyList = new JSONArray(contentJson.getString("buyliunian_time"));
            for (int i = 0; i < buyList.length(); i++) {
                int year = buyList.getInt(i);
                Products product = new Products();
                product.setId("103080016");
                com.google.gson.JsonObject params = new com.google.gson.JsonObject();
                params.addProperty("year", String.valueOf(year));
                product.setParameters(params);
                products.add(product);
            }
            model.setProducts(products);
            // Every branch that returns false attaches the contact record, so a matched order
            // always carries a birthday.
            fillRecordFromDate(model, contentJson);
            return false;
        }

        // liuyueyuncheng 单独处理
        if ("baziyunshi_liuyueyuncheng".equals(serverid)) {
            Products product = new Products();
            product.setId("103080021");
            com.google.gson.JsonObject params = new com.google.gson.JsonObject();

            String buyTime = contentJson.getString("buyliuyue_time");
            // buyliuyue_time is expected as "year-month". Any other number of dash-separated parts
            // returns true, which makes convertOrder skip the order.
            String[] parts = buyTime.split("[-]");
            if (parts.length != 2) {
                return true;
            }
            // Stays 13 only when the month part fails to parse; the exception is printed and not
            // rethrown.
            int month = 13;
            try {
                month = Integer.parseInt(parts[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The month is padded to two digits and appended to the year. For example, "2023-5"
            // gives "202305" and "2023-11" gives "202311".
            String monthStr = month >= 10 ? String.valueOf(month) : ("0" + month);
            String monthParam = parts[0] + monthStr;
            params.addProperty("month", monthParam);
            product.setParameters(params);
            // This path sets one product with setProduct, while the other branches set a list with
            // setProducts.
            model.setProduct(product);

            fillRecordFromDate(model, contentJson);
            return false;
        }

        // 其他 baziXxx 系列：通过位标志映射产品
        for (int i = 0; i < baziServerIds.length; ++i) {
            String baziId = baziServerIds[i];
            if (baziId.equals(serverid)) {
                int flags = baziServerFlags[i];

                boolean hasNibble2;
                boolean hasNibble6;
                boolean hasNibble7;
                boolean hasNibble3;
                boolean hasNibble4;

                IntBitFlags intBitFlags = new IntBitFlags();
                // Products are added in a fixed order: nibble 2, 3, 7, 6, then 4. For example,
                // flags 0x10000100 (index 8) set nibbles 2 and 7, giving 103080014 then 103080013.
                intBitFlags.addFlags(flags);
                hasNibble2 = intBitFlags.hasNibble2();
                hasNibble3 = intBitFlags.hasNibble3();
                hasNibble7 = intBitFlags.hasNibble7();
                hasNibble6 = intBitFlags.hasNibble6();
                hasNibble4 = intBitFlags.hasNibble4();

                List<Products> productList = new ArrayList<>();
                if (hasNibble2) {
                    Products p = new Products();
                    p.setId("103080014");
                    productList.add(p);
                }
                if (hasNibble3) {
                    Products p = new Products();
                    p.setId("103080015");
                    productList.add(p);
                }
                if (hasNibble7) {
                    Products p = new Products();
                    p.setId("103080013");
                    productList.add(p);
                }
                if (hasNibble6) {
                    Products p = new Products();
                    p.setId("103080012");
                    productList.add(p);
                }
                // Nibble 4 alone expands to four products, 103080017 to 103080020. For example,
                // flags 0x00010000 (index 2) yields exactly those four.
                if (hasNibble4) {
                    Products p1 = new Products();
                    p1.setId("103080017");
                    Products p2 = new Products();
                    p2.setId("103080018");
                    Products p3 = new Products();
                    p3.setId("103080019");
                    Products p4 = new Products();
                    p4.setId("103080020");
                    productList.add(p1);
                    productList.add(p2);
                    productList.add(p3);
                    productList.add(p4);
                }
                model.setProducts(productList);
                fillRecordFromDate(model, contentJson);
                return false;
            }
        }

        // Reached when serverid matches no liunian, liuyue or table entry; true tells convertOrder
        // to drop the order.
        return true;
    }

    private boolean applyElrevanOrder(OrderModel.OrderList.OldOrderModel order, UploadOrderModel model) throws IOException, JSONException {
        // Decodes servicecontent with the same two-layer scheme as applyBaziOrder, but the contact
        // record comes from a seconds timestamp instead of a date string.
        model.setModule("elrevan");

        String servicecontent = order.getServicecontent();
        String base64Decoded = new String(ServiceContentDecoder.decode(servicecontent), "UTF-8");
        JSONObject decodeJson = new JSONObject(base64Decoded);
        String content = decodeJson.getString("content");
        JSONObject contentJson = new JSONObject(content);

        String serverid = order.getServerid();
        String[] elrevanSpecial = ZiweiOrderCatalog.liuyueServerIds;

        // Only the first three ids of ZiweiOrderCatalog.liuyueServerIds are compared.
        if (elrevanSpecial[0].equals(serverid) || elrevanSpecial[1].equals(serverid) || elrevanSpecial[2].equals(serverid)) {
            // 流月时间段：从 liuyue_pay_time1/2 计算月数
            long time1 = contentJson.getLong("liuyue_pay_time1");
            // The two pay times are used directly as milliseconds, not scaled from seconds. Both
            // are turned into lunar dates, and the month span is measured from the first to the
            // second.
            long time2 = contentJson.getLong("liuyue_pay_time2");
            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(time1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTimeInMillis(time2);
            Lunar lunar1 = LunarCalendar.solarToLunar(cal1);
            Lunar lunar2 = LunarCalendar.solarToLunar(cal2);

            int timenum1 = lunar1.getLunarYear();
            int timenum2 = lunar1.getLunarMonth();

            int timenum5;
            if (lunar2.getLunarYear() > timenum1) {
                // When the end falls in a later lunar year, the span wraps across the year end.
                // For example, a start in month 11 and an end in month 2 of the next year give (12
                // - 11) + 2 = 3.
                timenum5 = (12 - timenum2) + lunar2.getLunarMonth();
            } else {
                timenum5 = lunar2.getLunarMonth() - timenum2;
            }
            int timenum6;

            // Only spans of 1, 3 or 6 months create month products. Any other span leaves products
            // unset, and the order is still accepted with its contact record.
            if (timenum5 == 1) {
                String ym = formatYearMonth(timenum1, timenum2);
                addMonthProducts(model, ym);
            } else if (timenum5 == 3) {
                timenum6 = 0;
                List<String> months = new ArrayList<>(3);
                while (timenum6 < 3) {
                    // Month numbers above 12 roll over into the next year. For example, a start of
                    // 2023 month 11 with a 3-month span gives "202311", "202312" and "202401".
                    int m = timenum2 + timenum6;
                    int y;
                    if (m > 12) {
                        m -= 12;
                        y = timenum1 + 1;
                    } else {
                        y = timenum1;
                    }
                    months.add(formatYearMonth(y, m));
                    ++timenum6;
                }
                addMonthProducts(model, months.toArray(new String[months.size()]));
            } else if (timenum5 == 6) {
                timenum6 = 0;
                List<String> months = new ArrayList<>(6);
                while (timenum6 < 6) {
                    int m = timenum2 + timenum6;
                    int y;
                    if (m > 12) {
                        m -= 12;
                        y = timenum1 + 1;
                    } else {
                        y = timenum1;
                    }
                    months.add(formatYearMonth(y, m));
                    ++timenum6;
                }
                addMonthProducts(model, months.toArray(new String[months.size()]));
            }

            fillRecordFromTimestamp(model, contentJson);
            return false;
        }

        // 流年 serverId：按购买年份生成产品
        Set<String> liunianIds = ZiweiOrderCatalog.getLiunianServerIds();
        // Each bought year becomes a product with id 103080028 through buildYearProduct. The
        // elrevan_liunian_buy_year key must hold an array; otherwise optJSONArray gives null, the
        // loop throws, and convertOrder returns null.
        if (liunianIds.contains(serverid)) {
            JSONArray yearArray = contentJson.optJSONArray("elrevan_liunian_buy_year");
            List<Products> years = new ArrayList<>();
            for (int i = 0; i < yearArray.length(); i++) {
                years.add(buildYearProduct(yearArray.optInt(i)));
            }
            model.setProducts(years);
            fillRecordFromTimestamp(model, contentJson);
            return false;
        }

        // 通过位标志映射
        for (int i = 0; i < ZiweiOrderCatalog.serverIds.length; i++) {
            String key = ZiweiOrderCatalog.serverIds[i];
            if (key.equals(serverid)) {
                long flags = ZiweiOrderCatalog.serverFlags[i];

                boolean hasB0;
                boolean hasB1;
                boolean hasB2;
                boolean hasB3;
                boolean hasB4;

                LongBitFlags lbf = new LongBitFlags();
                // Nibbles 0 to 4 map in order to 103080019, 103080021, 103080022, 103080020 and
                // 103080023. For example, flags 0x110 would give 103080021 and 103080022.
                lbf.addFlags(flags);
                hasB0 = lbf.hasNibble0();
                hasB1 = lbf.hasNibble1();
                hasB2 = lbf.hasNibble2();
                hasB3 = lbf.hasNibble3();
                hasB4 = lbf.hasNibble4();

                List<Products> productList = new ArrayList<>();
                if (hasB0) {
                    Products p = new Products();
                    p.setId("103080019");
                    productList.add(p);
                }
                if (hasB1) {
                    Products p = new Products();
                    p.setId("103080021");
                    productList.add(p);
                }
                if (hasB2) {
                    Products p = new Products();
                    p.setId("103080022");
                    productList.add(p);
                }
                if (hasB3) {
                    Products p = new Products();
                    p.setId("103080020");
                    productList.add(p);
                }
                if (hasB4) {
                    Products p = new Products();
                    p.setId("103080023");
                    productList.add(p);
                }
                model.setProducts(productList);
                fillRecordFromTimestamp(model, contentJson);
                return false;
            }
        }

        // No elrevan mapping matched, so convertOrder drops the order.
        return true;
    }

    // ========== 内部辅助方法 ==========

    public static String getAppKey() {
        // 按字符编码逐个拼出 appkey
        int[] keyOrder = {89, 79, 85, 82, 95, 65, 80, 80, 95, 75, 69, 89, 95, 48, 48, 48, 48, 48, 48, 48};
        // Reads exactly 20 character codes, the length of keyOrder, and appends each as a char;
        // the result is sent as the appkey request parameter.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            sb.append((char) keyOrder[i]);
        }
        return sb.toString();
    }

    private static String getUserId() {
        // May return an empty id; both callers check with TextUtils.isEmpty before using it.
        UserSession session = UserSession.getInstance();
        return session.getUserId();
    }

    private void fillRecordFromDate(UploadOrderModel model, JSONObject contentJson) throws JSONException {
        model.setEntityName("contact");
        RecordModel record = new RecordModel();
        record.setName(contentJson.getString("name"));
        // The gender field is compared as the string "1"; a numeric JSON value or any other string
        // is stored as not male.
        record.setMale("1".equals(contentJson.getString("gender")));

        String date = contentJson.getString("date");
        // Replaces the last two characters with "00", so a value ending in "1437" becomes
        // "...1400". The date needs at least two characters; a shorter string throws, and
        // convertOrder returns null.
        date = date.substring(0, date.length() - 2) + "00";
        record.setBirthday(date);
        record.setSolar(true);
        record.setDefaultHour(false);
        record.setTimezone(DateUtils.getTimezone());
        model.setEntityAttributes(record);
    }

    private void fillRecordFromTimestamp(UploadOrderModel model, JSONObject contentJson) throws JSONException {
        model.setEntityName("contact");
        RecordModel record = new RecordModel();
        record.setName(contentJson.getString("name"));
        record.setMale("1".equals(contentJson.getString("gender")));

        // birthday is in seconds and is scaled to milliseconds before formatting, unlike the
        // liuyue pay times.
        long birthday = contentJson.getLong("birthday");
        String birthdayStr = DateUtils.formatDate(birthday * 1000);
        record.setBirthday(birthdayStr);
        record.setSolar(true);
        record.setDefaultHour(false);
        record.setTimezone(DateUtils.getTimezone());
        model.setEntityAttributes(record);
    }

    private String formatYearMonth(int timenum1, int timenum2) {
        // Pads the month to two digits. For example, year 2024 and month 3 give "202403".
        String monthStr = timenum2 >= 10 ? String.valueOf(timenum2) : ("0" + timenum2);
        return String.valueOf(timenum1) + monthStr;
    }

    private void addMonthProducts(UploadOrderModel model, String... months) {
        // Creates one product with id 103080034 per month string, in the given order, and replaces
        // any products already on the model.
        List<Products> productsList = new ArrayList<>();
        for (int i = 0; i < months.length; i++) {
            String month = months[i];
            Products p = new Products();
            p.setId("103080034");
            com.google.gson.JsonObject params = new com.google.gson.JsonObject();
            params.addProperty("month", month);
            p.setParameters(params);
            productsList.add(p);
        }
        model.setProducts(productsList);
    }

    private Products buildYearProduct(int year) {
        // Used by the elrevan liunian branch; the year is stored as a string parameter, as in the
        // bazi liunian branch.
        Products product = new Products();
        product.setId("103080028");
        com.google.gson.JsonObject params = new com.google.gson.JsonObject();
        params.addProperty("year", String.valueOf(year));
        product.setParameters(params);
        return product;
    }

    public static <T> PostRequest<T> buildOrderListRequest(Context context, String tag, String importtype, int page) {
        // The URL is the app API base from BaseUrls with the order-list path appended.
        String url = BaseUrls.getAppApiUrl().concat("/v2/Order_orderList");
        PostRequest<T> request = HttpRequests.post(url);
        // The tag is the caller's label for this request in the OkGo request manager.
        request.tag(tag);
        String userId = getUserId();
        if (!TextUtils.isEmpty(userId)) {
            request.params("userId", userId);
        }
        // productid, terminaltype and type are fixed, while page comes from the caller. userId and
        // importtype are sent only when non-empty, so an empty importtype asks for orders of every
        // type.
        request.params("productid", "10308");
        request.params("devicesn", DeviceUtils2.getDeviceSn(context));
        request.params("terminaltype", 1);
        request.params("page", page);
        request.params("type", "1");
        request.params("appkey", getAppKey());
        if (!TextUtils.isEmpty(importtype)) {
            request.params("importtype", importtype);
        }
        return request;
    }

    // ========== 静态数据表 ==========

    public static final String[] liunianServerIds = new String[]{"baziyunshi_liunian_single", "baziyunshi_liunian_single", "baziyunshi_liunian_double"};

    /**
     * Each entry lines up with the baziServerFlags value at the same index; both arrays hold 31
     * entries and must keep the same order.
     */
    public static final String[] baziServerIds = new String[]{
            "bzpp_shiyefenxi",
            "bzpp_jiankangfenxi",
            "bzpp_hunpeijianyi",
            "bzpp_shiyefenxi_jiankangfenxi",
            "bzpp_shiyefenxi_hunpeijianyi",
            "bzpp_jiankangfenxi_hunpeijianyi",
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi",
            "caiyunfenxi",
            "caiyunfenxi_shiyefenxi",
            "caiyunfenxi_jiankangfenxi",
            "caiyunfenxi_hunlianfenxi",
            "caiyunfenxi_shiyefenxi_jiankangfenxi",
            "caiyunfenxi_shiyefenxi_hunlianfenxi",
            "caiyunfenxi_jiankangfenxi_hunlianfenxi",
            "caiyunfenxi_shiyefenxi_hunlianfenxi_jiankangfenxi",
            "bzpp_2015yuncheng",
            "bzpp_shiyefenxi_2015yuncheng",
            "bzpp_jiankangfenxi_2015yuncheng",
            "bzpp_hunpeijianyi_2015yuncheng",
            "bzpp_shiyefenxi_jiankangfenxi_2015yuncheng",
            "bzpp_shiyefenxi_hunpeijianyi_2015yuncheng",
            "bzpp_jiankangfenxi_hunpeijianyi_2015yuncheng",
            "bzpp_shiyefenxi_jiankangfenxi_hunpeijianyi_2015yuncheng",
            "caiyunfenxi_2015nianyuncheng",
            "caiyunfenxi_shiyefenxi_2015nianyuncheng",
            "caiyunfenxi_hunlianfenxi_2015nianyuncheng",
            "caiyunfenxi_jiankangfenxi_2015nianyuncheng",
            "caiyunfenxi_shiyefenxi_jiankangfenxi_2015nianyuncheng",
            "caiyunfenxi_shiyefenxi_hunlianfenxi_2015nianyuncheng",
            "caiyunfenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng",
            "caiyunfenxi_shiyefenxi_jiankangfenxi_hunlianfenxi_2015nianyuncheng"
    };

    /**
     * Each service is one hex digit. 0x100 is nibble 2, 0x1000 is nibble 3, 0x10000 is nibble 4,
     * 0x01000000 is nibble 6 and 0x10000000 is nibble 7. For example, 4352 is 0x1100, nibbles 2
     * and 3.
     */
    public static final int[] baziServerFlags = new int[]{
            256,         // 0: 事业分析
            4096,        // 1: 健康分析
            0x00010000,  // 2: 婚配建议
            4352,        // 3: 事业+健康
            65792,       // 4: 事业+婚配
            69632,       // 5: 健康+婚配
            69888,       // 6: 事业+健康+婚配
            0x10000000,  // 7: 财运分析
            0x10000100,  // 8: 财运+事业
            0x10001000,  // 9: 财运+健康
            0x10010000,  // 10: 财运+婚恋
            0x10001100,  // 11: 财运+事业+健康
            0x10010100,  // 12: 财运+事业+婚恋
            0x10011000,  // 13: 财运+健康+婚恋
            0x10011100,  // 14: 财运+事业+婚恋+健康
            0x01000000,  // 15: 2015年运程
            0x01000100,  // 16: 事业+2015年
            0x01001000,  // 17: 健康+2015年
            0x01010000,  // 18: 婚配+2015年
            0x01001100,  // 19: 事业+健康+2015年
            0x01010100,  // 20: 事业+婚配+2015年
            0x01011000,  // 21: 健康+婚配+2015年
            0x01011100,  // 22: 事业+健康+婚配+2015年
            0x11000000,  // 23: 财运+2015年
            0x11000100,  // 24: 财运+事业+2015年
            0x11010000,  // 25: 财运+婚恋+2015年
            0x11001000,  // 26: 财运+健康+2015年
            0x11001100,  // 27: 财运+事业+健康+2015年
            0x11010100,  // 28: 财运+事业+婚恋+2015年
            0x11011000,  // 29: 财运+健康+婚恋+2015年
            0x11011100   // 30: 财运+全部+2015年
    };

    public static final String[] productCodes = new String[]{
            "0701058",
            "0701024",
            "0701007",
            "0701008",
            "0701063",
            "0701042",
            "0701009",
            "0701009",
            "0701009",
            "0701009"
    };

    // ========== 内部类 ==========

    /** 紫微订单的产品位标志，每 4 位对应一类产品 */
    public static class LongBitFlags {
        /**
         * Starts at 0 and only grows through addFlags, so an instance reports every nibble set by
         * any value added so far.
         */
        private long flags = 0;

        public void addFlags(long value) {
            // OR-combines values, so adding 0x10 and then 0x100 leaves 0x110 with both nibbles
            // reported.
            flags |= value;
        }

        /**
         * Each check masks one 4-bit group and is true if any bit in it is set. For example, 0x3
         * makes hasNibble0 true.
         */
        public boolean hasNibble0() { return (flags & 0xF) != 0; }

        public boolean hasNibble1() { return (flags & 0xF0) != 0; }

        public boolean hasNibble2() { return (flags & 0xF00) != 0; }

        public boolean hasNibble3() { return (flags & 0xF000) != 0; }

        public boolean hasNibble4() { return (flags & 0xF0000) != 0; }
    }

    /** 八字订单的产品位标志，每 4 位对应一类产品 */
    public static class IntBitFlags {
        /**
         * Same accumulate-then-test scheme as LongBitFlags, but 32 bits wide and checking only
         * nibbles 2, 3, 4, 6 and 7.
         */
        private int flags = 0;

        public void addFlags(int value) {
            flags |= value;
        }

        public boolean hasNibble2() { return (flags & 0xF00) != 0; }

        public boolean hasNibble3() { return (flags & 0xF000) != 0; }

        public boolean hasNibble4() { return (flags & 0xF0000) != 0; }

        public boolean hasNibble6() { return (flags & 0xF000000) != 0; }

        /**
         * The mask 0xF0000000 is a negative int in Java, but the AND still isolates the top four
         * bits. For example, flags 0x10000000 makes this true.
         */
        public boolean hasNibble7() { return (flags & 0xF0000000) != 0; }
    }
}
