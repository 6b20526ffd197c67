/*
 * Shows and edits the signed-in user's profile (avatar, nickname, birthday, gender, work status,
 * marital status, phone and password) in either a plain profile mode or a fill-in-missing-data
 * mode, chosen by the "ext_data" argument. onViewCreated fills the rows from the session's cached
 * user, keeps a cloned snapshot, then asks the server for fresh data; results come back through
 * onUserInfoLoaded, which replaces userInfo and redraws the rows. Each edit (nickname dialog, date
 * popup, option list) changes userInfo, copies the nickname into pendingNickName and calls
 * saveUserInfo, passing this fragment as the LoginApi.UserInfoCallback. On destroy the profile is
 * compared with the snapshot and a change broadcast is sent when they differ; in fill-in mode,
 * leaving is held back until the required fields are filled.
 */
package app.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.HttpConfig;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.UserInfoParser;
import com.velviria.talvavan.login.view.EditNickNameView;

import java.io.File;
import java.util.Calendar;

import oms.mmc.widget.LunarDatePickerPopup;
import oms.mmc.widget.LunarDateTimeView;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseTitleFragment;
import app.base.ToastHelper;

import app.config.LoginConfig;
import account.UserSession;

import imageloader.ImageLoader;
import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;
import toast.ToastUtils;
import app.net.error.ErrorParser;
import app.fortune2.ActivityUtils;
import helper.AvatarPickHelper;
import app.helper.LoginApi;
import app.helper.PasswordVisibilityHelper;
import oms.mmc.util.DebugConfig;

/**
 * Acts as the profile-load callback, the click handler for every row, the birthday picker listener
 * and the avatar-pick listener, and all four paths read or write the shared userInfo field.
 */
public class ProfileFragment extends BaseTitleFragment implements LoginApi.UserInfoCallback, View.OnClickListener, LunarDateTimeView.OnDateTimeSetListener, AvatarPickHelper.OnAvatarPickedListener {
    /**
     * Read from the arguments in onViewCreated and set to true after a successful avatar upload.
     * From then on, later loads mark missing required fields, and the quit button routes through
     * handleBack.
     */
    protected boolean isWriteProfile; // 是否是补充用户信息
    protected LoginApi profileController;
    /**
     * Stays null until the first load, which is why onClick and handleBack test it first. After a
     * cache hit it is the same object getUserInfo returned, not a copy.
     */
    protected TalvavanUserInFo userInfo;
    protected LoginConfig accountService;
    protected AvatarPickHelper loginHelper;
    protected LunarDatePickerPopup avatarPopup;

    protected View nickNameLayout;
    protected TextView nickTitleView;
    protected TextView nickNameView;

    protected View birthdayLayout;
    protected TextView birthdayTitleView;
    protected TextView birthdayView;

    protected View sexLayout;
    protected TextView sexTitleView;
    protected TextView sexView;

    protected View workLayout;
    protected TextView workTitleView;
    protected TextView workView;

    protected View marryLayout;
    protected TextView marryTitleView;
    protected TextView marryView;

    protected View phoneLayout;
    protected TextView phoneTitleView;
    protected TextView phoneView;

    protected View passwordLayout;
    protected TextView passwordTitleView;
    protected TextView passwordView;

    protected Button quitButton;

    /**
     * Loaded in initViews and appended after the formatted birthday text.
     */
    protected String hourUnit;

    /**
     * onBeforeSave writes this value back into userInfo, so every save path first copies the
     * nickname to keep here.
     */
    private String pendingNickName;
    /**
     * Cloned from the cache before any edit; if clone throws it stays null and onDestroy sends no
     * update broadcast.
     */
    protected TalvavanUserInFo originalUserInfo;
    /**
     * Limits sendPhoneBoundBroadcast to one call per fragment instance, even though
     * onUserInfoLoaded runs after every load and save.
     */
    private boolean broadcastSent = false;

