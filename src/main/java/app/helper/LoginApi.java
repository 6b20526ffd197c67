/*
 * Request front of the account screens. Each method runs its LoginValidator checks in order with
 * &&, so the first failing check shows its toast and the rest are skipped. When all checks pass,
 * the method reports the message of LoginHttpRequests.unreachable() in one of three ways: as a
 * toast through fail, to the LoginApiCallback, or through LoginHttpRequests.fail to an okgo
 * callback. The only state is the loading dialog, which showLoading and dismissLoading manage.
 */
package app.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.lzy.okgo.callback.Callback;
import com.velviria.talvavan.login.http.LoginHttpRequests;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import java.io.File;

import app.base.ToastHelper;
import app.check.LoginValidator;
import app.config.LoginConfig;

/**
 * Requests of the account screens to the sign-in service. Each checks its fields first (a failed check shows
 * its tip and sends nothing); the service itself does not answer offline, so every request ends in its error.
 */
public class LoginApi {
    public interface LoginApiCallback {
        void showImageVerify(Bitmap bitmap, String errorHint);

        void onVerifyCodeSent();

        void onLoginFailed(String message);
    }

    public interface UserInfoCallback {
        void onUserInfoLoaded(TalvavanUserInFo user);

        void onBeforeSave();
    }

    private ProgressDialog loading;

    public LoginApi() {
    }

    public LoginApi(boolean quickLogin) {
    }

    /**
     * Reads the message of the exception carried by the unreachable response, so every failure
     * path shows the same text.
     */
    private static String unreachable() {
        return LoginHttpRequests.unreachable().getException().getMessage();
    }

    private static void fail(Context context) {
        ToastHelper.getInstance().showMessage(context, unreachable());
    }

    private static boolean china(String phone) {
        // An account counts as Chinese unless it starts with "00"; null also counts as Chinese,
        // and checkPhone then rejects it as empty.
        return phone == null || !phone.startsWith("00");
    }

    public void requestVerifyCode(Context context, String areaCode, String imageCode, String phone, boolean china, LoginApiCallback callback) {
        // No field is checked here; the callback gets the failure message straight away.
        callback.onLoginFailed(unreachable());
    }

    public void loginByCode(Context context, String phone, String code, LoginApiCallback callback) {
        if (LoginValidator.checkPhone(context, china(phone), phone) && LoginValidator.checkCode(context, code)) {
            callback.onLoginFailed(unreachable());
        }
    }

    /** Outside China the account is an email address, else a phone number in the chosen area. */
    public void register(Context context, String areaCode, String account, String password, String code, boolean foreign) {
        boolean china = "86".equals(areaCode);
        boolean accountOk = foreign ? LoginValidator.checkEmail(context, account)
                : LoginValidator.checkPhone(context, china, china ? account : "00" + areaCode + account);
        if (accountOk && LoginValidator.checkCode(context, code) && LoginValidator.checkPassword(context, password)) {
            fail(context);
        }
    }

    public void resetPassword(Context context, String phone, String code, String password, String again, LoginConfig callback) {
        if (LoginValidator.checkPhone(context, china(phone), phone) && LoginValidator.checkCode(context, code)
                && LoginValidator.checkPassword(context, password) && LoginValidator.checkSame(context, password, again)) {
            fail(context);
        }
    }

    public void modifyPassword(Context context, String code, String password, String again) {
        if (LoginValidator.checkCode(context, code) && LoginValidator.checkPassword(context, password)
                && LoginValidator.checkSame(context, password, again)) {
            fail(context);
        }
    }

    public void bindAccount(Context context, ThirdUserInFo user, String account, String code) {
        // && binds tighter than ?:, so only a non-null account containing "@" is checked as an
        // email; anything else, null included, is checked as a phone.
        boolean accountOk = account != null && account.contains("@") ? LoginValidator.checkEmail(context, account)
                : LoginValidator.checkPhone(context, china(account), account);
        if (accountOk && LoginValidator.checkCode(context, code)) {
            fail(context);
        }
    }

    public void resetPasswordByEmail(Context context, String email, String password, String code, Callback<String> callback) {
        if (LoginValidator.checkEmail(context, email) && LoginValidator.checkCode(context, code)
                && LoginValidator.checkPassword(context, password)) {
            LoginHttpRequests.fail(callback);
        }
    }

    /** A failed check also closes the loading dialog the caller opened. */
    public void bindPhone(Context context, String token, String phone, String code, Callback<String> callback) {
        if (LoginValidator.checkPhone(context, china(phone), phone) && LoginValidator.checkCode(context, code)) {
            LoginHttpRequests.fail(callback);
        } else {
            // The dialog is closed only on this path; when the checks pass it stays open.
            dismissLoading();
        }
    }

    public void uploadAvatar(Context context, File file, Callback<String> callback) {
        LoginHttpRequests.fail(callback);
    }

    public void requestUserInfo(Context context, UserInfoCallback callback) {
        fail(context);
    }

    public void updateUserInfo(Context context, TalvavanUserInFo user, UserInfoCallback callback) {
        // onBeforeSave runs before the failure toast, so the caller's pre-save step happens even
        // though nothing is saved.
        callback.onBeforeSave();
        fail(context);
    }

    public void showLoading(Context context) {
        // Closes any earlier dialog first, so at most one is open and the field never loses a
        // dialog that is still showing.
        dismissLoading();
        loading = new ProgressDialog(context);
        loading.show();
    }

    public void dismissLoading() {
        if (loading != null) loading.dismiss();
        // Cleared so that a second call does nothing.
        loading = null;
    }
}
