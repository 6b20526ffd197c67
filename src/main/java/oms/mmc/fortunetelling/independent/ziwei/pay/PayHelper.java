/*
 * attach must run before payYear or handleActivityResult, because both use the presenter it
 * creates. attach wraps the presenter's callbacks: a paid order becomes onUnlocked with
 * elrevan_year, and a cancel becomes onPayDismiss. Both are sent only when the activity implements
 * PayCallback. payYear hands one year product with the person to the presenter, and the host
 * forwards its activity results through handleActivityResult.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;

import java.util.ArrayList;
import java.util.List;

import fortune.elrevan.pay.BasePayActivity;
import fortune.elrevan.pay.PersonFactory;
import fortune.elrevan.pay.PersonInfo;
import pay2.ElrevanPayPresenter;

/**
 * Buys ziwei items for a person through the module's pay presenter; the activity it is attached to
 * hears the outcome when it is a PayCallback.
 */
public class PayHelper {

    private ElrevanPayPresenter presenter;
    private PayCallback callback;

    public void attach(Activity activity) {
        presenter = new ElrevanPayPresenter();
        presenter.attach(activity, null);
        // An activity that is not a PayCallback can still pay but hears nothing back.
        if (activity instanceof PayCallback) {
            callback = (PayCallback) activity;
        }
        presenter.setCallback(new BasePayActivity.PayCallback() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onPaid(String orderId) {
                // The order id is ignored. Every paid order reports elrevan_year, the only product
                // payYear builds.
                if (callback != null) callback.onUnlocked("elrevan_year");
            }

            @Override
            public void onCancelled() {
                if (callback != null) callback.onPayDismiss();
            }
        });
    }

    /** Starts the purchase of one year's reading (service elrevan_year, the year in its parameters). */
    public void payYear(String contactId, int year) {
        // The person is looked up through the presenter's activity, so attach must have run first.
        PersonInfo person = PersonFactory.findPerson(presenter.getActivity(), contactId);
        PayParams.Products product = new PayParams.Products();
        product.setId("elrevan_year");
        JsonObject parameters = new JsonObject();
        // The year is sent as a string: 2016 becomes "2016".
        parameters.addProperty("year", String.valueOf(year));
        product.setParameters(parameters);
        List<PayParams.Products> products = new ArrayList<>();
        products.add(product);
        presenter.payProducts(person, products);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result unchanged. The host calls this from its own onActivityResult.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
