/*
 * Lets the user bind a phone number, or change an already bound one after first proving they know
 * it. The boolean argument "ext_data" picks the mode: true opens the new-number section at once,
 * while false opens the old-number section, whose tip shows the phone stored in UserSession. The
 * new-number section appears only after the typed old number matches that stored phone. A bottom
 * popup list sets the area code used in that check. onConfirm sends the phone and code to
 * bindPhone; on success the phone is saved and returned to the calling activity before it
 * finishes.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.UserInfoHelper;
import com.velviria.talvavan.login.view.CountryListView;

import net.jalvovia.callback.HttpCallback;

import app.base.ToastHelper;

import app.net.error.ErrorParser;

import net.jalvovia.response.HttpResponse;

import account.UserSession;

import app.check.LoginValidator;

public class BindPhoneFragment2 extends LoginBaseFragment {
    protected Button areaCodeButton;//区号按钮
    protected Button oldConfirmButton;//原手机号输入的下一步按钮
    protected LinearLayout oldPhoneContainer;//原手机号容器
    protected LinearLayout newPhoneContainer;//新手机号容器
    protected EditText phoneEdit;
    protected boolean isBinding;//是否在绑定手机号
    protected PopupWindow countryPopup; //国家列表弹窗
    protected CountryListView countryList; //国家列表
    protected String oldPhone;//已经绑定的手机号
    protected int selectedCountryIndex;
    protected int countryCode;//国家码
    protected View oldPhoneLayout;
    protected ToastHelper toaster = ToastHelper.getInstance();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // True means bind mode (new-number section only); false means change mode, which starts by
        // checking the old number.
        isBinding = args.getBoolean("ext_data");
        setTitleByMode(isBinding);

        oldPhoneContainer = view.findViewById(R.id.talvavan_login_binding_old_container);
        newPhoneContainer = view.findViewById(R.id.talvavan_login_binding_container);

        TextView tipsTextView = view.findViewById(R.id.talvavan_login_binding_phone_tip_tv);
        phoneNumberEdit.setHint(R.string.talvavan_login_hint_phone_8);
        // Read once here; onClick compares the typed old number against this value.
        oldPhone = UserSession.getInstance().getPhone();

        if (isBinding) {
            newPhoneContainer.setVisibility(View.VISIBLE);
            oldPhoneContainer.setVisibility(View.GONE);
            tipsTextView.setText(R.string.talvavan_login_hint_phone_10);
        } else {
            newPhoneContainer.setVisibility(View.GONE);
            oldPhoneContainer.setVisibility(View.VISIBLE);
            tipsTextView.setText(getString(R.string.talvavan_login_hint_phone_11, oldPhone));
        }
        // The action text follows the same mode flag as the title and the tip.
        actionTextView.setText(isBinding ? R.string.talvavan_login_hint_phone_6 : R.string.talvavan_login_hint_phone_7);

        oldPhoneLayout = view.findViewById(R.id.talvavan_login_phone_old_layout);
        phoneEdit = oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_et);
        phoneEdit.setHint(R.string.talvavan_login_hint_phone);

        areaCodeButton = oldPhoneLayout.findViewById(R.id.talvavan_login_phone_number_area_btn);
        areaCodeButton.setOnClickListener(this);

        oldConfirmButton = oldPhoneContainer.findViewById(R.id.talvavan_login_old_confirm_btn);
        oldConfirmButton.setOnClickListener(this);
        oldConfirmButton.setText("下一步");
        // The popup and list are kept in fields and built only when null, so they are reused when
        // the view is created again for the same fragment instance.
        if (countryPopup == null) {
            countryPopup = new PopupWindow();
            countryPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            // Half the screen height; the transparent background together with focusable and
            // outside-touchable lets a tap outside the popup dismiss it.
            countryPopup.setHeight((int) (screenSize.y * 0.5f));
            countryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            countryPopup.setFocusable(true);
            countryPopup.setOutsideTouchable(true);
        }
        if (countryList == null) {
            countryList = new CountryListView(getActivity());
        }
        // Each new view starts at the first entry, which onClick treats as the default region.
        selectedCountryIndex = 0;
        countryCode = countryCodes[selectedCountryIndex];

        // position indexes countryCodes and areaCodeLabels in parallel, so both arrays need at
        // least as many entries as countryNames.
        countryList.setItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCountryIndex = position;
                countryCode = countryCodes[position];
                areaCodeButton.setText(areaCodeLabels[position]);
                countryPopup.dismiss();
            }
        });
        countryList.setItems(countryNames);
        countryPopup.setContentView(countryList);

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_phone_fragment, container, false);
    }

    @Override
    protected void hideKeyboard() {
        super.hideKeyboard();
        // Also closes the keyboard opened by the old-number field, which is outside the fields
        // handled by the base method.
        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
    }

    @Override
    public void onConfirm() {
        sendBindRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == areaCodeButton) {
            hideKeyboard();
            countryPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        } else if (v == oldConfirmButton) {
            hideKeyboard();
            // Only index 0 is validated as a domestic number; any other entry is validated in
            // prefixed form.
            boolean isChinaNumber = selectedCountryIndex == 0;
            String phone = phoneEdit.getText().toString().trim();
            if (!isChinaNumber) {
                // 非默认区号时拼成 00+区号+手机号 再校验
                phone = "00" + countryCode + phone;
            }
            if (!LoginValidator.checkPhone(getActivity(), isChinaNumber, phone)) {
                return;
            }
            // Exact string match, so the stored phone must use the same format, prefix included
            // for non-default entries.
            if (phone.equals(oldPhone)) {
                oldPhoneContainer.setVisibility(View.GONE);
                newPhoneContainer.setVisibility(View.VISIBLE);
            } else {
                ToastHelper.getInstance().showMessage(getActivity(),"输入的原手机号码不对");
            }
        }
    }

    @Override
    public int getCodeType() {
        return 4;
    }

    /**
     * 发送绑定手机号的请求
     */
    protected void sendBindRequest() {
        // Captured before the request so the value saved on success is the one that was sent.
        final String phone = getPhoneNumber();
        String password = codeEdit.getText().toString().trim();
        // Both callbacks dismiss the loading indicator, so it is closed whether the request
        // succeeds or fails.
        loginHelper.showLoading(getActivity());
        loginHelper.bindPhone(getActivity(), getToken(), phone, password, new HttpCallback() {
            @Override
            public void onSuccess(final HttpResponse<String> response) {
                loginHelper.dismissLoading();
                toaster.showToast(getActivity(),
                        isBinding ? R.string.talvavan_login_hint_binding_succ : R.string.talvavan_login_hint_change_succ);
                finishWithPhone(phone);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                loginHelper.dismissLoading();
                // The server error is turned into a message by ErrorParser and shown, and the
                // screen stays open for another try.
                toaster.showMessage(getActivity(), ErrorParser.parse(response).getMessage());
            }
        });
    }

    /**
     * Persists the phone, hands it back under "ext_data" with RESULT_OK, and finishes the host
     * activity.
     */
    protected void finishWithPhone(String phone) {
        UserInfoHelper.savePhone(getActivity(), phone);
        Intent data = new Intent();
        data.putExtra("ext_data", phone);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    protected void setTitleByMode(boolean isBinding) {
        getTitleBar().setTitle(isBinding ? R.string.talvavan_login_hint_phone_4 : R.string.talvavan_login_hint_phone_5);
    }

}
