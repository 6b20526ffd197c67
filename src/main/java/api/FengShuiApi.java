/*
 * Sends the feng-shui requests through OkGo, all against ApiUrls.BASE_URL, and most with the user
 * id UserSession holds at call time. Some calls hand the caller's callback straight to OkGo.
 * Others wrap a StringCallback that parses the body with org.json or Gson and reports to a
 * ListCallback or ResultCallback. No call blocks: each request runs asynchronously and answers
 * only through its callback.
 */
package api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;

import account.UserSession;

/** Calls of the feng-shui API server. */
public class FengShuiApi {

    /** One page of the signed-in user's feng-shui orders. */
    public static <T> void fetchLorneToOrders(int page, Callback<T> callback) {
        // Uses the fixed category lorneto; otherwise the same request as fetchOrders.
        fetchOrders("lorneto", page, callback);
    }

    /** One page of the signed-in user's orders of a category (bazi, elrevan, lorneto). */
    public static <T> void fetchOrders(String category, int page, Callback<T> callback) {
        // The page number goes as text. The user id is read on each call, so the request carries
        // whatever id UserSession holds at that moment.
        OkGo.<T>get(ApiUrls.BASE_URL + "/fengshui/orders").params("category", category).params("page", String.valueOf(page))
                .params("user_id", String.valueOf(UserSession.getInstance().getUserId())).execute(callback);
    }

    /** A person's paipan reading of a kind (e.g. "LiuYueYunCheng") for a year; the answer's "data" is encrypted. */
    public static <T> void queryPaipan(String name, String birthday, int gender, String year, String type, Callback<T> callback) {
        // Sent as form fields. No decryption happens here: the callback gets the body as its own
        // conversion yields it.
        OkGo.<T>post(ApiUrls.BASE_URL + "/fengshui/paipan").params("name", name).params("birthday", birthday)
                .params("gender", String.valueOf(gender)).params("year", year).params("type", type).execute(callback);
    }

