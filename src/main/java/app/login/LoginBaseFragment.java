/*
 * Finds the shared form views in onViewCreated and routes their clicks. The confirm button goes to
 * onConfirm, which subclasses take over through onLoginClicked. The code button runs a phone check
 * and then a code request to LoginApi, with this fragment as the callback. The area button opens a
 * picker that sets countryIndex. The getters read the views, so they work only after
 * onViewCreated.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velviria.talvavan.login.R;

import account.UserSession;
import app.base.BaseTitleFragment;
import app.base.ToastHelper;
import app.check.LoginValidator;
import app.config.LoginConfig;
import app.helper.LoginApi;

/**
 * Base of the account forms: the phone (or account) row with its area code, the verify-code row and the
 * confirm button. The subclasses name the same views under several fields, so each alias points at one view.
 */
public abstract class LoginBaseFragment extends BaseTitleFragment implements View.OnClickListener, LoginApi.LoginApiCallback {
    protected EditText phoneEdit, phoneNumberEdit, phoneInput, accountEdit;
    protected EditText verifyCodeEdit, codeEdit;
    protected Button sendCodeButton, areaCodeButton, loginButton;
    protected TextView actionTextView;
    protected View chinaOnlyView, passwordLayout, rootView;
    protected Point screenSize = new Point();
    /**
     * Index into countryCodes, areaCodeLabels and countryNames, which run in the same order; 0 is
     * +86, which counts as domestic.
     */
    protected int countryIndex;
    protected int[] countryCodes = {86, 852, 853, 886, 1, 65};
    protected String[] areaCodeLabels = {"+86", "+852", "+853", "+886", "+1", "+65"};
    protected String[] countryNames = {"中国大陆 +86", "中国香港 +852", "中国澳门 +853", "中国台湾 +886", "美国/加拿大 +1", "新加坡 +65"};
    protected InputMethodManager inputMethodManager, inputManager;
    protected boolean showPassword, passwordVisible;
    protected LoginApi loginHelper = new LoginApi();
    /**
     * Taken from the session once, when the fragment is constructed.
     */
    protected LoginConfig loginCallback = UserSession.getInstance().getLoginConfig();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Fills screenSize with the display size in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        inputMethodManager = inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        phoneEdit = phoneNumberEdit = phoneInput = accountEdit = view.findViewById(R.id.talvavan_login_phone_number_et);
        verifyCodeEdit = codeEdit = view.findViewById(R.id.talvavan_login_virfy_number_et);
        sendCodeButton = view.findViewById(R.id.talvavan_login_virfy_number_btn);
        areaCodeButton = view.findViewById(R.id.talvavan_login_phone_number_area_btn);
        loginButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        // A Button is a TextView, so the confirm button doubles as the action text.
        actionTextView = loginButton;
        chinaOnlyView = areaCodeButton;
        passwordLayout = view.findViewById(R.id.talvavan_login_password_layout1);
        // findViewById gives null for a view the layout lacks, and such views get no listener.
        for (View v : new View[]{sendCodeButton, areaCodeButton, loginButton}) {
            if (v != null) v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            hideKeyboard();
            onConfirm();
        } else if (v == sendCodeButton) {
            hideKeyboard();
            // The check is told whether the number is domestic; only a number that passes leads to
            // the request, which sends the area code and the same number.
            if (LoginValidator.checkPhone(getActivity(), countryIndex == 0, getPhoneNumber())) {
                loginHelper.requestVerifyCode(getActivity(), getAreaCode(), null, getPhoneNumber(), countryIndex == 0, this);
            }
        } else if (v == areaCodeButton) {
            new AlertDialog.Builder(getActivity()).setItems(countryNames, (dialog, which) -> {
                // Only the choice is stored; getPhoneNumber and getAreaCode read countryIndex on
                // every call, so the next request uses the new area.
                countryIndex = which;
                areaCodeButton.setText(areaCodeLabels[which]);
            }).show();
        }
    }

    public void onConfirm() {
        onLoginClicked();
    }

    /**
     * Empty hook: the confirm button does nothing unless a subclass overrides this.
     */
    public void onLoginClicked() {
    }

    protected void hideKeyboard() {
        hideSoftInput();
    }

    protected void hideSoftInput() {
        if (inputMethodManager == null) return;
        // Fields the layout lacks are skipped.
        for (View v : new View[]{phoneEdit, codeEdit}) {
            if (v != null) inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /** 1 login, 2 register, 3 reset password. */
    public int getPageType() {
        return 1;
    }

    /**
     * Follows the page type unless a subclass returns its own value.
     */
    public int getCodeType() {
        return getPageType();
    }

    /** The number as typed for the first area, else "00", the area code and the number. */
    public String getPhoneNumber() {
        String phone = phoneEdit.getText().toString().trim();
        // Example: with countryIndex 1 and 91234567 typed, the result is 0085291234567; with index
        // 0 the typed digits go out unchanged.
        return countryIndex == 0 ? phone : "00" + countryCodes[countryIndex] + phone;
    }

    public String getEmail() {
        return phoneEdit.getText().toString().trim();
    }

    public String getAreaCode() {
        return String.valueOf(countryCodes[countryIndex]);
    }

    public String getVerifyCode() {
        // Returns an empty string when the layout has no code field.
        return codeEdit == null ? "" : codeEdit.getText().toString().trim();
    }

    public String getToken() {
        return UserSession.getInstance().getToken();
    }

    public LoginConfig getLoginCallback() {
        return loginCallback;
    }

    @Override
    public void showImageVerify(Bitmap bitmap, String errorHint) {
    }

    @Override
    public void onVerifyCodeSent() {
        ToastHelper.getInstance().show(getActivity(), R.string.talvavan_login_hint_password_7);
    }

    @Override
    public void onLoginFailed(String message) {
        ToastHelper.getInstance().showMessage(getActivity(), message);
    }
}
