/*
 * Abstract base for a phone verification-code login screen. initViews wires the phone, code, login
 * and close views to onClick. The send button validates the phone and asks LoginApi for a code
 * with this fragment as callback, and onVerifyCodeSent then starts the 60-second countdown built
 * in onViewCreated. Subclasses decide what login does by implementing submitLogin. Button taps are
 * logged through WjGa.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velviria.talvavan.login.R;

import app.analytics.WjGa;
import app.base.BaseFragment;
import app.base.ToastHelper;
import app.check.LoginValidator;
import app.config.LoginConfig;
import account.UserSession;
import app.helper.LoginApi;

public abstract class QuickLoginFragment extends BaseFragment implements View.OnClickListener, LoginApi.LoginApiCallback {
    protected EditText phoneEdit;
    protected View verifyLayout;
    protected EditText verifyEdit;
    protected Button sendCodeButton;
    protected Button loginButton;
    protected ImageView closeButton;
    protected InputMethodManager inputMethodManager;

    /**
     * Refreshed from UserSession each time the view is created.
     */
    protected LoginConfig loginConfig;
    protected LoginApi loginApi;
    protected CountDownTimer countDownTimer;

    /**
     * Trimmed on every call. sendVerifyCode reads it twice, once to validate and once to send.
     */
    public String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    protected void initViews(View view) {
        // Logs an analytics event each time the views are set up.
        WjGa.trackEvent(getActivity(), "1024_plug_enter_login_tianji ");
        phoneEdit = view.findViewById(R.id.talvavan_login_phone_number_et);
        verifyLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyEdit = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        sendCodeButton = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(this);
        loginButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        loginButton.setOnClickListener(this);
        closeButton = view.findViewById(R.id.QuickLogin_ivClose);
        closeButton.setOnClickListener(this);
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode() {
        // An invalid number stops here with no request, so the countdown never starts.
        if (!LoginValidator.checkPhone(getActivity(), true, getPhone())) {
            return;
        }

        // The outcome comes back through this fragment's LoginApiCallback methods, such as
        // onVerifyCodeSent.
        loginApi.requestVerifyCode(getActivity(), null, null, getPhone(),
                true, this);
    }

    /**
     * 提交登录
     */
    public abstract void submitLogin();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment in onCreate, before any view exists, so the send button can
        // use it.
        loginApi = new LoginApi(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is built in onViewCreated, so it is null if onViewCreated never ran; cancelling stops further ticks
        // from touching the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginConfig = UserSession.getInstance().getLoginConfig();
        initViews(view);
        //发送短信验证码60S计时器
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setClickable(false);
                sendCodeButton.setEnabled(false);
                // Whole seconds come from integer division, so 42700 ms left gives 42 in the
                // formatted label.
                long time = millisUntilFinished / 1000;
                sendCodeButton.setText(getString(R.string.talvavan_login_quick_send_code, String.valueOf(time)));
            }

            @Override
            public void onFinish() {
                sendCodeButton.setClickable(true);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.talvavan_login_quick_number_text);
            }
        };
    }

    @Override
    public void showImageVerify(Bitmap bitmap, String errorHint) {
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by identity against the fields. Each action hides the keyboard first,
        // and the analytics label is logged after the action starts.
        if (view == sendCodeButton) {
            hideKeyboard();
            sendVerifyCode();
            WjGa.trackEventWithLabel(getActivity(), "plug_login_btn", "获取验证码");
        } else if (view == loginButton) {
            hideKeyboard();
            submitLogin();
            WjGa.trackEventWithLabel(getActivity(), "plug_login_btn", "登录");
        } else if (view == closeButton) {
            // The close button only dismisses. No request is made.
            dismiss();
        }
    }

    protected void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // A null service quits early and leaves the keyboard up.
        if (inputMethodManager == null) {
            return;
        }

        // Both fields are covered, whichever one has focus.
        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(verifyEdit.getWindowToken(), 0);
    }

    @Override
    public void onVerifyCodeSent() {
        // The countdown starts only once the code is reported sent. It needs the timer that onViewCreated
        // creates, so this must not arrive before onViewCreated.
        countDownTimer.start();
        ToastHelper.getInstance().show(getActivity(), R.string.talvavan_login_hint_password_7);
    }

}
