/*
 * One-click login screen backed by the ShanYanLogin SDK. initViews hides the title bar, shows the
 * app icon, fills the title and description from a JSON online parameter, wires the agreement
 * links and buttons, and starts a login at once with the agreement check skipped. Later attempts,
 * from the login button or after a permission result, need the agreement box checked. One progress
 * dialog is kept at a time; it closes on failure, when a new attempt starts, or when the view is
 * destroyed.
 */
package app.login;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.velviria.talvavan.login.R;

import oms.mmc.shanyan.ShanYanLogin;
import oms.mmc.util.BaseClickListener;

import org.json.JSONObject;

import app.base.BaseTitleFragment;

import app.fortune2.ActivityUtils;
import app.fortune2.OnlineParams;

import account.UserSession;

public class QuickLoginFragment2 extends BaseTitleFragment {
    private CheckBox agreeBox;
    /**
     * Dialog of the latest login attempt; replaced on each attempt and cleared in onDestroyView.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews(view);
        ActivityUtils.trackEvent(this.getActivity(), "plug_enter_one_login");
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_login_quick_frag, parent, false);
    }

    @Override
    public void onDestroyView() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Dropping the reference keeps a dialog from the destroyed view from being touched by a
        // later attempt.
        this.progressDialog = null;
        super.onDestroyView();
    }

    private void onLoginClicked() {
        this.startLogin(false);
    }

    private void startLogin(boolean autoTriggered) {
        this.doOneClickLogin(autoTriggered);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts a login on any permission result, whatever the request code or grant outcome; the
        // agreement box must still be checked.
        this.loginAfterPermission();
        ActivityUtils.trackEventWithLabel(this.getActivity(), "plug_login_btn", "一键登录");
    }

    private void loginAfterPermission() {
        this.doOneClickLogin(false);
    }

    /**
     * True skips the agreement check; only the automatic start from initViews passes true.
     */
    private void doOneClickLogin(boolean allowAlreadyAccepted) {
        if (!this.agreeBox.isChecked() && !allowAlreadyAccepted) {
            Toast.makeText(this.getActivity(), this.getString(R.string.lingji_login_fragment_tip), Toast.LENGTH_LONG).show();
        } else {
            // An earlier dialog still showing is closed before a new one takes its place in the
            // field.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            ProgressDialog pd = new ProgressDialog(this.getActivity());
            this.progressDialog = pd;
            // Cancelable, so the user can back out of the wait with the back key.
            pd.setCancelable(true);
            pd.show();
            ShanYanLogin.getInstance().setOtherLoginClickListener(new ShanYanCustomInterface() {});
            // The callback overrides only onFailure, which closes this attempt's dialog and toasts
            // the SDK's message.
            ShanYanLogin.getInstance().login(this.getActivity(), new ShanYanLogin.OnLoginCallback() {
                @Override
                public void onFailure(String message) {
                    // Dismisses pd, this attempt's own dialog, not whatever the field holds by the
                    // time the failure arrives.
                    pd.dismiss();
                    Toast.makeText(QuickLoginFragment2.this.getActivity(), message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    protected void initViews(View view) {
        getTitleBar().setVisibility(View.GONE);
        ImageView icon = view.findViewById(R.id.talvavan_quick_icon_iv);
        PackageManager pm = this.getActivity().getPackageManager();
        // With no package manager the icon is hidden and setup stops here, so no buttons get
        // listeners and no login starts.
        if (pm == null) {
            icon.setVisibility(View.GONE);
            return;
        } else {
            try {
                // A failed icon lookup is only logged; the icon keeps its layout default.
                icon.setImageDrawable(pm.getApplicationIcon(this.getActivity().getPackageName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        OnlineParams onlineParams = OnlineParams.getInstance();
        TextView tv_title = view.findViewById(R.id.talvavan_quick_title_tv);
        TextView tv_des = view.findViewById(R.id.talvavan_quick_des_tv);
        // Expects JSON with title and des keys; when empty the layout text stays, and a missing
        // key gives an empty string from optString.
        String status = onlineParams.getParamLegacy(this.getActivity(), "talvavan_login_quick_tip", "");
        if (!TextUtils.isEmpty(status)) {
            try {
                JSONObject jsonObject = new JSONObject(status);
                tv_title.setText(jsonObject.optString("title"));
                tv_des.setText(jsonObject.optString("des"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must be assigned before startLogin below, which reads agreeBox.
        this.agreeBox = view.findViewById(R.id.talvavan_quick_checkbox);
        TextView privacy_btn = view.findViewById(R.id.talvavan_quick_privacy_text1);
        TextView xieyi_btn = view.findViewById(R.id.talvavan_quick_privacy_text2);
        privacy_btn.setOnClickListener(new BaseClickListener() {
            @Override
            protected void onViewClick(View v) {
                UserSession.getInstance().getLoginHandler().openAgreement(QuickLoginFragment2.this.getActivity(), 1);
            }
        });
        xieyi_btn.setOnClickListener(new BaseClickListener() {
            @Override
            protected void onViewClick(View v) {
                UserSession.getInstance().getLoginHandler().openAgreement(QuickLoginFragment2.this.getActivity(), 2);
            }
        });
        // Called before the buttons below get listeners; the attempt does not depend on them.
        this.startLogin(true);
        view.findViewById(R.id.talvavan_quick_login_btn).setOnClickListener(new BaseClickListener() {
            @Override
            protected void onViewClick(View v) {
                QuickLoginFragment2.this.onLoginClicked();
            }
        });
        view.findViewById(R.id.talvavan_quick_other_btn).setOnClickListener(new BaseClickListener() {
            @Override
            protected void onViewClick(View v) {
                ActivityUtils.trackEventWithLabel(QuickLoginFragment2.this.getActivity(), "plug_login_btn", "点击其他方式登录");
                UserSession.getInstance().getLoginHandler().openOtherLogin(QuickLoginFragment2.this.getActivity());
                // Finishing the host activity closes this screen once the other login flow has
                // been opened.
                QuickLoginFragment2.this.getActivity().finish();
            }
        });
        view.findViewById(R.id.talvavan_quick_close_iv).setOnClickListener(new BaseClickListener() {
            @Override
            protected void onViewClick(View v) {
                // finish() only schedules closing, so getActivity() below still returns the
                // activity.
                QuickLoginFragment2.this.getActivity().finish();
                ActivityUtils.trackEventWithLabel(QuickLoginFragment2.this.getActivity(), "plug_login_btn", "关闭");
            }
        });
    }

}
