/*
 * Singleton that queues amulet label records as JSON and exchanges them with the server through
 * ApiRequester. cacheAmulet appends records to an in-memory queue, uploadAll sends and empties it,
 * and uploadOne clears it and sends a single record. downloadAllTags fetches labels and hands them
 * to UserLabelSyncTask only when the server's data version differs from the stored one, and
 * syncAll asks the server to sync. Each request carries a tag string, and cancelRequests cancels
 * all four by those same strings.
 */
package oms.mmc.fu.utils;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.widget.Toast;

import amulet.AmuletCatalog;
import http.HttpCallback;
import net.HttpError;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.bean.UserLabel;
import oms.mmc.util.DebugConfig;
import account.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 护符数据同步管理类，用于处理与服务器的护符标签数据交互操作
 */
public class AmuletSyncManager {

    private final String typeKey = "amulet_type";
    private final String codeKey = "code";
    private final String msgKey = "msg";
    private final String dataKey = "data";
    private final String amuletsKey = "amulets";
    /**
     * These four strings are passed as the tag of each request, and cancelRequests uses the same
     * strings to cancel them.
     */
    private final String uploadAllKey = "uploadAllTag";
    private final String uploadOneKey = "uploadOneTag";
    private final String getAllKey = "getAllTag";
    private final String syncAllKey = "syncAllTag";
    /**
     * Keys are always 0..size-1, because cacheAmulet inserts at key size() and the queue is only
     * ever cleared as a whole; the upload loops depend on this when they read get(i) by index.
     */
    private SparseArray<JSONObject> pendingAmulets = new SparseArray<>();

    /**
     * 清空等待列表
     */
    private void clearPending() {
        if (pendingAmulets != null && pendingAmulets.size() > 0) {
            pendingAmulets.clear();
        }
    }

    private AmuletSyncManager() {
    }

    /**
     * 获取当前 AmuletSyncManager 实例
     */
    public static AmuletSyncManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 获取用户标识
     * @param ctx 上下文对象
     * @return 如果用户登录了，则用UserSession中的数据，否则返回空字符串
     */
    private String getUserId(Context ctx) {
        // A logged-out user is sent as an empty id string; ctx is not read.
        if (UserSession.getInstance().isLogin()) {
            return UserSession.getInstance().getUserId();
        }
        return "";
    }

