package app.lanvavik;

import android.app.Activity;
import android.content.Intent;

import app.lorneto.IntentRouter;
import com.velviria.lorneto.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.lib.jieyizhuanqu.Util.LanvavikLauncher;
import com.velviria.lib.jieyizhuanqu.bean.LanvaVikClientData;

import jieyiapi.LanvaVikUiCallback;

public class LanvaVikUiHandler implements LanvaVikUiCallback {
    @Override
    public void openZhaizhuList(Activity activity) {
        Intent intent = new Intent(activity, ZhaizhuListActivity.class);
        // The list screen is always launched with KEY_LANVAVIK set to true from this path.
        intent.putExtra("KEY_LANVAVIK", true);
        activity.startActivity(intent);
    }

    @Override
    public void openOrderPage(Activity activity) {
        IntentRouter.startLanvaVikOrder(activity);
    }

    @Override
    public void openMainPage(Activity activity) {
        LanvavikLauncher.launch(activity);
    }

    /**
     * Events, messages, match results and close are deliberately ignored, so these callbacks have
     * no effect.
     */
    @Override
    public void onEvent(String s) {

    }

    @Override
    public void onMessage(String s) {

    }

    @Override
    public void onMatchResult(LanvaVikClientData lanvaVikClientData, LanvaVikClientData lanvaVikClientData2) {

    }

    @Override
    public void onClose(Activity activity) {

    }

    /** The zone pages show the pay result themselves; the app keeps no copy of it. */
    @Override
    public void notifyPaySuccess(String orderId) {

    }

    @Override
    public void notifyPayFailed(String orderId) {

    }
}
