/*
 * Resets a password by email. The user types an email into the phone-number field and requests a
 * code, which is sent only after LoginValidator.checkEmail passes. The user then enters the code
 * and a new password, and confirming hides the keyboard and calls LoginApi.resetPasswordByEmail.
 * The 60-second CountDownTimer built in initViews is started only when the code request succeeds,
 * which disables the send button until it finishes, and onDestroy cancels it. A successful reset
 * shows a toast and finishes the activity two seconds later.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.LoginHttpRequests;

import app.base.BaseTitleFragment;
import app.check.LoginValidator;
import app.helper.LoginApi;
import app.helper.PasswordVisibilityHelper;
import net.jalvovia.callback.HttpCallback;
import app.net.error.ErrorParser;
import net.jalvovia.response.HttpResponse;
import toast.ToastUtils;

public class ForgetEmailFragment extends BaseTitleFragment {
    /**
     * Holds the email address despite its name. initViews turns it into a plain text field.
     */
    private EditText phoneEdit;
    private Button phoneAreaButton;
    private Button confirmButton;
    protected View verifyLayout;
    protected EditText verifyEdit;
    protected Button sendCodeButton;
    protected EditText passwordEdit;
    protected ImageView passwordToggle;
    /**
     * Flipped on each tap of passwordToggle and passed to PasswordVisibilityHelper. It starts
     * hidden.
     */
    protected boolean passwordVisible = false;
    /**
     * Fetched lazily by hideKeyboard and cached after the first successful lookup.
     */
    protected InputMethodManager inputMethodManager;

    protected CountDownTimer countDownTimer;
    protected LoginApi loginApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginApi = new LoginApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is built in initViews, so it stays null if the view was never created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
        initViews(view);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_forget_email_frag, container, false);
    }

    protected void initViews(View view) {
        phoneEdit = view.findViewById(R.id.talvavan_login_phone_number_et);
        // Plain text input allows the characters an email needs. The area-code button is hidden
        // because an email has no area code.
        phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        phoneEdit.setHint(R.string.talvavan_login_hint_phone1);
        phoneAreaButton = view.findViewById(R.id.talvavan_login_phone_number_area_btn);
        phoneAreaButton.setVisibility(View.GONE);
        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setText(oms.mmc.R.string.oms_mmc_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                submit();
            }
        });


        verifyLayout = view.findViewById(R.id.talvavan_login_virfy_number_layout);
        verifyEdit = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_et);
        sendCodeButton = verifyLayout.findViewById(R.id.talvavan_login_virfy_number_btn);
        sendCodeButton.setClickable(true);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = phoneEdit.getText().toString().trim();
                // An address that fails checkEmail sends no request and leaves the timer stopped.
                if (LoginValidator.checkEmail(getActivity(), phoneNum)) {
                    LoginHttpRequests.sendEmailCode(phoneEdit.getText().toString().trim(), new HttpCallback() {
                        @Override
                        public void onSuccess(HttpResponse<String> response) {
                            // The countdown starts only on a successful send, so a failed request
                            // leaves the button usable for a retry. countDownTimer is assigned
                            // later in initViews, but this callback can only run after a click,
                            // and by then it is set.
                            countDownTimer.start();
                            ToastUtils.show(getActivity(),"已发送验证码到邮件");
                        }

                        @Override
                        public void onError(HttpResponse<String> response) {
                            ToastUtils.show(getActivity(), ErrorParser.parse(response).getMessage());

                        }
                    });

                }
            }
        });

        //发送验证码60S计时器
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setClickable(false);
                sendCodeButton.setEnabled(false);
                // Integer division truncates, so 59400 ms left shows 59S. Each tick disables the
                // button again, so it stays locked for the whole minute.
                long time = millisUntilFinished / 1000;
                sendCodeButton.setText("已发送(" + time + "S)");
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its normal label once the 60 seconds pass.
                sendCodeButton.setClickable(true);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(R.string.talvavan_login_quick_number_text);
            }
        };

        passwordEdit = view.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = view.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordVisible=!passwordVisible;
                PasswordVisibilityHelper.setPasswordVisible(passwordEdit, passwordToggle, passwordVisible);
            }
        });
        passwordEdit.setHint(R.string.talvavan_login_hint_password_2);//重置密码界面


    }

    protected void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // If the service lookup returns null, the method quits and the keyboard stays up.
        if (inputMethodManager == null) {
            return;
        }
        // Only phoneEdit's window token is used. The other fields sit in the same window.
        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
    }

    /**
     * 确认按钮业务
     */
    public  void submit() {
        submitReset();
    }

    /**
     * 重置密码
     */
    protected void submitReset() {

        // The three values are only trimmed. No check is made here before the request.
        String phone = this.phoneEdit.getText().toString().trim();
        String passWord = this.passwordEdit.getText().toString().trim();
        String verifyCode=this.verifyEdit.getText().toString().trim();
        loginApi.resetPasswordByEmail(getActivity(), phone, passWord, verifyCode, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> data) {
                ToastUtils.show(getActivity(),"密码找回成功，请用新密码登录");
                finishDelayed();
            }

            @Override
            public void onError(HttpResponse<String> data) {
                // On error the screen stays open, so the user can correct the input and retry.
                ToastUtils.show(getActivity(), ErrorParser.parse(data).getMessage());
            }
        });
    }

    protected void updateTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_forget_password_text2);
    }

    public void finishDelayed() {

        // Finishing waits 2000 ms, so the success toast shows on the still-open screen.
        confirmButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time the delay ends, so a null activity is
                // skipped.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 2000);
    }
}
