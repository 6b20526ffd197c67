/*
 * Runs a change-password screen. onCreate builds the LoginApi, and onViewCreated sets the title
 * and wires the views. If the session holds a phone, it is filled in and locked. The two password
 * fields are filtered as the user types to letters and digits, 18 at most. Both visibility toggles
 * flip one shared flag. onConfirm passes the code field and the two password fields to
 * modifyPassword.
 */
package app.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velviria.talvavan.login.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.helper.LoginApi;
import app.helper.PasswordVisibilityHelper;
import account.UserSession;

/**
 * 修改密码的 Fragment。
 */
public class PasswordFragment extends LoginBaseFragment {
    protected Button confirmButton;
    protected ImageView passwordToggle;
    protected ImageView confirmPasswordToggle;
    protected EditText passwordEdit;
    protected EditText confirmPasswordEdit;
    protected View passwordLayout;
    protected LoginApi presenter;
    protected View confirmPasswordLayout;
    protected boolean passwordVisible = false; // 是否显示明文

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before the view exists, so submitPassword can always use it.
        presenter = new LoginApi();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setModifyTitle();
        initViews(view);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_modified_frag, container, false);
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // Closes the keyboard for both password fields, since either may hold focus.
        inputMethodManager.hideSoftInputFromWindow(confirmPasswordEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
    }

    @Override
    public void onConfirm() {
        submitPassword();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Either icon flips the single shared flag, so both fields always switch visibility
        // together.
        if (v == confirmPasswordToggle || v == passwordToggle) {
            passwordVisible = !passwordVisible;
            togglePasswordVisibility();
        }
    }

    protected void initViews(View containerView) {
        String phone = UserSession.getInstance().getPhone();
        // A null or empty phone leaves the field empty and editable.
        if (!TextUtils.isEmpty(phone)) {
            phoneNumberEdit.setText(phone);
            phoneNumberEdit.setEnabled(false);
        }
        confirmButton = containerView.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(R.string.talvavan_login_login_save);

        passwordLayout = containerView.findViewById(R.id.talvavan_login_password_layout2);
        // Both password layouts contain the same child ids, so each lookup is scoped to its own
        // layout to get distinct views.
        passwordEdit = passwordLayout.findViewById(R.id.talvavan_login_password_et);
        passwordToggle = passwordLayout.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle.setOnClickListener(this);
        passwordEdit.setHint(R.string.talvavan_login_hint_password_3);

        confirmPasswordLayout = containerView.findViewById(R.id.talvavan_login_password_layout3);
        confirmPasswordEdit = confirmPasswordLayout.findViewById(R.id.talvavan_login_password_et);
        confirmPasswordToggle = confirmPasswordLayout.findViewById(R.id.talvavan_login_password_iv);
        confirmPasswordToggle.setOnClickListener(this);
        confirmPasswordEdit.setHint(R.string.talvavan_login_hint_password_4);

        // 输入时输入框有实时监听，只能输入字母和数字
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the whole text on each change: it removes every non-alphanumeric
                // character, then cuts to 18. For example, "ab c!12" becomes "abc12".
                String str = passwordEdit.getText().toString();
                String regEx = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(str);
                String all = m.replaceAll("").trim();
                // Anything past 18 characters is cut off.
                if (all.length() > 18) {
                    all = all.substring(0, 18);
                }
                // setText fires this watcher again, but the second pass finds the text already
                // clean and stops. Comparing first avoids endless recursion, and the cursor is
                // then put at the end.
                if (!str.equals(all)){
                    passwordEdit.setText(all);
                    passwordEdit.setSelection(all.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same filter as the first password field, so both fields obey one rule.
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = confirmPasswordEdit.getText().toString();
                String regEx = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(str);
                String all = m.replaceAll("").trim();
                if (all.length() > 18) {
                    all = all.substring(0, 18);
                }
                if (!str.equals(all)){
                    confirmPasswordEdit.setText(all);
                    confirmPasswordEdit.setSelection(all.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void submitPassword() {
        String oldpwd = passwordEdit.getText().toString().trim();
        String newpwd = confirmPasswordEdit.getText().toString().trim();
        // Arguments go to modifyPassword in this order: code field, first password field, second
        // password field.
        String rePwd = codeEdit.getText().toString().trim();
        presenter.modifyPassword(getActivity(),rePwd,oldpwd, newpwd);
    }

    /** 修改 EditText 显示密码或不显示密码 */
    public void togglePasswordVisibility() {
        // Applies the shared flag to both fields and their icons, so they cannot drift apart.
        PasswordVisibilityHelper.setPasswordVisible(passwordEdit, passwordToggle, passwordVisible);
        PasswordVisibilityHelper.setPasswordVisible(confirmPasswordEdit, confirmPasswordToggle, passwordVisible);
    }

    /** 设置标题：修改密码 */
    protected void setModifyTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_modified_password_text);
    }

}
