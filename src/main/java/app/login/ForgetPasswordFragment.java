/*
 * Resets a password with a phone number and a verification code, adding two password fields to the
 * fields inherited from LoginBaseFragment. Confirming runs submit, which passes the phone number,
 * the code and both passwords to loginHelper.resetPassword with the inherited login callback. Both
 * password fields are filtered as the user types. One shared showPassword flag governs the
 * visibility of both.
 */
package app.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.talvavan.login.R;

import java.util.regex.Pattern;

import app.helper.PasswordVisibilityHelper;

public class ForgetPasswordFragment extends LoginBaseFragment {
    protected View passwordLayout1;
    protected EditText passwordEdit;
    protected ImageView passwordToggle1;
    protected View passwordLayout2;
    protected EditText confirmPasswordEdit;
    protected ImageView confirmPasswordToggle;

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
        initViews(view);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_forget_frag, container, false);
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // After the base class hides its own fields, both password fields are cleared of the
        // keyboard through the inherited inputManager.
        inputManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(confirmPasswordEdit.getWindowToken(), 0);
    }

    @Override
    public void onConfirm() {
        submit();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Either toggle flips the one shared flag, so both fields always show or hide together.
        if (view == passwordToggle1 || view == confirmPasswordToggle) {
            showPassword = !showPassword;
            updatePasswordVisibility();
        }
    }

    @Override
    public int getPageType() {
        return 3;
    }

    /**
     * 提交
     */
    protected void submit() {
        String inputNum = verifyCodeEdit.getText().toString().trim();
        String password1 = passwordEdit.getText().toString().trim();
        String password2 = confirmPasswordEdit.getText().toString().trim();
        // Both passwords are passed as typed after trimming. No match check is made in this class.
        loginHelper.resetPassword(getActivity(), getPhoneNumber(), inputNum,
                password1, password2, getLoginCallback());
    }

    protected void initViews(View view) {

        // loginButton comes from the base class and is relabelled here as a save button.
        loginButton.setText(R.string.talvavan_login_login_save);
        passwordLayout1 = view.findViewById(R.id.talvavan_login_password_layout1);
        // Both layouts contain views with the same ids, so each lookup is scoped to its own layout
        // to get two distinct fields and toggles.
        passwordEdit = passwordLayout1.findViewById(R.id.talvavan_login_password_et);
        passwordToggle1 = passwordLayout1.findViewById(R.id.talvavan_login_password_iv);
        passwordToggle1.setOnClickListener(this);
        passwordEdit.setHint(R.string.talvavan_login_hint_password_3);
        passwordLayout2 = view.findViewById(R.id.talvavan_login_password_layout2);
        confirmPasswordEdit = passwordLayout2.findViewById(R.id.talvavan_login_password_et);
        confirmPasswordToggle = passwordLayout2.findViewById(R.id.talvavan_login_password_iv);
        confirmPasswordToggle.setOnClickListener(this);
        confirmPasswordEdit.setHint(R.string.talvavan_login_hint_password_4);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                String editable = passwordEdit.getText().toString();
                // Drops every character that is not an ASCII letter or digit, then cuts the result
                // to 18 characters. For example, "ab c#12" becomes "abc12", and a 20-character
                // entry keeps its first 18.
                String str = Pattern.compile("[^a-zA-Z0-9]").matcher(editable).replaceAll("").trim();
                //最多输入18个字符
                if (str.length() > 18) {
                    str = str.substring(0, 18);
                }
                // setText fires onTextChanged again. On that pass the text already equals its
                // filtered form, so this check ends the recursion. The cursor is then moved to the
                // end.
                if (!editable.equals(str)) {
                    passwordEdit.setText(str);
                    passwordEdit.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //最多输入18个字符
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Uses the same filter as the first field: letters and digits only, at most 18
                // characters, and setText only when the text changed.
                String editable = confirmPasswordEdit.getText().toString();
                String str = Pattern.compile("[^a-zA-Z0-9]").matcher(editable).replaceAll("").trim();
                if (str.length() > 18) {
                    str = str.substring(0, 18);
                }
                if (!editable.equals(str)) {
                    confirmPasswordEdit.setText(str);
                    confirmPasswordEdit.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    public void updatePasswordVisibility() {
        // Applies the shared flag to both fields and their toggle icons.
        PasswordVisibilityHelper.setPasswordVisible(passwordEdit, passwordToggle1, showPassword);
        PasswordVisibilityHelper.setPasswordVisible(confirmPasswordEdit, confirmPasswordToggle, showPassword);
    }

    protected void updateTitle() {
        getTitleBar().setTitle(R.string.talvavan_login_forget_password_text2);
    }
}
