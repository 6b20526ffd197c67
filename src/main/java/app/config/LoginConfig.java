/*
 * Sends each account action to LoginActivity.open with a page key, optional arguments and a
 * request code; only bind phone passes its own request code, the others pass -1. Several entry
 * points lead to the same page: startLogin, goLogin and login open "quick", and openOtherLogin and
 * openOtherAccount open "sms". Account cancelling opens no page and only shows the message of
 * LoginHttpRequests.unreachable().
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.base.ToastHelper;
import app.login.CancelAccountCallback;
import app.login.CancelAccountOptions;
import app.login.LoginActivity;
import app.lorneto.IntentRouter;
import oms.mmc.util.OmsCustomerService;

import account.UserSession;

import com.velviria.talvavan.login.http.LoginHttpRequests;

/**
 * Opens the account screens for the sign-in session: login, agreements, password, phone binding, web pages.
 */
public class LoginConfig {

    public void startLogin(Context context) {
        LoginActivity.open(context, "quick", null, -1);
    }

    public void goLogin(Context context) {
        startLogin(context);
    }

    public void login(Activity activity) {
        startLogin(activity);
    }

    public void openOtherLogin(Context context) {
        LoginActivity.open(context, "sms", null, -1);
    }

    public void openOtherAccount(Context context) {
        openOtherLogin(context);
    }

    /** Type 1 is the privacy policy, 2 the user agreement; the page gets the type as "type". */
    public void openAgreement(Context context, int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        LoginActivity.open(context, "privacy", args, -1);
    }

    public void openChangePassword(Context context) {
        LoginActivity.open(context, "password", null, -1);
    }

    /** The bound phone comes back under "ext_data" to the request code. */
    public void openBindPhone(Context context, boolean binding, int requestCode) {
        Bundle args = new Bundle();
        // Under this key the request carries the binding flag passed in, not a phone.
        args.putBoolean("ext_data", binding);
        LoginActivity.open(context, "bind_phone", args, requestCode);
    }

    /** Cancelling needs the sign-in server, which does not answer. */
    public void openCancelAccount(Context context, String phone, int requestCode, CancelAccountCallback callback, CancelAccountOptions options) {
        ToastHelper.getInstance().showMessage(context, LoginHttpRequests.unreachable().getException().getMessage());
    }

    public void openCustomerService(Context context) {
        // Uses the user id of the session at the moment of the call, so the chat belongs to
        // whoever is signed in then.
        OmsCustomerService.openChat(context, UserSession.getInstance().getUserId());
    }

    public void openWebPage(Context context, String url) {
        IntentRouter.startWebFromUrl(context, url);
    }
}