    /** A person's daily fortune (birthday yyyyMMddHHmmss, gender 1 male), in the device language; the answer's "data" is encrypted. */
    public static <T> void queryYunshiLocalized(String name, String birthday, int gender, Callback<T> callback) {
        // lang is the default locale's BCP 47 tag, such as en-US, read when called.
        OkGo.<T>post(ApiUrls.BASE_URL + "/fengshui/yunshi/day").params("name", name).params("birthday", birthday)
                .params("gender", String.valueOf(gender)).params("lang", java.util.Locale.getDefault().toLanguageTag()).execute(callback);
    }
    /** Sends the house records kept on this device ([{degrees, precise_degrees, house_name}]); the callback is told when it is done. */
    public static void syncHouseTypeRecords(android.content.Context context, String records, final ra.SyncCallback callback) {
        // The records string is sent as given.
        OkGo.<String>post(ApiUrls.BASE_URL + "/fengshui/house_records/sync").params("user_id", String.valueOf(UserSession.getInstance().getUserId()))
                .params("records", records).execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after either success or error. The caller learns only that
                        // the call ended, never whether it succeeded, since onSuccess reads
                        // nothing.
                        if (callback != null) callback.onComplete();
                    }
                });
    }

    /** The signed-in user's compass-order records ({"data": [...]}). */
    public static void fetchLorneToRecords(final ListCallback<java.util.List<com.velviria.lorneto.lib_base.bean.LorneToRecordModel>> callback) {
        OkGo.<String>get(ApiUrls.BASE_URL + "/fengshui/records").params("user_id", String.valueOf(UserSession.getInstance().getUserId()))
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        java.util.List<com.velviria.lorneto.lib_base.bean.LorneToRecordModel> records;
                        try {
                            // A missing data field reads as an empty array, which ends in onEmpty.
                            String data = new org.json.JSONObject(response.body()).optString("data", "[]");
                            // The TypeToken keeps the element type, so Gson builds
                            // LorneToRecordModel objects rather than maps.
                            records = new com.google.gson.Gson().fromJson(data, new com.google.gson.reflect.TypeToken<java.util.List<com.velviria.lorneto.lib_base.bean.LorneToRecordModel>>() { }.getType());
                        } catch (Exception e) {
                            // A body that is not JSON, or a data value Gson cannot map, goes to
                            // onError only.
                            callback.onError();
                            return;
                        }
                        // A null or empty list goes to onEmpty; any other list goes to onSuccess.
                        if (records == null || records.isEmpty()) callback.onEmpty();
                        else callback.onSuccess(records);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // A network or HTTP failure calls onFailure and then onError, so a caller
                        // that handles both hears two calls.
                        callback.onFailure();
                        callback.onError();
                    }
                });
    }

    /** Uploads compass-order records ({"records": [...]}) of a user who bought before records were kept on the server. */
    public static void uploadOldLorneToRecords(android.content.Context context, org.json.JSONObject records, oms.mmc.pay.callback.ResultCallback<Boolean> callback) {
        // Differs from uploadLorneToRecords only in the path; context is not passed on.
        postRecords("/fengshui/records/upload_old", records, callback);
    }

    /** Uploads compass-order records ({"records": [...]}). */
    public static void uploadLorneToRecords(android.content.Context context, org.json.JSONObject records, oms.mmc.pay.callback.ResultCallback<Boolean> callback) {
        // Same request as the old-records upload, at the regular path.
        postRecords("/fengshui/records/upload", records, callback);
    }

    private static void postRecords(String path, org.json.JSONObject records, final oms.mmc.pay.callback.ResultCallback<Boolean> callback) {
        // Sends records.toString() as a JSON body, with user_id added as a parameter.
        OkGo.<String>post(ApiUrls.BASE_URL + path).params("user_id", String.valueOf(UserSession.getInstance().getUserId()))
                .upJson(records.toString()).execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // Any successful answer reports true without reading the body; a null
                        // callback is allowed.
                        if (callback != null) callback.onResult(true);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // A network or HTTP error reports false.
                        if (callback != null) callback.onResult(false);
                    }
                });
    }

    /** Saves a home-analysis record: the facing degree, the exact compass reading, its name; the answer's "status" is "ok" when saved. */
    public static void addHouseTypeRecord(int degrees, float preciseDegrees, String houseName, int type, String imgUrl, com.lzy.okgo.callback.Callback<String> callback) {
        // Numbers go as decimal text, and the float keeps its own formatting, so 12.5 is sent as
        // 12.5. The answer reaches the caller's callback unparsed.
        OkGo.<String>post(ApiUrls.BASE_URL + "/fengshui/house_records").params("user_id", String.valueOf(UserSession.getInstance().getUserId()))
                .params("degrees", String.valueOf(degrees)).params("precise_degrees", String.valueOf(preciseDegrees))
                .params("house_name", houseName).params("type", String.valueOf(type)).params("img_url", imgUrl).execute(callback);
    }
    /** One page of the user's saved house records ({"data": [...]}); an empty page comes to onSuccess too. */
    public static void fetchHouseTypeRecords(int page, final ListCallback<com.velviria.lorneto.lib_base.bean.LorneToRecord> callback) {
        // Adds the page number to the user id, so each call fetches one page.
        OkGo.<String>get(ApiUrls.BASE_URL + "/fengshui/house_records").params("user_id", String.valueOf(UserSession.getInstance().getUserId()))
                .params("page", String.valueOf(page)).execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        com.velviria.lorneto.lib_base.bean.LorneToRecord record;
                        try {
                            // The whole body is mapped to LorneToRecord, not only its data field.
                            record = new com.google.gson.Gson().fromJson(response.body(), com.velviria.lorneto.lib_base.bean.LorneToRecord.class);
                        } catch (Exception e) {
                            record = null;
                        }
                        // An unparsable body and a body Gson reads as null both end in onFailure.
                        if (record == null) callback.onFailure();
                        else callback.onSuccess(record);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        callback.onFailure();
                    }
                });
    }

    /** Deletes one saved house record. */
    public static void deleteHouseTypeRecord(int recordId, com.lzy.okgo.callback.Callback<String> callback) {
        // Deletion is a POST carrying the user id and the record id.
        OkGo.<String>post(ApiUrls.BASE_URL + "/fengshui/house_records/delete").params("user_id", String.valueOf(UserSession.getInstance().getUserId()))
                .params("id", String.valueOf(recordId)).execute(callback);
    }

    /** The operating list of a group (pictures to show among the rooms). */
    public static void fetchOperatingList(android.content.Context context, String group, com.lzy.okgo.callback.Callback<String> callback) {
        // No user id is sent, so the list depends only on group.
        OkGo.<String>get(ApiUrls.BASE_URL + "/fengshui/operating_list").params("group", group).execute(callback);
    }

    /** The home ba-zhai analysis of a door position and a facing direction. */
    public static void analyzeHouse(String doorPosition, String direction, com.lzy.okgo.callback.Callback<com.velviria.lorneto.lib_base.bean.BaZhaiDetailData> callback) {
        // Door and direction go as query parameters. The callback must convert the body to
        // BaZhaiDetailData itself, as a BaZhaiCallback subclass does.
        OkGo.<com.velviria.lorneto.lib_base.bean.BaZhaiDetailData>get(ApiUrls.BASE_URL + "/fengshui/bazhai").params("door", doorPosition)
                .params("direction", direction).execute(callback);
    }
}
