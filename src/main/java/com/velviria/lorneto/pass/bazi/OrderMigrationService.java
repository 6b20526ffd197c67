/*
 * Migrates old order history and locally stored person records to the server as a one-time
 * background job. onHandleIntent fetches every page of orders through
 * BaziOrderConverter.requestOrders, uploads them page by page with uploadOrders, then uploads the
 * non-example persons with uploadPersons. A stored done-flag is written only when both uploads
 * succeed, so a failed run is retried by a later intent. Every request carries the tag
 * "OrderMigrationService", which is what lets onDestroy cancel them, and all exceptions inside the
 * work are swallowed.
 */
package com.velviria.lorneto.pass.bazi;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.UpLoadRecordModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.user.PersonMap;
import oms.mmc.user.PersonManager;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.util.KeyValueStore;

import org.json.JSONObject;

import login.UserSession;

public class OrderMigrationService extends IntentService {
    /**
     * Set to true before the migration work starts; while it is true, onHandleIntent returns at
     * once without doing anything.
     */
    private boolean running = false;

    public OrderMigrationService() {
        super("OrderMigrationService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests by tag; this works because every request built here passes
        // the same tag string.
        OkGo.getInstance().cancelTag("OrderMigrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (running) return;
        // The done-flag is read with a FALSE default, so on a fresh install the migration always
        // runs at least once.
        if ((Boolean) KeyValueStore.get(this, "fslp_bazi_order_ordermigration_new", Boolean.FALSE)) return;
        running = true;

        try {
            // This installation id is stamped onto every uploaded order in uploadOrders; when it
            // is empty, nothing is fetched or uploaded.
            String userId = PayHttpApi.getInstallationId(this, "OrderMigrationService");
            if (TextUtils.isEmpty(userId)) return;

            BaziOrderConverter converter = new BaziOrderConverter();
            String deviceId = DeviceUtils2.getDeviceId(this);

            // get order
            OrderModel orderModel = converter.requestOrders(this, "OrderMigrationService", null, 1);
            // Page 1 is requested first because its response reports both the current page and the
            // total page count.
            if (orderModel == null || orderModel.getLists() == null) return;

            int page = orderModel.getLists().getCurrentPage();
            int totalPage = orderModel.getLists().getTotalPage();
            List<OrderModel> orderModelList = new ArrayList<>();
            orderModelList.add(orderModel);
            // Example: current page 1 and total 3 makes the loop fetch pages 2 and 3, leaving
            // three models in the list. If any later page comes back null, the method returns
            // before uploading anything, so no upload is made from an incomplete list.
            if (totalPage > page) {
                for (int i = page + 1; i <= totalPage; i++) {
                    orderModel = converter.requestOrders(this, "OrderMigrationService", null, i);
                    if (orderModel == null) return;
                    orderModelList.add(orderModel);
                }
            }

            // order upload
            boolean orderUploadSuccess = uploadOrders(userId, converter, orderModelList);

            // person upload
            boolean personUploadSuccess = uploadPersons(deviceId, converter);

            // Because both results must be true, a failed person upload after a successful order
            // upload leaves the flag unset, and the orders are sent again on the next run.
            if (orderUploadSuccess && personUploadSuccess) {
                KeyValueStore.putLegacy(this, "fslp_bazi_order_ordermigration_new", Boolean.TRUE);
            }

            // 已登录时记录登录迁移标记
            String userToken = UserSession.getInstance().getToken();
            if (!TextUtils.isEmpty(userToken)) {
                // The login flag depends only on a token being present, not on whether either
                // upload succeeded.
                KeyValueStore.putLegacy(getBaseContext(), "fslp_bazi_login_ordermigration_new", Boolean.TRUE);
            }
        } catch (Exception e) {
            // ignore upload order history error
        }

        running = false;
    }

    /**
     * Returns true when there is nothing to send: no persons, or every person is an example or
     * fails conversion. Otherwise it sends all remaining records in one request and counts it as
     * success only when the response JSON has a positive "jobs". A thrown exception, a missing
     * "jobs" key or a value of 0 or less gives false.
     */
    private boolean uploadPersons(String deviceId, BaziOrderConverter converter) {
        List<PersonMap> baziList = PersonManager.getPersons(this);
        List<UpLoadRecordModel> personList = new ArrayList<>();
        if (baziList == null || baziList.isEmpty()) return true;
        for (int i = 0; i < baziList.size(); i++) {
            PersonMap person = baziList.get(i);
            boolean isExample = person.getBoolean("key_person_is_example", false);
            if (isExample) continue;
            UpLoadRecordModel model = converter.toUploadRecord(person);
            if (model == null) continue;
            personList.add(model);
        }
        if (personList.isEmpty()) return true;

        Request request = PayHttpApi.uploadPersonRecords(this, "OrderMigrationService", deviceId, UserSession.getInstance().getToken(), personList);
        request.converter(new StringConvert());
        Call call = request.adapt();
        try {
            Response localModel = call.execute();
            JSONObject object = new JSONObject((String) localModel.body());
            int jobs = object.getInt("jobs");
            if (jobs > 0) return true;
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Sends one request per page, skipping null pages and pages with no convertible orders. It
     * stops at the first page whose response has "jobs" of 0 or less or that throws, and returns
     * false. Example: with three pages, if page 2 returns jobs 0, page 1 has been sent, page 3 is
     * never sent, and the result is false.
     */
    private boolean uploadOrders(String installationId, BaziOrderConverter converter, List<OrderModel> orderModelList) {
        if (orderModelList == null || orderModelList.isEmpty()) return true;
        int size = orderModelList.size();
        for (int i = 0; i < size; i++) {
            OrderModel orderModel = orderModelList.get(i);
            if (orderModel == null) continue;
            List<PayParams> payParamsList = new ArrayList<>();
            List<OrderModel.OrderList.OldOrderModel> orders = orderModel.getLists().getLists();
            if (orders != null && !orders.isEmpty()) {
                for (int j = 0; j < orders.size(); j++) {
                    OrderModel.OrderList.OldOrderModel order = orders.get(j);
                    PayParams payParams = converter.toPayParams(order);
                    if (payParams == null) continue;
                    payParams.setInstallationId(installationId);
                    payParamsList.add(payParams);
                }
            }
            if (payParamsList.isEmpty()) continue;

            Request request = PayHttpApi.uploadOrders(this, "OrderMigrationService", payParamsList);
            request.converter(new StringConvert());
            Call call = request.adapt();
            try {
                Response localModel = call.execute();
                JSONObject object = new JSONObject((String) localModel.body());
                int jobs = object.getInt("jobs");
                if (jobs <= 0) return false;
            } catch (Exception e) {
                // ignore
                return false;
            }
        }
        return true;
    }
}
