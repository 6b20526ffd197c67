/*
 * Drives the account screens through LoginActivity and FslpUserCenterActivity with Robolectric,
 * picking each screen by the EXTRA_PAGE name. Each test types into fields, clicks a button and
 * compares the latest toast with a resource string or with fixed text. Every click idles the main
 * looper, so toasts and fragment work are done before the assertion. Input that passes every local
 * check goes on to a request, and the test expects that request to fail with a toast containing
 * 无法连接登录服务.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velviria.lorneto.pass.ui.FslpUserCenterActivity;
import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.TalvavanUserInFo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import account.UserSession;
import app.lorneto.IntentRouter;

/** The account screens through the sign-in stand-in: entries, field checks and the unreachable service. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Builds and fully sets up the activity, then idles the looper so fragments committed in
     * onCreate are attached before the caller looks them up.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The page name goes in EXTRA_PAGE, for example "register" or "forget". A null args bundle
     * adds nothing else to the intent.
     */
    private static LoginActivity page(String page, Bundle args) {
        Intent intent = new Intent().putExtra(LoginActivity.EXTRA_PAGE, page);
        if (args != null) intent.putExtras(args);
        return start(LoginActivity.class, intent);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Idling after performClick lets posted work, such as a toast or a started fragment, finish
     * before the test reads the result.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String string(Activity a, int id) {
        return a.getString(id);
    }

    @Test
    public void userCenterOpensPhoneLoginWhoseChecksRunBeforeTheUnreachableService() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.startUserCenter(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        FslpUserCenterActivity center = start(FslpUserCenterActivity.class, started);
        // The container id comes from the com.velviria.lorneto R class, not the login module's R,
        // because that module's activity owns the container.
        Fragment shown = center.getSupportFragmentManager().findFragmentById(com.velviria.lorneto.R.id.UserCenter_flContainer);
        assertTrue(shown instanceof PhoneLoginFragment);

        // The code button is pressed with the phone field still empty, so the phone check is the
        // one that fails.
        click(center, R.id.talvavan_login_virfy_number_btn);
        assertEquals(string(center, R.string.talvavan_login_error_phone), ShadowToast.getTextOfLatestToast());

        type(center, R.id.talvavan_login_phone_number_et, "13812345678");
        // The phone number is valid, so the confirm check gets as far as the code, and the
        // two-digit "12" is rejected there.
        type(center, R.id.talvavan_login_virfy_number_et, "12");
        click(center, R.id.talvavan_login_confirm_btn);
        assertEquals(string(center, R.string.talvavan_login_error_code), ShadowToast.getTextOfLatestToast());

        // A six-digit code passes every local check, so the attempt reaches the service and fails
        // with its own toast.
        type(center, R.id.talvavan_login_virfy_number_et, "123456");
        click(center, R.id.talvavan_login_confirm_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("无法连接登录服务"));

        // The close icon finishes the whole user-center activity, not just the fragment.
        click(center, R.id.QuickLogin_ivClose);
        assertTrue(center.isFinishing());
    }

    @Test
    public void startLoginOpensOneClickLoginWhichFailsAndOffersTheOtherWay() {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // startLogin only starts LoginActivity from the given activity. The test picks up that
        // intent and launches it, and the screen toasts at once that one-click login is
        // unavailable.
        UserSession.getInstance().getLoginManager().startLogin(web);
        LoginActivity login = start(LoginActivity.class, shadowOf(web).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("一键登录不可用"));

        click(login, R.id.talvavan_quick_login_btn);
        assertEquals(string(login, R.string.lingji_login_fragment_tip), ShadowToast.getTextOfLatestToast());

        // The other-way button starts a fresh LoginActivity on the "sms" page and finishes the
        // current one, so only one login screen stays open.
        click(login, R.id.talvavan_quick_other_btn);
        assertEquals("sms", shadowOf(login).getNextStartedActivity().getStringExtra(LoginActivity.EXTRA_PAGE));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerNeedsTheAgreementAndResetNeedsMatchingPasswords() {
        LoginActivity register = page("register", null);
        // The confirm button is clicked with every field empty, yet the toast is the privacy tip,
        // so the agreement check runs before any field check.
        click(register, R.id.talvavan_login_confirm_btn);
        assertEquals(string(register, R.string.talvavan_privacy_tip_txt), ShadowToast.getTextOfLatestToast());

        LoginActivity forget = page("forget", null);
        type(forget, R.id.talvavan_login_phone_number_et, "13812345678");
        type(forget, R.id.talvavan_login_virfy_number_et, "1234");
        ((EditText) forget.findViewById(R.id.talvavan_login_password_layout1).findViewById(R.id.talvavan_login_password_et)).setText("abc123");
        EditText again = forget.findViewById(R.id.talvavan_login_password_layout2).findViewById(R.id.talvavan_login_password_et);
        // The filter drops the hyphen and the space, so "abc-124 x" reads back "abc124x". That
        // still differs from "abc123", so confirming fails on the mismatch.
        again.setText("abc-124 x");
        assertEquals("abc124x", again.getText().toString());
        click(forget, R.id.talvavan_login_confirm_btn);
        assertEquals(string(forget, R.string.talvavan_login_error_password_diff), ShadowToast.getTextOfLatestToast());

        LoginActivity password = page("password", null);
        type(password, R.id.talvavan_login_virfy_number_et, "1234");
        ((EditText) password.findViewById(R.id.talvavan_login_password_layout2).findViewById(R.id.talvavan_login_password_et)).setText("abc");
        click(password, R.id.talvavan_login_confirm_btn);
        assertEquals(string(password, R.string.talvavan_login_error_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailResetAndTicketAndPhoneChangeCheckTheirFields() {
        LoginActivity email = page("forget_email", null);
        // The e-mail reset page reuses the phone field's id for the address. A value with no
        // e-mail shape fails when a code is requested.
        type(email, R.id.talvavan_login_phone_number_et, "not-an-address");
        click(email, R.id.talvavan_login_virfy_number_btn);
        assertEquals(string(email, R.string.talvavan_login_error_email), ShadowToast.getTextOfLatestToast());

        LoginActivity ticket = page("error_report", null);
        // With nothing typed, the ticket page asks for the phone number first. With both the phone
        // and the note filled, it reaches the service.
        click(ticket, R.id.talvavan_login_confirm_btn);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(ticket, R.id.edt_phone, "13812345678");
        type(ticket, R.id.edt_beizhu, "登录不了");
        click(ticket, R.id.talvavan_login_confirm_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("无法连接登录服务"));

        LoginActivity change = page("bind_phone", null);
        View old = change.findViewById(R.id.talvavan_login_phone_old_layout);
        ((EditText) old.findViewById(R.id.talvavan_login_phone_number_et)).setText("13812345678");
        // The old-number check runs locally: a number that differs from the one the page expects
        // is refused before any request is made.
        click(change, R.id.talvavan_login_old_confirm_btn);
        assertEquals("输入的原手机号码不对", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailRegisterAsksForAnEmailCodeAndTheAgreementLinkShowsTheAgreement() {
        LoginActivity register = page("register", null);
        type(register, R.id.talvavan_login_phone_number_et, "not-an-address");
        click(register, R.id.talvavan_login_virfy_number_btn);
        assertEquals(string(register, R.string.talvavan_login_error_email), ShadowToast.getTextOfLatestToast());
        // The register page takes an e-mail address in the phone field. A well-formed address gets
        // as far as the code request.
        type(register, R.id.talvavan_login_phone_number_et, "li@mail.example");
        click(register, R.id.talvavan_login_virfy_number_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("无法连接登录服务"));

        click(register, R.id.talvavan_quick_privacy_text2);
        // The agreement link opens another LoginActivity. The test starts it from the captured
        // intent and reads the agreement text from talvavan_privacy_tv.
        LoginActivity agreement = start(LoginActivity.class, shadowOf(register).getNextStartedActivity());
        assertEquals(string(agreement, R.string.talvavan_agreement_txt),
                ((android.widget.TextView) agreement.findViewById(R.id.talvavan_privacy_tv)).getText().toString());
    }

    @Test
    public void aPastedPasswordKeepsItsFirstEighteenLettersAndDigits() {
        LoginActivity password = page("password", null);
        LoginActivity forget = page("forget", null);
        // Covers every password row on the two pages, so each of them must carry the same filter.
        for (View row : new View[]{password.findViewById(R.id.talvavan_login_password_layout2), password.findViewById(R.id.talvavan_login_password_layout3),
                forget.findViewById(R.id.talvavan_login_password_layout1), forget.findViewById(R.id.talvavan_login_password_layout2)}) {
            EditText edit = row.findViewById(R.id.talvavan_login_password_et);
            edit.setText("abcdef ghijkl-mnopqr stuv");
            // Removing the spaces and the hyphen from "abcdef ghijkl-mnopqr stuv" leaves 22
            // characters; the filter keeps the first 18, which end at "r".
            assertEquals("abcdefghijklmnopqr", edit.getText().toString());
        }
    }

    @Test
    public void aNicknameChangedInTheDialogIsTheOneSaved() {
        LoginActivity page = page("profile", null);
        ProfileFragment profile = (ProfileFragment) page.getSupportFragmentManager().findFragmentById(com.velviria.lorneto.R.id.UserCenter_flContainer);
        TalvavanUserInFo user = new TalvavanUserInFo();
        user.setNickName("Lin");
        // onUserInfoLoaded fills userInfo with "Lin". The nickname dialog starts from that value
        // and writes back into the same object.
        profile.onUserInfoLoaded(user);
        profile.showNickNameDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Mei");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Mei", profile.userInfo.getNickName());
    }
}
