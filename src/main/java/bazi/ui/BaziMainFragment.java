/*
 * Shows the main bazi screen, which has a grid of entries that each open an analysis activity and
 * a card with the current person's name, gender icon, formatted birth date and bought-or-not
 * label. The person comes from BaziPayHelper.createOrderChecker and is held in currentPerson.
 * reloadPerson rebuilds it and refreshes the card, both after the views are bound in onViewCreated
 * and whenever the change-bazi broadcast arrives. onResume refreshes only the buy label, and only
 * while isBought is false. Analysis entries need a current person; without one, a click shows a
 * toast and goes to the person manager route.
 */
package bazi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import com.velviria.lorneto.lib_base.utils.CommonUtils;
import utils.PrefUtils;
import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.activity.BaziMingyunActivity;
import oms.mmc.app.baziyunshi.activity.CaiYunFenXiActivity;
import oms.mmc.app.baziyunshi.activity.HunLianJianYiActivity;
import oms.mmc.app.baziyunshi.activity.JiankangYangshengActivity;
import oms.mmc.app.baziyunshi.activity.JinriYunchengActivity;
import oms.mmc.app.baziyunshi.activity.LiuyueYunchengActivity;
import oms.mmc.app.baziyunshi.activity.ShiNianDayunActivity;
import oms.mmc.app.baziyunshi.activity.ShiyeFenxiActivity;
import oms.mmc.app.baziyunshi.activity.XiantianMingPanActivity;
import oms.mmc.app.baziyunshi.activity.XingGeTeZhengActivity;
import oms.mmc.app.baziyunshi.activity.YunchengNextActivity;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.app.fragment.BaseMMCFragment;
import oms.mmc.util.ReceiverUtil;
import oms.mmc.util.ViewUtils;
import app.calendar.YearConfig;
import calendar.DateFormatUtils;
import com.velviria.lorneto.lib_base.router.RouteNavigator;

public class BaziMainFragment extends BaseMMCFragment implements View.OnClickListener {
    /**
     * Null means no person: updateUserInfo then shows only the add-person button, and onClick
     * blocks the analysis entries.
     */
    protected ContactOrderChecker currentPerson;
    /**
     * 是否购买
     */
    private boolean isBought;
    private TextView nameText;
    private ImageView genderIcon;
    private TextView exampleText;
    private TextView gongliText;
    private CardView personInfoCard;
    private ImageButton addPersonButton;
    /**
     * Set only by newInstance and read by setupTopLeftBottom to pick how the left button is set
     * up.
     */
    private boolean isLornetoMode;
    /**
     * Created and registered in onCreate, where the null check keeps a second onCreate from
     * registering it again; onDestroy unregisters it.
     */
    private ChangeBaziReceiver changeReceiver;

    /**
     * 绑定界面
     */
    private void bindViews(View view) {
        // Every entry below sends its clicks to this fragment's onClick, which tells them apart by
        // view id.
        ViewUtils.findViewFromViewAndSetClick(view, R.id.xiantian_mingpan_layout_main, this); // 先天命盘

        ViewUtils.findViewFromViewAndSetClick(view, R.id.bazi_mingyun_layout_main, this); // 八字命运

        ViewUtils.findViewFromViewAndSetClick(view, R.id.dayun_liunian_layout_main, this); // 大运流年

        ViewUtils.findViewFromViewAndSetClick(view, R.id.caiyun_fenxi_layout_main, this); // 财运分析

        ViewUtils.findViewFromViewAndSetClick(view, R.id.shiye_fenxi_layout_main, this); // 事业分析

        ViewUtils.findViewFromViewAndSetClick(view, R.id.jiankang_yangsheng_layout_main, this); // 健康养生

        ViewUtils.findViewFromViewAndSetClick(view, R.id.hunlian_jianyi_layout_main, this); // 婚恋建议

        ViewUtils.findViewFromViewAndSetClick(view, R.id.meinian_yunshi_layout_main, this); // 每年运势

        ViewUtils.findViewFromViewAndSetClick(view, R.id.benyue_yuncheng_layout_main, this); // 本月运程

        ViewUtils.findViewFromViewAndSetClick(view, R.id.meiri_yuncheng_layout_main, this); // 每日运程

        ViewUtils.findViewFromViewAndSetClick(view, R.id.xingge_tezheng_layout_main, this); // 性格特征

        ImageView dy_liunian_dot = (ImageView) view.findViewById(R.id.dayun_liunian_dot); // 大运流年图标
        // The dot is visible only while this preference is true; onClick calls markShown on the
        // same key when this entry is opened.
        boolean isShowNianYunshiOr = PrefUtils.getBoolean(getActivity(), "bazi_shinian_dayun_dot_show_or");
        if (isShowNianYunshiOr) {
            dy_liunian_dot.setVisibility(View.VISIBLE);
        } else {
            dy_liunian_dot.setVisibility(View.GONE);
        }

        Button yuncheng_next = (Button) view.findViewById(R.id.meinian_yunshi_layout_main); // 流年运程
        // The year number from YearConfig is joined directly in front of the suffix string, with
        // no separator.
        yuncheng_next.setText(YearConfig.getInstance().getYear() + getString(R.string.eightcharacters_yuncheng_str));

        ImageView liunian_yunshi_dot = (ImageView) view.findViewById(R.id.liunian_yunshi_dot);
        // Same dot rule as above, keyed on the preference that onClick marks for the
        // meinian_yunshi entry.
        boolean isShowLiureyueOr = PrefUtils.getBoolean(getActivity(), "bazi_liunian_yuncheng_dot_show_or");
        if (isShowLiureyueOr) {
            liunian_yunshi_dot.setVisibility(View.VISIBLE);
        } else {
            liunian_yunshi_dot.setVisibility(View.GONE);
        }

        // Kept in fields because updateUserInfo and updateBuyStatus fill these views later, after
        // binding.
        exampleText = (TextView) view.findViewById(R.id.main_bottom_example_text);
        nameText = (TextView) view.findViewById(R.id.main_bottom_name_text);
        genderIcon = (ImageView) view.findViewById(R.id.main_bottom_gender_icon_img);
        gongliText = (TextView) view.findViewById(R.id.main_bottom__gongli_text);
        // 更换用户
        Button personManagerBtn = (Button) view.findViewById(R.id.main_bottom_change_user_btn);
        // With a person set, onClick sends this button to the person manager; without one it gets
        // the same route after a toast.
        personManagerBtn.setOnClickListener(this);

        personInfoCard = (CardView) view.findViewById(R.id.person_info_layout);

        addPersonButton = (ImageButton) view.findViewById(R.id.guide_to_add_person_imgbtn);
        addPersonButton.setOnClickListener(this);
    }

