/*
 * Registration screen built on LoginBaseFragment's shared login form. It reads the device country
 * code once: for CN the account field takes a phone number and a China-only view is shown;
 * elsewhere it takes plain text and the verification code is sent by email. Registering needs the
 * privacy box checked and passes area code, account, password, code and an email flag to
 * loginHelper.
 */
package app.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.LoginHttpRequests;

import oms.mmc.util.BaseClickListener;

import account.UserSession;

import util.CountryHelper;
import app.helper.PasswordVisibilityHelper;

import app.base.ToastHelper;
import app.check.LoginValidator;
import app.net.error.ErrorParser;
import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;

import app.fortune2.ActivityUtils;

public class RegisterFragment extends LoginBaseFragment implements CompoundButton.OnCheckedChangeListener {

    /* @zh 是否是中国区 */
    private boolean isChinese;

    protected EditText passwordEdit;

    protected ImageView passwordToggle;

    protected CheckBox acceptCheck;

    protected Button otherAccountButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();

        // Comparing from the constant's side means a null country code counts as non-China instead
        // of throwing.
        isChinese = "CN".equalsIgnoreCase(CountryHelper.getCountryCode(getActivity()));
        setupRegisterForm(view, isChinese);
        ActivityUtils.trackEvent(getActivity(), "plug_enter_register");
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_register_frag, parent, false);
    }

    /**
     * Besides the base fields, hides a keyboard opened from the password field this class sets up.
     */
    @Override
    protected void hideSoftInput() {
        super.hideSoftInput();
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    /**
     * Empty: the box's state is only read when register is tapped.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        // Outside China the account is an email address, so its code goes by email.
        if (v == sendCodeButton && !isChinese) {
            hideKeyboard();
            // No request is sent unless checkEmail accepts the address.
            if (LoginValidator.checkEmail(getActivity(), getEmail())) {
                // Success and failure go to the base class's shared code-sent and failure
                // handlers.
                LoginHttpRequests.sendEmailCode(getEmail(), new HttpCallback() {
                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        onVerifyCodeSent();
                    }

                    @Override
                    public void onError(HttpResponse<String> response) {
                        onLoginFailed(ErrorParser.parse(response).getMessage());
                    }
                });
            }
            // Returns early so super.onClick never handles the send-code click outside China.
            return;
        }
        // The base class handles its own views first; the checks below catch this class's two
        // extra buttons.
        super.onClick(v);
        if (v.getId() == R.id.talvavan_login_password_iv) {
            // passwordVisible lives in the base class; it is flipped before the helper applies it.
            passwordVisible = !passwordVisible;
            togglePasswordVisibility();
        } else if (v.getId() == R.id.talvavan_login_other_account_btn) {
            // With no callback the click does nothing and the screen stays open.
            if (loginCallback != null) {
                loginCallback.openOtherAccount(getActivity());
                getActivity().finish();
            }
        }
    }

    @Override
    public void onLoginClicked() {
        // Registration is blocked until the privacy box is checked.
        if (!acceptCheck.isChecked()) {
            ToastHelper.getInstance().show(getActivity(), R.string.talvavan_privacy_tip_txt);
            return;
        }

        submitRegister();
    }

    @Override
    public int getPageType() {
        return 2;
    }

    protected void setupRegisterForm(final View view, boolean chinese) {
        // Reuses the base form's login button as the register button.
        loginButton.setText(R.string.talvavan_login_login_regist);
        // In China the field opens a phone keypad; elsewhere it takes free text with another hint,
        // since the account is then an email.
        if (chinese) {
            phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
            chinaOnlyView.setVisibility(View.VISIBLE);
        } else {
            phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneInput.setHint(R.string.talvavan_login_hint_phone1);
            chinaOnlyView.setVisibility(View.GONE);
        }
        // Shown explicitly because submitRegister reads passwordEdit.
        passwordLayout.setVisibility(View.VISIBLE);
        passwordEdit = (EditText) view.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = (ImageView) view.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);
        passwordEdit.setHint(R.string.talvavan_login_hint_password_2);

        acceptCheck = (CheckBox) view.findViewById(R.id.talvavan_login_accept_ck);
        acceptCheck.setOnCheckedChangeListener(this);
        otherAccountButton = (Button) view.findViewById(R.id.talvavan_login_other_account_btn);
        otherAccountButton.setOnClickListener(this);


        TextView privacy_btn = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView xieyi_btn = (TextView) view.findViewById(R.id.talvavan_quick_privacy_text2);

        // The agreement links may be absent from this layout; missing ones are skipped.
        if (privacy_btn != null) {
            privacy_btn.setOnClickListener(new BaseClickListener() {
                @Override
                protected void onViewClick(View v) {
                    UserSession.getInstance().getLoginHandler().openAgreement(RegisterFragment.this.getActivity(), 1);
                }
            });
        }
        if (xieyi_btn != null) {
            xieyi_btn.setOnClickListener(new BaseClickListener() {
                @Override
                protected void onViewClick(View v) {
                    UserSession.getInstance().getLoginHandler().openAgreement(RegisterFragment.this.getActivity(), 2);
                }
            });
        }
    }

    protected void submitRegister() {
        // Both values are trimmed, so leading or trailing spaces typed in the password are dropped
        // too.
        String username = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // The last argument is true outside China, matching the email-based account there.
        loginHelper.register(getActivity(), getAreaCode(), username, password, getVerifyCode(), !isChinese);
    }

    public void togglePasswordVisibility() {
        // Applies the current passwordVisible state to the field and its toggle icon.
        PasswordVisibilityHelper.setPasswordVisible(passwordEdit, passwordToggle, passwordVisible);
    }

    protected void setupTitleBar() {
        getTitleBar().setTitle(R.string.talvavan_login_login_regist_text);
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole activity, not just this fragment.
                getActivity().finish();
            }
        });
    }
}