    protected LinearLayout iconLayout;
    protected ImageView avatarView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated layout is returned and not added to container
        // here.
        return inflater.inflate(R.layout.talvavan_profile_frag, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the avatar helper's permission helper, which exists once onCreate
        // has built loginHelper.
        loginHelper.getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 45678 is the request code handed to openBindPhone in onClick. The bound number arrives
        // as "ext_data" and updates the model, the row and phoneNumber. Here the row shows the
        // number unmasked, unlike onUserInfoLoaded.
        if (requestCode == 45678 && resultCode == Activity.RESULT_OK) {
            String phone = data.getStringExtra("ext_data");
            if (!TextUtils.isEmpty(phone)) {
                userInfo.setPhone(phone);
                phoneView.setText(phone);
                phoneNumber = phone;
            }
        } else if (requestCode == 20000 && resultCode == Activity.RESULT_OK){
            getActivity().finish();
        } else {
            // Every other request code, including failed results for the two codes above, goes to
            // the avatar helper.
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onDateTimeSet(LunarDateTimeView dtv, int calendarType, int year, int month, int day, int hour, String clickStr) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1. Example: picker values 1990, 5, 20, 8
        // give 20 May 1990 08:00 local time, with minutes forced to 0. Seconds and milliseconds
        // keep the values from getInstance.
        cal.set(year, month - 1, day, hour, 0);
        long birthday = cal.getTimeInMillis() / 1000;

        long now = System.currentTimeMillis();
        long distance = cal.getTimeInMillis() - now; // 判断是时间是否超出当前日期
        // A time after now shows a toast and returns before userInfo is touched, so nothing is
        // saved.
        if (distance > 0) {
            Toast.makeText(getActivity(), "出生日期要早于当前日期哦", Toast.LENGTH_LONG).show();
            return;
        }
        userInfo.setBirthday(birthday);
        // The timezone is stored next to the birthday so that formatBirthday in onUserInfoLoaded
        // renders it in the same zone.
        userInfo.setTimezone(PasswordVisibilityHelper.getTimezone());
        // Copies the current nickname so that onBeforeSave writes back the same value and the save
        // does not change it.
        pendingNickName = userInfo.getNickName();
        saveUserInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helpers are built in onCreate, before onViewCreated, so clicks, permission results
        // and activity results find them ready.
        loginHelper = new AvatarPickHelper(getActivity());
        loginHelper.setFragment(this);
        loginHelper.setOnAvatarPickedListener(this);
        profileController = new LoginApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast depends on TalvavanUserInFo.equals. It is sent only when the profile
        // differs from the snapshot and both sides are non-null.
        if (originalUserInfo != null && userInfo != null && !originalUserInfo.equals(userInfo)) {
            // 用户信息已修改，发送广播通知
            sendUserUpdatedBroadcast();
        }
    }

    private void sendUserUpdatedBroadcast() {
        // Limited by setPackage to receivers in this app's own package. The type value 4 is what
        // separates this message from the type 3 message sent by sendPhoneBoundBroadcast.
        Intent it = new Intent();
        it.setAction("mmc.talvavan.login.action");
        it.putExtra("talvavan_login_pkg", getActivity().getPackageName());
        it.putExtra("talvavan_login_type", 4);
        it.setPackage(getActivity().getPackageName());

        getActivity().sendBroadcast(it);
    }

    private void openUserCenter() {
        // The session token goes into the query string. The sandbox flag switches the host, and
        // debug builds append an extra flag.
        String url = "https://user-center.app.example/#/user/login?token=" + UserSession.getInstance().getToken() + "&channel=user_app";
        if (HttpConfig.isSandbox) {
            url = "https://sandbox-user-center.app.example/#/user/login?token=" + UserSession.getInstance().getToken() + "&channel=user_app";
        }
        if (DebugConfig.isDebug) {
            url += "&isDebug=true";
        }
        // The page is opened through LoginConfig rather than by this fragment.
        UserSession.getInstance().getLoginConfig().openWebPage(getActivity() , url);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountService = UserSession.getInstance().getLoginConfig();
        // getArguments must be non-null. A missing "ext_data" key reads as false, which means
        // plain profile mode.
        isWriteProfile = getArguments().getBoolean("ext_data");
        // The mode must be known before initTitleBar and initViews, since both branch on it.
        initTitleBar(isWriteProfile);
        initViews(view);

        // 先从缓存中读取userInfo，有则更新userInfo
        TalvavanUserInFo cacheUserInfo = UserSession.getInstance().getUserInfo();
        if (cacheUserInfo != null) {
            try {
                // The clone is taken before onUserInfoLoaded makes userInfo this same cached
                // object, so later edits do not also change the snapshot.
                originalUserInfo = cacheUserInfo.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            onUserInfoLoaded(cacheUserInfo);
        }

        // 不是补充资料的时候, 从服务端拉取信息并更新
        if (!isWriteProfile) {
            // Profile mode always refreshes from the server. Fill-in mode refreshes only when
            // nothing was cached (next check), so there the cached data is what is shown.
            loadUserInfo();
        }

        // 补充资料且没有缓存用户时，重新获取用户信息
        if (isWriteProfile && cacheUserInfo == null) {
            loadUserInfo();
        }
    }

    @Override
    public void onBeforeSave() {
        // Restores the nickname captured by the caller that started the save.
        userInfo.setNickName(pendingNickName);
    }


    @Override
    public boolean onBackPressed() {
        return handleBack();
    }

    /**
     * Returns true on every path, so back is always consumed. With no profile loaded it just
     * closes. With required data missing it shows a toast and stays. Otherwise fill-in mode
     * broadcasts a profile update before finishing.
     */
    protected boolean handleBack() {
        if (userInfo == null) {
            getActivity().finish();
            return true;
        }

        if (PasswordVisibilityHelper.isInfoIncomplete(userInfo)) { // 还有重要资料没有填写
            ToastHelper.getInstance().showToast(getActivity(), R.string.talvavan_login_change_info_tip);
        } else {
            if (isWriteProfile) {
                sendUserUpdatedBroadcast();
            }
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void uploadAvatar(final String filePath) {
        // 上传头像
        String phone = userInfo.getPhone();
        if (userInfo != null && !PasswordVisibilityHelper.isPhoneEmpty(phone)) {
            phone.startsWith("00");
        }
        // The loading indicator is dismissed first thing in both onSuccess and onError.
        profileController.showLoading(getActivity());
        File file = new File(filePath);
        profileController.uploadAvatar(getActivity(), file, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                profileController.dismissLoading();
                try {
                    // The body must be JSON whose "data" string UserInfoParser can read. Only the
                    // avatar is copied into userInfo; the other fields are left as they were.
                    JSONObject object = new JSONObject(response.body());
                    TalvavanUserInFo uif = UserInfoParser.parse(object.getString("data"));
                    if (uif != null) {
                        userInfo.setAvatar(uif.getAvatar());
                        ImageLoader.getInstance().loadImage(getActivity(), uif.getAvatar(), avatarView, R.drawable.talvavan_login_user_img);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the response cannot be parsed, the picked local file is decoded and shown
                    // as the avatar instead.
                    Bitmap b = BitmapFactory.decodeFile(filePath);
                    if (b != null) {
                        avatarView.setImageBitmap(b);
                    }
                }
                // From here on the screen behaves as fill-in mode.
                isWriteProfile = true;
                // 重新拉取用户信息
                profileController.requestUserInfo(getActivity(), new LoginApi.UserInfoCallback() {
                    @Override
                    public void onUserInfoLoaded(TalvavanUserInFo user) {
                    }

                    @Override
                    public void onBeforeSave() {
                    }
                });
            }

            @Override
            public void onError(HttpResponse<String> response) {
                profileController.dismissLoading();
                // ErrorParser turns the failed response into the message shown in the toast.
                String msg = ErrorParser.parse(response).getMessage();
                ToastUtils.show(getActivity(), msg);
            }
        });
    }

    @Override
    public void onUserInfoLoaded(TalvavanUserInFo user) {
        if (user != null) {
            userInfo = user;
            // Only fill-in mode sends the phone-bound broadcast, and broadcastSent keeps it to
            // once.
            if (isWriteProfile && !broadcastSent) {
                sendPhoneBoundBroadcast();
                broadcastSent = true;  // 标记为已发送
            }
            String avatar = user.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.getInstance().loadImage(getActivity(), avatar, avatarView, R.drawable.talvavan_login_user_img);
            }

            if (!TextUtils.isEmpty(user.getNickName())) {
                nickNameView.setText(user.getNickName());
            } else {
                if (isWriteProfile) {
                    nickTitleView.setText(buildHintText(R.string.talvavan_profile_avatar_text2, "(必填)"));
                }
                nickNameView.setText("点击填写昵称");
            }

            String phone = user.getPhone(); // 手机

            if (!PasswordVisibilityHelper.isPhoneEmpty(phone)) {
                // The middle digits are masked. Example: "13812345678" becomes "138" + "XXXX" +
                // "5678" = "138XXXX5678", while phoneNumber keeps the full number for the
                // cancel-account flow.
                phone = phone.substring(0, 3) + "XXXX" + phone.substring(phone.length() - 4);
                phoneView.setText(phone);
                phoneNumber = user.getPhone();
                user.getEmail(); // 邮箱
            } else {
                int colorId = getResources().getColor(R.color.talvavan_login_profile_content_color);
                phoneView.setTextColor(colorId);
                phoneView.setText(R.string.talvavan_login_hint_phone_9);
            }

            long birthday = user.getBirthday(); // 出生日期
            String birthdayStr = PasswordVisibilityHelper.formatBirthday(birthday, user.getTimezone());
            // A birthday of 0 counts as unset and shows the placeholder; in fill-in mode the title
            // also gets a red required marker.
            if (birthday != 0) {
                birthdayView.setText(birthdayStr + hourUnit);
            } else {
                if (isWriteProfile){
                    birthdayTitleView.setText(buildHintText(R.string.talvavan_profile_avatar_text3, "(必选)"));
                }
                birthdayView.setText("点击选择");
            }
            int gender = user.getGender();
            // A gender of 2 or any value outside the sex array shows the placeholder. Otherwise
            // the value indexes the array directly, so 1 shows sexArray[1].
            if (gender != 2) {
                String[] sexArray = getResources().getStringArray(R.array.talvavan_login_sex_array);
                if (gender >= 0 && gender < sexArray.length) {
                    sexView.setText(sexArray[gender]);
                } else {
                    if (isWriteProfile) {
                        sexTitleView.setText(buildHintText(R.string.talvavan_profile_avatar_text4, "(必选)"));
                    }
                    sexView.setText("点击选择");
                }
            } else {
                if (isWriteProfile) {
                    sexTitleView.setText(buildHintText(R.string.talvavan_profile_avatar_text4, "(必选)"));
                }
                sexView.setText("点击选择");
            }

            // 当前工作状态，0 表示未选择
            int work = user.getWorkStatus();
            if (work != 0) {
                String[] workArray = getResources().getStringArray(R.array.talvavan_login_work_array);
                // Work status is 1-based: a stored 3 shows workArray[2]. Values past the array
                // length fall back to the placeholder.
                if (work > 0 && work <= workArray.length) {
                    workView.setText(workArray[work - 1]);
                } else {
                    workView.setText("点击选择");
                }
            } else {
                workView.setText("点击选择");
            }
            // 婚姻状态，3 表示未选择
            int marry = user.getMarried();
            if (marry != 3) {
                String[] marryArray = getResources().getStringArray(R.array.talvavan_login_marry_array);
                // Marital status indexes the array directly. Out-of-range values and 3 show the
                // placeholder.
                if (marry >= 0 && marry < marryArray.length) {
                    marryView.setText(marryArray[marry]);
                } else {
                    marryView.setText("点击选择");
                }
            } else {
                marryView.setText("点击选择");
            }
            user.getPasswordState();
        }
    }

    protected void showNickNameDialog() {
        final EditNickNameView editView = new EditNickNameView(getActivity());
        // Captured before the dialog opens so that any save started before confirmation keeps the
        // current nickname.
        pendingNickName = userInfo.getNickName();
        editView.setName(userInfo.getNickName());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.talvavan_profile_nick_name_hint2);
        builder.setView(editView);
        builder.setPositiveButton(oms.mmc.R.string.oms_mmc_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editView.getName();
                // An invalid name only shows a toast; userInfo and pendingNickName keep their old
                // values.
                if (PasswordVisibilityHelper.isNickNameValid(name)) {
                    // pendingNickName is set to the new name too, or onBeforeSave would restore
                    // the old one during this save.
                    userInfo.setNickName(name);
                    pendingNickName = name;
                    saveUserInfo();
                    dialog.dismiss();
                    editView.hideKeyboard();
                    ActivityUtils.onEventWithLabel(getActivity(), "plug_change_userInfo", "修改昵称");
                } else {
                    ToastHelper.getInstance().showToast(getActivity(), R.string.talvavan_profile_nick_name_hint3);
                }
            }
        });
        builder.setNegativeButton(oms.mmc.R.string.oms_mmc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editView.hideKeyboard();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the first profile load are ignored.
        if (userInfo == null) {
            return;
        }
        if (v == nickNameLayout) { // 昵称
            showNickNameDialog();
        } else if (v == birthdayLayout) { // 生日
            // The popup reports the chosen date back through onDateTimeSet.
            avatarPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (v == sexLayout) { // 性别
            String[] sexArray = getResources().getStringArray(R.array.talvavan_login_sex_array);
            // The second argument (0 sex, 1 work, 2 marriage) tells showOptionDialog which field
            // to preselect and write.
            showOptionDialog(sexArray, 0);
        } else if (v == workLayout) { // 工作
            String[] workArray = getResources().getStringArray(R.array.talvavan_login_work_array);
            showOptionDialog(workArray, 1);
        } else if (v == marryLayout) { // 婚姻
            String[] marryArray = getResources().getStringArray(R.array.talvavan_login_marry_array);
            showOptionDialog(marryArray, 2);
        } else if (v == passwordLayout) { // 修改密码
            if (accountService != null) {
                accountService.openChangePassword(getActivity());
            }
        } else if (v == iconLayout) { // 点击修改头像
            loginHelper.showPickDialog();
        } else if (v == quitButton) {
            // 补充资料返回时，如果未完全填写则在handleBack做toast提示
            if (isWriteProfile) {
                handleBack();
            } else {
                // 退出登录
                ActivityUtils.onEvent(getActivity(), "plug_login_exit");
                // The session is logged out before the activity closes.
                UserSession.getInstance().logout(getActivity());
                getActivity().finish();
            }
        } else if (v == phoneLayout) { // 手机号码
            // With no phone on record, the bind flow starts with request code 45678, handled in
            // onActivityResult. With a phone, the web user center opens.
            if (PasswordVisibilityHelper.isPhoneEmpty(userInfo.getPhone())) {
                // 新添加手机号
                if (accountService != null) {
                    accountService.openBindPhone(getActivity(), true, 45678);
                }
            } else {
                openUserCenter();
            }
        }else if (v.getId() == R.id.talvavan_profile_logout_btn){
            // Uses the unmasked number kept by onUserInfoLoaded or onActivityResult, not the
            // masked row text.
            if (!PasswordVisibilityHelper.isPhoneEmpty(phoneNumber)){
                accountService.openCancelAccount(getActivity(),phoneNumber,20000,logoutCallback,logoutOptions);
            }else {
                ToastUtils.show(getActivity(),R.string.lingji_get_account_failed_tips);
            }
        }

    }

    CancelAccountCallback logoutCallback;
    CancelAccountOptions logoutOptions;
    private String phoneNumber;
    /**
     * Appends newText to the resource string and colours only the appended part red. Example: a
     * 2-character title plus the 4-character "(必填)" gives a span over indices 2 to 6.
     */
    public SpannableStringBuilder buildHintText(int resourceId, String newText) {
        // 获取原始文本
        String originalText = getString(resourceId);

        // 创建一个 SpannableStringBuilder
        SpannableStringBuilder builder = new SpannableStringBuilder(originalText);

        // 在末尾添加新内容
        builder.append(newText);

        // 为新添加的内容设置不同的颜色
        builder.setSpan(
                new ForegroundColorSpan(Color.RED), // 设置颜色为红色
                builder.length() - newText.length(), // 开始位置
                builder.length(), // 结束位置
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return builder;
    }

    /**
     * Must run before any call to onUserInfoLoaded, which writes into these views; onViewCreated
     * keeps that order. The rows share child ids, so each title and content view is looked up
     * inside its own row layout.
     */
    protected void initViews(View view) {
        hourUnit = getString(oms.mmc.R.string.oms_mmc_hour);
        view.findViewById(R.id.talvavan_profile_logout_btn).setOnClickListener(this);
        iconLayout =  view.findViewById(R.id.talvavan_profile_icon_layout);
        iconLayout.setOnClickListener(this);
        avatarView = view.findViewById(R.id.talvavan_profile_icon_iv);
        nickNameLayout = view.findViewById(R.id.talvavan_profile_nick_name_layout);
        nickNameLayout.setOnClickListener(this);
        nickTitleView = (TextView) view.findViewById(R.id.talvavan_profile_nick_title_tv);
        nickTitleView.setText(R.string.talvavan_profile_avatar_text2);
        nickNameView = (TextView) view.findViewById(R.id.talvavan_profile_nick_name_tv);
        birthdayLayout = view.findViewById(R.id.talvavan_profile_birthday_layout);
        birthdayLayout.setOnClickListener(this);
        birthdayTitleView = (TextView) birthdayLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        birthdayTitleView.setText(R.string.talvavan_profile_avatar_text3);
        birthdayView = (TextView) birthdayLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        sexLayout = view.findViewById(R.id.talvavan_profile_sex_layout);
        sexLayout.setOnClickListener(this);
        sexTitleView = (TextView) sexLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        sexTitleView.setText(R.string.talvavan_profile_avatar_text4);
        sexView = (TextView) sexLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        workLayout = view.findViewById(R.id.talvavan_profile_work_layout);
        workLayout.setOnClickListener(this);
        workTitleView = (TextView) workLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        workTitleView.setText(R.string.talvavan_profile_avatar_text5);
        workView = (TextView) workLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        marryLayout = view.findViewById(R.id.talvavan_profile_marry_layout);
        marryLayout.setOnClickListener(this);
        marryTitleView = (TextView) marryLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        marryTitleView.setText(R.string.talvavan_profile_avatar_text6);
        marryView = (TextView) marryLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        phoneLayout = view.findViewById(R.id.talvavan_profile_phone_layout);
        phoneLayout.setOnClickListener(this);
        phoneTitleView = (TextView) phoneLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        phoneTitleView.setText(R.string.talvavan_profile_avatar_text7);
        phoneView = (TextView) phoneLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        phoneView.setText(R.string.talvavan_login_hint_phone_9);
        passwordLayout = view.findViewById(R.id.talvavan_profile_password_layout);
        passwordLayout.setOnClickListener(this);
        passwordTitleView = (TextView) passwordLayout.findViewById(R.id.talvavan_profile_left_title_tv);
        passwordTitleView.setText(R.string.talvavan_profile_avatar_text8);
        passwordView = (TextView) passwordLayout.findViewById(R.id.talvavan_profile_right_content_tv);
        passwordView.setText("");
        quitButton = (Button) view.findViewById(R.id.talvavan_profile_quit_btn);
        quitButton.setOnClickListener(this);
        // In fill-in mode the quit button becomes a save button and the account-cancel section is
        // hidden.
        if (isWriteProfile) {
            quitButton.setText(R.string.talvavan_login_login_save);
            view.findViewById(R.id.talvavan_profile_logout_layout).setVisibility(View.GONE);
        } else {
            quitButton.setText(R.string.talvavan_login_login_quit_text);
        }

        // 生日选择弹窗
        avatarPopup = new LunarDatePickerPopup(getActivity(), this);
    }

    protected void showOptionDialog(String[] items, final int type) {
        int id = 0;
        // Maps the stored value to the preselected row. Gender 2 becomes 0, and any other value
        // outside 0 to 2 becomes 2. Work is stored 1-based, so 3 becomes 2 and 0 stays 0. Marriage
        // 3 becomes 0.
        switch (type) {
            case 0: // 性别
                int sex = userInfo.getGender();
                if(sex == 2){
                    sex = 0;
                }
                id = (sex > 2 || sex < 0) ? 2 : sex;
                break;

            case 1: // 工作
                int work = userInfo.getWorkStatus();
                id = work == 0 ? 0 : work - 1;
                id = (id > 7 || id < 0) ? 0 : id;
                break;

            case 2: // 婚姻状态
                int marry = userInfo.getMarried();
                marry = marry == 3 ? 0 : marry;
                id = (marry > 3 || marry < 0) ? 3 : marry;
                break;
            default:
                break;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The chosen row index is written straight back, with 1 added for work to restore its
        // 1-based value. Each choice saves at once and closes the dialog.
        builder.setSingleChoiceItems(items, id, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case 0: // 性别
                        userInfo.setGender(which);
                        pendingNickName = userInfo.getNickName();
                        saveUserInfo();
                        ActivityUtils.onEventWithLabel(getActivity(), "plug_change_userInfo", "修改性别");
                        break;
                    case 1: // 工作
                        userInfo.setWorkStatus(which + 1);
                        pendingNickName = userInfo.getNickName();
                        saveUserInfo();
                        ActivityUtils.onEventWithLabel(getActivity(), "plug_change_userInfo", "修改工作状态");
                        break;
                    case 2: // 婚姻状态
                        userInfo.setMarried(which);
                        pendingNickName = userInfo.getNickName();
                        saveUserInfo();
                        ActivityUtils.onEventWithLabel(getActivity(), "plug_change_userInfo", "修改婚姻状态");
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    protected void saveUserInfo() {
        // The fragment itself is passed as the callback for the save request.
        profileController.updateUserInfo(getActivity(), userInfo, this);
    }
    protected void loadUserInfo() {
        profileController.requestUserInfo(getActivity(), this);
    }

    /**
     * The phone-bound message uses type 3 and carries the current phone from userInfo, restricted
     * to this app's package.
     */
    protected void sendPhoneBoundBroadcast() {
        Intent intent = new Intent();
        intent.setAction("mmc.talvavan.login.action");
        intent.putExtra("talvavan_login_pkg", getActivity().getPackageName());
        intent.putExtra("talvavan_login_type", 3);
        intent.putExtra("phone", userInfo.getPhone());
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }
    protected void initTitleBar(boolean isWriteProfile) {
        if (isWriteProfile) {
            getTitleBar().setTitle(R.string.talvavan_login_login_write_profile);
        } else {
            getTitleBar().setTitle(R.string.talvavan_login_login_user_profile);
        }

        // The title bar's back arrow runs the handleBack checks only in fill-in mode and otherwise
        // closes at once, while onBackPressed always goes through handleBack.
        getTitleBar().getLeftBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProfileFragment.this.isWriteProfile) {
                    handleBack();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

}
