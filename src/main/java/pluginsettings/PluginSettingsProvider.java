/*
 * Opens the Google pay page and routes its result to a BillingCallback through a headless fragment
 * added to the activity. The fragment starts the page itself, so the result comes back to the
 * fragment and not to the host activity. The fragment removes itself after handing the result on.
 */
package pluginsettings;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvavan.pay.PayActivity;
import com.talvavan.pay.model.PayParams;

import braratra.BillingCallback;
import config.ConfigSource;
import payment.DateUtils;

/** The host's pay entry: opens the Google pay page and hands its result to the callback. */
public class PluginSettingsProvider implements ConfigSource {

    @Override
    public void pay(Activity activity, PayParams payParams, BillingCallback callback) {
        // Without fragment support there is nowhere to receive the result, so the page is started
        // directly and this method never calls the callback.
        if (!(activity instanceof FragmentActivity)) {
            PayParams.startGooglePay(activity, payParams);
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "pay_result").commitNow();
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayParams.KEY_PARAMS, payParams);
        intent.putExtra(PayParams.KEY_GOOGLE, true);
        fragment.startActivityForResult(intent, PayParams.REQUEST_CODE);
    }

    /** Headless fragment that receives the pay page's result once, then removes itself. */
    public static class ResultFragment extends Fragment {
        BillingCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            DateUtils.handleActivityResult(requestCode, resultCode, data, callback);
            // Allowing state loss stops the removal from throwing if the activity has already
            // saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
