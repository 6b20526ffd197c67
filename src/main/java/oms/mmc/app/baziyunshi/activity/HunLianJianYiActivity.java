/*
 * Shows marriage and love advice as titled tabs. Page titles come from a string array, and each
 * position's fragment comes from PagerFragmentFactory; on each page change, that position's
 * fragment gets onSelected. Payment is driven through EventBus. The activity registers in onCreate
 * and unregisters in onDestroy, where it also clears the factory cache. A checked SelectionBean
 * starts the emotion-analysis payment, and a successful payment posts a new SelectionBean.
 */
package oms.mmc.app.baziyunshi.activity;

import adapter.TitlePagerAdapter;

import data.bean.SelectionBean;

import bazi.ui.PagerFragmentFactory;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velviria.lorneto.lib_base.utils.ActivityUtils;

import oms.mmc.app.baziyunshi.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bazi.pay.BaziPayHelper;
import bazi.pay.ContactOrderChecker;
import bazi.pay.PayCallback;

import paipan.ResourceUtils;

public class HunLianJianYiActivity extends BaseDetailActivity implements DialogInterface.OnCancelListener, PayCallback {


    private String[] titles;

    private ContactOrderChecker payInfo;
    private BaziPayHelper payHelper;


    @Override
    protected void initData() {
        super.initData();
        // setupViewPager passes titles to the adapter, so the array must be loaded before then.
        titles = getResources().getStringArray(R.array.eightcharacters_hljjy_title);
    }

    @Override
    protected void setupTitle(TextView commonTitleView) {
        commonTitleView.setText(ResourceUtils.getString(getActivity(), R.string.eightcharacters_hunlian_jianyi));
    }

    @Override
    protected void initTabs() {
        super.initTabs();
    }

    @Override
    protected void setupViewPager() {
        viewPager.setAdapter(new TitlePagerAdapter(getSupportFragmentManager(), titles) {
            @Override
            public Fragment createFragment(int position) {
                // The fragment for each tab is chosen by position alone.
                return PagerFragmentFactory.getFragment(position);
            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onPageChanged(int position) {
        super.onPageChanged(position);
        // The same factory call supplies the fragment that is told it has been selected.
        PagerFragmentFactory.getFragment(position).onSelected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ActivityUtils.init(getActivity());
        // The helper must exist before any pay event arrives, since onPayBtnClick uses it.
        payHelper = new BaziPayHelper(getActivity(), this);
    }

    /**
     * Runs on the main thread because it starts a payment flow from UI events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBtnClick(SelectionBean selectionBean) {
        // Only beans with checked set start a payment; others are ignored.
        if (selectionBean.checked) {
            // A new checker is built on each click, so the order state is read fresh.
            payInfo = BaziPayHelper.createOrderChecker(getActivity(), false);
            payHelper.payEmotionAnalysis(payInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PagerFragmentFactory.clearCache();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onSuccess(String tradeNo) {
        // Posts a fresh SelectionBean to subscribers, this activity included; onPayBtnClick acts
        // on it only if checked is set.
        EventBus.getDefault().post(new SelectionBean());
    }

    @Override
    public void onFailure() {

    }
}