    /**
     * 将护符的标签信息转为 JSON 加入等待列表，空字段以空字符串代替
     */
    public void cacheAmulet(LingFu dalroZa) {
        // A missing amulet or label queues nothing, so uploadOne then sends an empty array.
        if (dalroZa == null || dalroZa.userLabel == null) {
            return;
        }
        try {
            JSONObject amuletJson = new JSONObject();
            // amulet_id and amulet_type are both derived by AmuletCodeHelper from the same type
            // and id pair.
            amuletJson.put("amulet_id", AmuletCodeHelper.getAmuletId(dalroZa.getType(), dalroZa.getId()));
            amuletJson.put("amulet_type", AmuletCodeHelper.getAmuletType(dalroZa.getType(), dalroZa.getId()));
            amuletJson.put("pay_id", dalroZa.getFuId());
            amuletJson.put("name", dalroZa.userLabel.name == null ? "" : dalroZa.userLabel.name);
            amuletJson.put("address", dalroZa.userLabel.addr == null ? "" : dalroZa.userLabel.addr);
            amuletJson.put("birthday", dalroZa.userLabel.time == null ? "" : dalroZa.userLabel.time);
            amuletJson.put("wish", dalroZa.userLabel.wish == null ? "" : dalroZa.userLabel.wish);
            amuletJson.put("family_name", dalroZa.userLabel.jiaRen == null ? "" : dalroZa.userLabel.jiaRen);
            // Only one linked label is read. Its fields go to the extend_* keys, and without one
            // those keys are still written as empty strings, so every record has the same fields.
            UserLabel next = dalroZa.userLabel.next;
            if (next != null) {
                amuletJson.put("extend_name", next.name == null ? "" : next.name);
                amuletJson.put("extend_address", dalroZa.userLabel.next.addr == null ? "" : dalroZa.userLabel.next.addr);
                amuletJson.put("extend_birthday", dalroZa.userLabel.next.time == null ? "" : dalroZa.userLabel.next.time);
            } else {
                amuletJson.put("extend_name", "");
                amuletJson.put("extend_address", "");
                amuletJson.put("extend_birthday", "");
            }
            // Appending at key size() keeps the keys contiguous; e.g. with two records queued, the
            // new one gets key 2.
            pendingAmulets.put(pendingAmulets.size(), amuletJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消护符标签相关接口的网络请求
     * 1. 取消获取用户护符标签列表请求
     * 2. 取消提交全部护符列表标签请求
     * 3. 取消提交单个护符项标签信息接口请求
     * 4. 取消同步护符列表接口请求
     */
    public void cancelRequests(Context ctx) {
        // The requester is obtained from the application context, the same way the request methods
        // obtain it, and the cancel calls go to it.
        if (ctx instanceof Activity) {
            ctx = ctx.getApplicationContext();
        }
        ApiRequester.getInstance(ctx).cancel(uploadAllKey);
        ApiRequester.getInstance(ctx).cancel(uploadOneKey);
        ApiRequester.getInstance(ctx).cancel(getAllKey);
        ApiRequester.getInstance(ctx).cancel(syncAllKey);
    }

    /**
     * 下载全部护符标签信息
     * <p>
     * 发送用户标识和本地保存的 data_version（默认为 0），
     * 返回的 data_version 与本地不同且有数据时，交给 UserLabelSyncTask 处理并保存新的 data_version
     * </p>
     *
     * @param ctx 上下文对象
     * @param listener 请求的结果回调
     */
    public void downloadAllTags(Context ctx, AmuletCatalog listener) {
        String uuid = getUserId(ctx);
        if (ctx instanceof Activity) {
            ctx = ctx.getApplicationContext();
        }
        // An effectively final copy for the callback; it holds the application context, not the
        // Activity.
        Context finalCtx = ctx;
        // The stored version is sent with "0" as the default, but the comparison below reads it
        // with an empty default.
        String dataVersion = FuPrefs.getDataVersion(ctx, "0");
        ApiRequester.getInstance(ctx).requestUserData(uuid, dataVersion, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                debugLog("请求下载用户信息数据成功返回的内容：\r\n" + obj.toString());
                int code = obj.optInt(codeKey);
                // Any code other than 1 counts as failure, and its msg is toasted if it is
                // non-empty.
                if (code == 1) {
                    JSONObject data = obj.optJSONObject(dataKey);
                    // A success response without a data object is ignored silently.
                    if (data == null) {
                        return;
                    }
                    JSONArray amulets = data.optJSONArray(amuletsKey);
                    String newDataVersion = data.optString("data_version");
                    // New data is processed only when the list is non-empty and the version
                    // differs; e.g. stored "5" with returned "5" is skipped, while returned "6"
                    // starts the task and stores "6". An empty list leaves the stored version
                    // unchanged.
                    if (amulets != null && amulets.length() > 0 && !newDataVersion.equals(FuPrefs.getDataVersion(finalCtx, ""))) {
                        UserLabelSyncTask task = new UserLabelSyncTask(finalCtx, 2);
                        task.setData(amulets, listener);
                        task.execute();
                        FuPrefs.saveDataVersion(finalCtx, newDataVersion);
                    }
                } else {
                    String msg = obj.optString(msgKey);
                    if (msg != null && !msg.isEmpty()) {
                        Toast.makeText(finalCtx, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, getAllKey);
    }

    /**
     * 请求服务器同步用户护符标签数据
     *
     * @param ctx 上下文对象
     */
    public void syncAll(Context ctx) {
        String uuid = getUserId(ctx);
        if (ctx instanceof Activity) {
            ctx = ctx.getApplicationContext();
        }
        Context finalCtx = ctx;
        // Only a failure is reported to the user; a success needs no further handling here.
        ApiRequester.getInstance(ctx).requestUserLabels(uuid, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                debugLog("请求同步数据接口成功返回内容：\r\n" + obj);
                int code = obj.optInt(codeKey);
                if (code != 1) {
                    String msg = obj.optString(msgKey);
                    if (msg != null && !msg.isEmpty()) {
                        Toast.makeText(finalCtx, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, syncAllKey);
    }

    /**
     * 上传等待列表中的护符标签信息至服务器，失败时记录需要重新上传
     *
     * @param ctx 上下文对象
     */
    public void uploadAll(Context ctx) {
        String uuid = getUserId(ctx);
        if (ctx instanceof Activity) {
            ctx = ctx.getApplicationContext();
        }
        JSONArray amulets = new JSONArray();
        // Reading by index relies on the keys being 0..size-1, as cacheAmulet keeps them.
        int size = pendingAmulets.size();
        for (int i = 0; i < size; i ++) {
            amulets.put(pendingAmulets.get(i));
        }
        // Cleared before sending, so entries cached while the request is pending stay queued for
        // the next upload.
        clearPending();
        Context finalCtx = ctx;
        // The queue is sent as one JSON array string; an empty queue sends "[]".
        ApiRequester.getInstance(ctx).submitUserLabel(uuid, amulets.toString(), new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                debugLog("请求上传信息接口成功返回内容：\r\n" + obj.toString());
                int code = obj.optInt(codeKey);
                // The upload-failed flag becomes false on code 1 and true on any other code or on
                // a transport error, so it reflects the latest attempt.
                FuPrefs.setUploadFailed(finalCtx, code != 1);
                if (code != 1) {
                    String msg = obj.optString(msgKey);
                    if (msg != null && !msg.isEmpty()) {
                        Toast.makeText(finalCtx, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(HttpError error) {
                super.onError(error);
                debugLog("请求上传信息接口出错返回内容：\r\n" + error.message);
                FuPrefs.setUploadFailed(finalCtx, true);
            }
        }, uploadAllKey);
    }

    /**
     * 单独上传某项护符标签
     * 上传前先清空 pendingAmulets，防止混入之前残留的数据
     *
     * @param ctx 上下文对象
     * @param amulet 护符对象
     * @param listener 请求回调
     */
    public void uploadOne(Context ctx, LingFu amulet, HttpCallback<JSONObject> listener) {
        // Clearing first discards any records queued by earlier cacheAmulet calls, so the array
        // holds at most this one record.
        clearPending();
        cacheAmulet(amulet);
        String uuid = getUserId(ctx);
        if (ctx instanceof Activity) {
            ctx = ctx.getApplicationContext();
        }
        JSONArray amulets = new JSONArray();
        int size = pendingAmulets.size();
        for (int i = 0; i < size; i ++) {
            amulets.put(pendingAmulets.get(i));
        }
        // Clearing again leaves the queue empty for later uploadAll calls.
        clearPending();
        // The caller's callback receives the response directly; unlike uploadAll, no failure flag
        // or toast is handled here.
        ApiRequester.getInstance(ctx).submitUserLabel(uuid, amulets.toString(), listener, uploadOneKey);
    }

    /**
     * 输出调试日志仅在调试模式打开时执行
     * @param message 日志内容
     */
    private void debugLog(String message) {
       if (DebugConfig.DEBUG) {
           System.out.println(message);
       }
    }

    /**
     * 静态内部类单例
     */
    private static class InstanceHolder {
        /**
         * Created once, on first access to InstanceHolder, because the JVM initializes a class
         * lazily and only once.
         */
        private static final AmuletSyncManager instance = new AmuletSyncManager();

        public static AmuletSyncManager get() {
            return instance;
        }
    }
}
