/*
 * Inflates the SMS layout as its content and logs in through loginApi.loginByCode with the phone
 * and the typed code, with this fragment as the callback. Failures show the given message as a
 * toast, and dismissing also finishes the host activity.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velviria.talvavan.login.R;

import app.base.ToastHelper;

/**
 * Phone and SMS-code login, the other way in from the one-click screen; closing it leaves the host.
 */
public class PhoneLoginFragment extends QuickLoginFragment {
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_sms_frag, container, false);
    }

    @Override
    public void submitLogin() {
        loginApi.loginByCode(getActivity(), getPhone(), verifyEdit.getText().toString().trim(), this);
    }

    @Override
    public void onLoginFailed(String message) {
        ToastHelper.getInstance().showMessage(getActivity(), message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // getActivity is null once the fragment is detached, so finishing is skipped then.
        if (getActivity() != null) getActivity().finish();
    }
}
