/*
 * Migrates this device's legacy order history and locally stored person records to the newer pay
 * service, once per install. Each intent first checks a persisted completion flag and an in-memory
 * running flag. It then fetches every page of old orders with BaziOrderUploader and converts them
 * to UploadOrderModel entries. Those are uploaded one page at a time, followed by a single batch
 * of person records. Only when both uploads report success is the flag saved, so any failure
 * leaves the migration to be retried by a later intent.
 */
package com.velviria.lorneto.lib_base.bazi;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.UploadOrderModel;
import com.talvavan.pay.model.UpLoadRecordModel;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import net.jalvovia.MmcHttp;

import com.lzy.okgo.adapter.Call;

import com.lzy.okgo.convert.StringConvert;

import oms.mmc.user.PersonManager;
import oms.mmc.user.PersonMap;
import oms.mmc.util.KeyValueStore;
import oms.mmc.util.DeviceUtils2;

import org.json.JSONObject;

import account.UserSession;

import com.lzy.okgo.model.Response;

/**
 * 处理订单数据迁移
 */
public class OrderMigrationService extends IntentService {
    /**
     * Serves both as the IntentService worker name and as the tag on every request made here,
     * which is how onDestroy finds and cancels them.
     */
    private final static String TAG = "OrderMigrationService";
    /**
     * Set just before the network work starts and cleared after it; while it is true, a new intent
     * returns at once without doing anything.
     */
    private boolean running = false;

    public OrderMigrationService() {
        super(TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any requests still in flight under TAG, so the synchronous uploads below do not
        // outlive the service.
        MmcHttp.getInstance().cancel(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (running) {
            return;
        }

        // Persisted completion flag, written only after both uploads succeed; once it is true,
        // every later intent returns without touching the network.
        boolean bOrderFinished = (Boolean) KeyValueStore.get(this, "fslp_bazi_order_ordermigration_new", Boolean.FALSE);
        if (bOrderFinished) {
            return;
        }

        running = true;
        try {
            // Every converted order is stamped with this id, so with an empty id nothing is
            // fetched or uploaded.
            String userId = PayHttpApi.getInstallationId(this, TAG);
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            BaziOrderUploader uploader = new BaziOrderUploader();
            String installId = DeviceUtils2.getDeviceId(this);

            // 先获取服端订单数据
            OrderModel model = uploader.fetchOrderList(this, TAG, null, 1);
            if (model == null || model.getLists() == null) {
                return;
            }

            OrderModel.OrderList orderList = model.getLists();
            // Page 1 is fetched first to learn the page count; for example, currentPage 1 with
            // totalPage 3 makes the loop fetch pages 2 and 3, leaving three models in the list.
            int nowPage = orderList.getCurrentPage(), totalPage = orderList.getTotalPage();

            List<OrderModel> models = new ArrayList<>();
            models.add(model);
            if (totalPage > nowPage) {
                OrderModel tModel = null;
                for (int i = nowPage + 1; i <= totalPage; i++) {
                    tModel = uploader.fetchOrderList(this, TAG, null, i);
                    // One missing page aborts the whole run, so nothing is uploaded and the flag
                    // is not saved.
                    if (tModel == null) {
                        return;
                    }

                    models.add(tModel);
                }
            }

            // 由订单数据转换成新模式数据并上传
            boolean orderFinished = uploadOrderRecords(userId, uploader, models);
            boolean personFinished = uploadPersonRecords(installId, uploader);

            // 保存上传状态
            if (orderFinished && personFinished) {
                KeyValueStore.putLegacy(this, "fslp_bazi_order_ordermigration_new", Boolean.TRUE);
            }

            // 已登录时记录登录后的迁移状态
            if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
                // Written whenever a user id is present in the session, independent of whether the
                // migration itself finished.
                KeyValueStore.putLegacy(getBaseContext(), "fslp_bazi_login_ordermigration_new", Boolean.TRUE);
            }
        } catch (Exception e) {

        }

        running = false;
    }

    /**
     * Converts each fetched page and uploads it as its own request, returning false at the first
     * failed page and true when every non-empty page was accepted. Null pages, empty pages and
     * orders that convert to null are skipped.
     */
    private boolean uploadOrderRecords(String userId, BaziOrderUploader uploader,
                                       List<OrderModel> models) {
        if (models == null || models.isEmpty()) {
            return true;
        }

        int size = models.size();
        OrderModel.OrderList orders;
        List<OrderModel.OrderList.OldOrderModel> oldModels;
        int i, j, count;
        List<UploadOrderModel> payParamsList;
        UploadOrderModel params;

        for (i = 0; i < size; i++) {
            OrderModel model = models.get(i);
            if (model == null) {
                continue;
            }

            payParamsList = new ArrayList<>();
            orders = model.getLists();
            oldModels = orders.getLists();
            if (oldModels == null || oldModels.isEmpty()) {
                continue;
            }

            count = oldModels.size();
            for (j = 0; j < count; j++) {
                OrderModel.OrderList.OldOrderModel oModel = oldModels.get(j);

                params = uploader.convertOrder(oModel);
                if (params != null) {
                    params.setInstallationId(userId);
                    payParamsList.add(params);
                }
            }

            if (!payParamsList.isEmpty()) {
                Request request = PayHttpApi.uploadOrders(this, TAG, payParamsList);
                request.converter(new StringConvert());

                Call call = request.adapt();
                try {
                    Response response = call.execute();
                    JSONObject object = new JSONObject((String) response.body());
                    // The service counts as successful only when the response's "jobs" value is
                    // positive; a zero, a missing key or unparsable JSON returns false, and later
                    // pages are not sent.
                    if (object.getInt("jobs") <= 0) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Sends all non-example persons in a single request, tagged with the device id and the current
     * session user id; no persons, or none left after filtering, counts as success.
     */
    private boolean uploadPersonRecords(String installationId, BaziOrderUploader uploader) {
        List<PersonMap> personMaps = PersonManager.getAllPersons(this);
        PersonMap map;
        UpLoadRecordModel model;
        List<UpLoadRecordModel> models = new ArrayList<>();

        if (personMaps == null || personMaps.isEmpty()) {
            return true;
        }

        for (int i = 0; i < personMaps.size(); i++) {
            map = personMaps.get(i);
            // Entries marked with this key are skipped and never uploaded.
            if (map.getBoolean("key_person_is_example", false)) {
                continue;
            }

            model = uploader.convertPersonRecord(map);
            if (model != null) {
                models.add(model);
            }
        }

        if (!models.isEmpty()) {
            Request request = PayHttpApi.uploadRecords(this, TAG, installationId, UserSession.getInstance().getUserId(), models);
            request.converter(new StringConvert());

            Call call = request.adapt();
            try {
                Response response = call.execute();
                JSONObject object = new JSONObject((String) response.body());
                // As with orders, a non-positive or missing "jobs" value is treated as a failed
                // upload.
                if (object.getInt("jobs") <= 0) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }
}