    /**
     * The mode flag is written straight to the field; the arguments bundle stays empty.
     */
    public static BaseFragment newInstance(boolean isLornetoMode) {
        Bundle bundle = new Bundle();
        BaziMainFragment fragment = new BaziMainFragment();
        fragment.isLornetoMode = isLornetoMode;
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设定购买状态
     */
    private void updateBuyStatus() {
        // With no person, isBought and the label keep their previous values.
        if (currentPerson == null) {
            return;
        }
        // isBought takes whatever hasAnyOrder reports, so it can go back to false if a reloaded
        // person has no orders; the label text and background color follow it.
        isBought = currentPerson.hasAnyOrder();
        if (exampleText != null) {
            exampleText.setText(isBought
                    ? R.string.eightcharacters_text_buy
                    : R.string.eightcharacters_text_not_buy);
        }
        if (exampleText != null) {
            exampleText.setBackgroundResource(isBought
                    ? R.color.eightcharacters_color_buy : R.color.eightcharacters_color_notbuy);
        }
    }

    /**
     * Every activity launch from onClick goes through here.
     */
    private void launchWithIntent(Intent intent) {
        startActivity(intent);
    }

    private Context context;


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Stored for building intents and toasts in onClick; onCreate falls back to getContext() if it is still
        // null.
        context = activity;
        getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (context == null) {
            context = getContext();
        }

        if (changeReceiver == null) {
            changeReceiver = new ChangeBaziReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi");
            ReceiverUtil.registerReceiver(getActivity(), changeReceiver, filter);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (changeReceiver != null) {
                // Unregistered on getActivity(), the activity passed to ReceiverUtil in onCreate;
                // any exception is printed rather than thrown, so onDestroy still finishes.
                getActivity().unregisterReceiver(changeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume until isBought turns true, so a change in orders is picked up on
        // returning here; only the buy label is refreshed, not the name, gender or date.
        if (!isBought) {
            currentPerson = BaziPayHelper.createOrderChecker(getContext(), true);
            updateBuyStatus();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before reloadPerson, because updateUserInfo writes to them without
        // null checks.
        bindViews(view);
        reloadPerson();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eightcharacters_bazi_main_activity_layout, container, false);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // While a person is set, an id that matches no branch below does nothing.
        int i = v.getId();
        // The add-person button navigates whether or not a current person exists.
        if (i == R.id.guide_to_add_person_imgbtn) { // 跳转到联系人
            RouteNavigator.navigate("/bazi/person_manager");
        } else {
            // Every other id needs a current person; with none, any click shows a toast and opens
            // the person manager instead.
            if (currentPerson != null) {
                if (i == R.id.xingge_tezheng_layout_main) {
                    intent.setClass(context, XingGeTeZhengActivity.class);
                    launchWithIntent(intent);
                } else if (i == R.id.hunlian_jianyi_layout_main) {
                    intent.setClass(context, HunLianJianYiActivity.class);
                    launchWithIntent(intent);
                } else if (i == R.id.shiye_fenxi_layout_main) {
                    intent.setClass(context, ShiyeFenxiActivity.class);
                    launchWithIntent(intent);
                } else if (i == R.id.jiankang_yangsheng_layout_main) {
                    intent.setClass(context, JiankangYangshengActivity.class);
                    launchWithIntent(intent);
                } else if (i == R.id.caiyun_fenxi_layout_main) {
                    intent.setClass(context, CaiYunFenXiActivity.class);
                    launchWithIntent(intent);
                } else if (i == R.id.xiantian_mingpan_layout_main) {
                    intent.setClass(context, XiantianMingPanActivity.class);
                    launchWithIntent(intent);
                } else if (i == R.id.bazi_mingyun_layout_main) {
                    intent.setClass(context, BaziMingyunActivity.class);
                    launchWithIntent(intent);
                } else if (i == R.id.meiri_yuncheng_layout_main) {
                    intent.setClass(context, JinriYunchengActivity.class);
                    launchWithIntent(intent);
                } else if (i == R.id.benyue_yuncheng_layout_main) {
                    intent.setClass(context, LiuyueYunchengActivity.class);
                    launchWithIntent(intent);
                } else if (i == R.id.meinian_yunshi_layout_main) { // 流年运程
                    intent.setClass(context, YunchengNextActivity.class);
                    // markShown is called on the key bindViews reads for this dot, and the dot is
                    // hidden at once so the screen updates without rebinding.
                    PrefUtils.markShown(getActivity(), "bazi_liunian_yuncheng_dot_show_or");
                    findView(R.id.liunian_yunshi_dot).setVisibility(View.GONE);
                    launchWithIntent(intent);
                } else if (i == R.id.dayun_liunian_layout_main) { // 大运流年
                    intent.setClass(context, ShiNianDayunActivity.class);
                    // Same dot handling as the entry above, for the dayun_liunian dot.
                    PrefUtils.markShown(getActivity(), "bazi_shinian_dayun_dot_show_or");
                    findView(R.id.dayun_liunian_dot).setVisibility(View.GONE);
                    launchWithIntent(intent);
                } else if (i == R.id.main_bottom_change_user_btn) { // 选择数据list
                    RouteNavigator.navigate("/bazi/person_manager");

                }
            } else {
                Toast.makeText(context, "请先添加个人信息!", Toast.LENGTH_SHORT).show();
                // 没有个人信息时转到联系人管理
                RouteNavigator.navigate("/bazi/person_manager");
            }
        }
    }

    @Override
    protected void setupTopLeftBottom(Button btn) {
        if (isLornetoMode) {
            // In Lorneto mode the left button becomes the login button instead of the default.
            CommonUtils.setupLoginButton(getContext(), btn);
        } else {
            super.setupTopLeftBottom(btn);
        }
    }

    @Override
    protected void setupTopRightBottom(Button btn) {
        super.setupTopRightBottom(btn);
        // The base class sets the right button up first, and it is then hidden, so it does not
        // show on this screen.
        btn.setVisibility(View.GONE);
    }

    @Override
    protected void setupTopTitle(TextView tv) {
        super.setupTopTitle(tv);
        // Replaces whatever title text the base setup wrote.
        tv.setText(R.string.eightcharacters_tool_bar_title);
    }

    /**
     * 更新用户信息
     */
    protected void updateUserInfo() {
        // Null person shows only the add-person button; otherwise the card shows and its fields
        // are filled from getContact().
        if (currentPerson == null) {
            personInfoCard.setVisibility(View.GONE);
            addPersonButton.setVisibility(View.VISIBLE);
        } else {
            personInfoCard.setVisibility(View.VISIBLE);
            addPersonButton.setVisibility(View.GONE);
            nameText.setText(currentPerson.getContact().getName());
            updateBuyStatus();
            // Gender 0 picks the woman drawable; any other value picks the man drawable.
            genderIcon.setImageResource(currentPerson.getContact().getGender() == 0
                    ? R.drawable.eightcharacters_drawer_woman : R.drawable.eightcharacters_drawer_man);
            boolean hourOr = currentPerson.getContact().defaultHour();
            // defaultHour() is passed unchanged as the third argument of formatDate.
            String gongliTime = DateFormatUtils.formatDate(getActivity(), currentPerson.getContact().getBirthday(), hourOr);
            gongliText.setText(gongliTime);
        }
    }

    public void reloadPerson() {
        // Always rebuilds the checker, unlike onResume, which skips this once something is bought.
        currentPerson = BaziPayHelper.createOrderChecker(getContext(), true);
        // updateUserInfo also calls updateBuyStatus, so the label follows the new person.
        updateUserInfo();
    }

    /**
     * Non-static inner class, so each broadcast reloads the person on the fragment instance that
     * registered it.
     */
    private class ChangeBaziReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores every action except the change-bazi one registered in onCreate.
            if ("oms.mmc.fortunetelling.fate.baziyunshi.action.change.bazi".equals(intent.getAction())) {
                reloadPerson();
            }
        }
    }
}
