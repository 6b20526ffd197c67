/*
 * Collects a phone number, or in email mode an email address, plus a verification code, and hands
 * them with a ThirdUserInFo to LoginApi.bindAccount to link a third-party account. onViewCreated
 * reads the "type" argument first, because updateTitle and initViews both branch on the resulting
 * mode. Confirming through onConfirm then runs submitBind.
 */
package app.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import app.helper.LoginApi;

/**
 * Binds a third-party account to a phone number, or to an email address when the "type" string
 * from getArguments() is "email".
 */
public class BindPhoneFragment extends LoginBaseFragment {
    protected LoginApi loginApi;
    private boolean phoneMode = true; // 是否绑定手机
    protected Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginApi = new LoginApi();
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here. Any other or missing type keeps phone mode, and
        // the flag must be set before updateTitle and initViews, which both read it.
        if ("email".equals(getArguments().getString("type"))) {
            phoneMode = false;
        }
        updateTitle();
        initViews(view);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_bindphone_frag, container, false);
    }

    @Override
    public void onConfirm() {
        submitBind();
    }

    protected void initViews(View view) {
        // Email mode reuses the phone field as plain text input and hides the area-code button,
        // since an email has no area code. Phone mode keeps the layout as inflated.
        if (!phoneMode) {
            phoneEdit = view.findViewById(R.id.talvavan_login_phone_number_et);
            phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            phoneEdit.setHint(R.string.talvavan_login_hint_phone1);
            areaCodeButton = view.findViewById(R.id.talvavan_login_phone_number_area_btn);
            areaCodeButton.setVisibility(View.GONE);
        }
        confirmButton = view.findViewById(R.id.talvavan_login_confirm_btn);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(R.string.talvavan_login_login_save);
    }

    /**
     * 提交绑定
     */
    protected void submitBind() {
        ThirdUserInFo thirdUserInFo = (ThirdUserInFo) getArguments().getSerializable("data");
        // Without a ThirdUserInFo under "data", nothing is sent and no message is shown.
        if (thirdUserInFo == null) {
            return;
        }

        String inputNum = verifyCodeEdit.getText().toString().trim();
        // The mode picks which inherited value is sent. The code is trimmed but not checked here.
        loginApi.bindAccount(getActivity(), thirdUserInFo, phoneMode ? getPhoneNumber() : getEmail(), inputNum);
    }

    protected void updateTitle() {
        if (phoneMode) {
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_9);
        } else {
            getTitleBar().setTitle(R.string.talvavan_login_hint_phone_90);
        }
    }
}
