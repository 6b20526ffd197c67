/*
 * Screen for sending a problem report: the user types a phone number and a description, and the
 * confirm button posts them, with any user info passed in the fragment arguments, through
 * FeedbackApi while a progress dialog is shown. Results appear as toasts, with the error text
 * taken from ErrorParser. A second button opens customer service through the session's login
 * handler.
 */
package app.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.FeedbackApi;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import com.lzy.okgo.callback.StringCallback;

import app.base.BaseTitleFragment;

import account.UserSession;

import com.lzy.okgo.model.Response;

import app.net.error.ErrorParser;

import toast.ToastUtils;

public class ErrorReportFragment extends BaseTitleFragment {
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_senderror_frag, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();
        // Captured by the click listener below, so their text is read at click time, not here.
        EditText phoneEdit = (EditText) view.findViewById(R.id.edt_phone);
        EditText remarkEdit = (EditText) view.findViewById(R.id.edt_beizhu);

        view.findViewById(R.id.talvavan_login_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in order and only the first empty one is reported.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.show(getActivity(), "请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
                    ToastUtils.show(getActivity(), "请输入您的问题");
                    return;
                }
                Bundle args = getArguments();
                ThirdUserInFo userInFo = null;
                if (args != null) {
                    // Arguments are optional; with none, or no "data" entry, the report is sent
                    // with null user info.
                    userInFo = (ThirdUserInFo) args.getSerializable("data");
                }

                // The dialog is dismissed in both callbacks, so it closes whether the request
                // succeeds or fails.
                final ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.show();
                FeedbackApi.sendErrorReport(getActivity(),
                        phoneEdit.getText().toString(),
                        remarkEdit.getText().toString(),
                        userInFo, new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                dialog.dismiss();
                                // Success only shows a toast; the screen stays open and both
                                // fields keep their text.
                                ToastUtils.show(ErrorReportFragment.this.getActivity(), "提交成功");
                            }

                            @Override
                            public void onError(Response<String> response) {
                                dialog.dismiss();
                                String msg = ErrorParser.parse(response).getMessage();
                                ToastUtils.show(ErrorReportFragment.this.getActivity(), msg);
                            }
                        });
            }
        });

        view.findViewById(R.id.talvavan_login_kefu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSession.getInstance().getLoginHandler().openCustomerService(getActivity());
            }
        });
    }

    /**
     * Protected so a subclass can set a different title.
     */
    protected void setupTitleBar() {
        getTitleBar().setTitle("提交工单");
    }
}
