/*
 * Shows a delayed floating tip on an activity: a background pass scans the contacts and picks the
 * tip's state, sleeps sleepMillis, then on the UI thread inflates the tip from a ViewStub. The tip
 * appears only when payManager.isExample() is true, and its text and action key are chosen by
 * state. A tap hands the key to the ActionCallback held by PayWrapProvider's PayWrap, installing
 * an add-person callback first if none is set. The activity is held weakly, so every step checks
 * that it is still there.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.lang.ref.WeakReference;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.AddPersonActivity;
import oms.mmc.fortunetelling.independent.ziwei.provider.PayData;
import oms.mmc.util.DebugConfig;
import fortune.elrevan.pay.ActionCallback;
import fortune.elrevan.pay.PersonFactory;
import fortune.elrevan.pay.PersonInfo;
import paywrap.PayWrap;
import paywrap.PayWrapProvider;

/**
 * The String argument passed to execute becomes the result, and it serves as the tip's action key
 * unless state stays 0; no progress is ever published.
 */
public class FloatTipTask extends AsyncTask<String, Integer, String> {
    private PersonInfo payInfo;
    /**
     * Delay in milliseconds slept after the contact scan, so the tip appears about five seconds
     * after execute even when the scan is quick.
     */
    private int sleepMillis = 5000;
    /**
     * Written on the background thread by loadContact and read in onPostExecute, which AsyncTask
     * runs after doInBackground has finished.
     */
    private int state = 0;//默认显示添加角色
    /**
     * A weak reference does not keep the activity from being garbage collected, so each use must
     * allow for get() returning null.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Only its isExample() result is read here, and it decides whether any tip is shown at all.
     */
    private PersonInfo payManager;
    private String[] payItems = new String[PayData.PAY_KEY_ITEMS.length + 1];

    public FloatTipTask(PersonInfo pay, Activity activity) {
        payManager = pay;
        activityRef = new WeakReference<Activity>(activity);
    }
    /**
     * 加载联系人
     */
    private void loadContact() {
        Activity activity = activityRef.get();
        if (activity != null) {
            List<ContactWrapper> contactWrappers = ContactManager.getInstance().getAllContacts();
            // With exactly one contact the scan stops and state stays 0, so the add-person tip is
            // shown; an empty list also leaves state 0 because the loop never runs.
            if (contactWrappers.size() == 1) return;
            for (ContactWrapper contactWrapper : contactWrappers) {
                // The first contact with a non-empty order list wins: its person is looked up and
                // state becomes 1, and later contacts are not checked.
                if (contactWrapper.getOrders() != null && contactWrapper.getOrders().size() > 0) {
                    payInfo = PersonFactory.findPerson(activity, contactWrapper.getContactId());
                    state = 1;
                    break;
                }
            }
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Returning null here makes onPostExecute skip the tip entirely.
        if (activityRef.get() == null) return null;
        loadContact();
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The first argument is passed on as the key, so execute must be called with at least one
        // string or this line throws.
        return params[0];
    }

    @Override
    protected void onPostExecute(String params) {
        if (activityRef.get() != null) {
            if (params == null) return;
            if (payManager.isExample()) {
                // A ViewStub can be inflated only once, so a second run of this task on the same
                // activity would fail here.
                ViewStub stub = (ViewStub) activityRef.get().findViewById(R.id.mmc_viewstub);
                stub.inflate();
                final TextView textView = (TextView) activityRef.get().findViewById(R.id.mmc_float_tv);
                final String key;
                // State 0 uses the fixed key "add_person" and ignores the argument. States 1 and 2
                // pair the argument with a paid or unpaid text, and any other value keeps the
                // argument but leaves the text unchanged.
                switch (state) {
                    case 0:
                        key = "add_person";
                        textView.setText(R.string.elrevan_plus_float_btn_text_add_person);
                        break;
                    case 1:
                        key = params;
                        textView.setText(R.string.elrevan_plus_float_btn_text_pay_true);
                        break;
                    case 2:
                        key = params;
                        textView.setText(R.string.elrevan_plus_float_btn_text_pay_false);
                        break;
                    default:
                        key = params;
                        break;
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty key makes the tap do nothing.
                        if (key.equals(""))  return;
                        PayWrap payWrap = PayWrapProvider.getPayWrap();
                        if (payWrap != null) {
                            // A callback is installed only when none is set yet; if another
                            // callback is already present, that one receives the key instead.
                            if (payWrap.getCallback() == null) {
                                payWrap.setCallback(new ActionCallback() {
                                    @Override
                                    public void onAction(String actionId, Activity activity) {
                                        // Tests the key captured from this tip, not the actionId
                                        // argument; any key other than "add_person" does nothing
                                        // in this callback.
                                        if (key.equals("add_person")) {
                                            try {
                                                Intent i = new Intent(activityRef.get(), AddPersonActivity.class);
                                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                activityRef.get().startActivity(i);
                                            } catch (Exception e) {
                                                DebugConfig.log("elrevanErrio", "reason================>" + e.getLocalizedMessage());
                                            }
                                        }

                                    }
                                });
                            }
                            ActionCallback callback = payWrap.getCallback();
                            if (callback != null) {
                                callback.onAction(key, activityRef.get());
                            }
                        }
                    }
                });
                // For state 1 the tip hides itself after 5000 ms. After inflation,
                // ViewStub.setVisibility applies to the inflated view, and the Handler posts to
                // the main thread because onPostExecute runs there.
                if (state == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stub.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }
        }
    }

}
