/*
 * Order screen holding a TabLayout over a ViewPager, with one page per order category.
 * onViewCreated wires the title bar, back button and a secondary button, then reads a service
 * config that decides whether four tabs or only the lorneto tab are built. Each tab gets a Bundle:
 * the online tab a WebBrowserFragment with the service URL, lorneto an OrderListFragment, and the
 * rest WebFragment, the last two with the category under ext_data. The page listener and
 * scrollToTop both rely on the online tab sitting at index 3.
 */
package fslp.order;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velviria.lorneto.R;
import com.velviria.lorneto.lib_base.utils.CommonUtils;
import com.velviria.lorneto.lib_base.utils.WebUtils;
import com.velviria.lorneto.pass.order.model.FslpCategoryModel;
import com.velviria.lorneto.pass.ui.fragment.WebBrowserFragment;

import java.util.Arrays;
import java.util.List;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.util.UrlBuilder;
import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;

import app.lorneto.ui.TabPagerAdapter;

/**
 * 我的订单
 */
public class OrderTabsFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<FslpCategoryModel> categories;
    private TabPagerAdapter pagerAdapter;
    /**
     * Default service URL; loadServiceConfig replaces it with any non-empty url it parses.
     */
    private String serviceUrl = "https://kefu.example/?tdsourcetag=s_pcqq_aiomsg";
    /**
     * Index of the selected page, recorded by the page listener.
     */
    private int currentTab;
    private TextView recoverTextView;
    /**
     * Chooses between four tabs and one in buildCategories and gates scrollToTop; cleared only
     * when the config's isOpen is exactly 0.
     */
    private boolean serviceOpen = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        tabLayout = (TabLayout) rootView.findViewById(R.id.order_tab_main);
        viewPager = (ViewPager) rootView.findViewById(R.id.order_vp_main);

        View titleBar = rootView.findViewById(R.id.order_title_bar);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            titleBar.setElevation(UrlBuilder.dipToPx(rootView.getContext(), 5.0F));
            tabLayout.setElevation(UrlBuilder.dipToPx(rootView.getContext(), 5.0F));
        }

        View backTV = rootView.findViewById(R.id.fslp_order_top_back);
        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        recoverTextView = (TextView) rootView.findViewById(R.id.fslp_recover_order_tv);
        recoverTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button steps back in the web tab's history; see scrollToTop.
                scrollToTop();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // onPageSelected shows the button only for index 3, the online tab when all four
                // tabs exist; with a single tab there is no index 3 to select.
                recoverTextView.setVisibility(i == 3 ? View.VISIBLE : View.GONE);

                currentTab = i;
                // Index 3 gets the back-page text and any other index the recover text, though the
                // button is hidden there.
                recoverTextView.setText(currentTab == 3 ? R.string.fslp_web_back_page : R.string.fslp_order_recover_text1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Must run before buildCategories, because serviceOpen decides how many tabs are built.
        loadServiceConfig();

        buildCategories();
    }

    private void loadServiceConfig() {
        // The JSON is a fixed literal whose isOpen is 1, so serviceOpen stays true and only its
        // url can change serviceUrl.
        String jsonStr = "{\"isOpen\": \"1\",\"url\": \"https://kefu.example/?tdsourcetag=s_pcqq_aiomsg\"}";
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                String isOpen = object.optString("isOpen");
                String url = object.optString("url");
                // optString gives an empty string for a missing key, so a config without isOpen
                // leaves the service open.
                if ("0".equals(isOpen)) {
                    serviceOpen = false;
                }
                if (!TextUtils.isEmpty(url)) {
                    serviceUrl = url;
                }
            } catch (Exception e) {
                // A parse failure leaves both defaults in place.
                e.printStackTrace();
            }
        }
    }

    private void buildCategories() {
        FslpCategoryModel bazi = new FslpCategoryModel();
        bazi.setCategoryId("bazi");
        bazi.setCategoryName(getString(R.string.fslp_order_type_bazi));
        FslpCategoryModel elrevan = new FslpCategoryModel();
        elrevan.setCategoryId("elrevan");
        elrevan.setCategoryName(getString(R.string.fslp_order_type_elrevan));
        FslpCategoryModel lorneto = new FslpCategoryModel();
        lorneto.setCategoryId("lorneto");
        lorneto.setCategoryName(getString(R.string.fslp_order_type_lorneto));
        FslpCategoryModel online = new FslpCategoryModel();
        online.setCategoryId("online");
        online.setCategoryName(getString(R.string.fslp_order_type_online));

        if (serviceOpen) {
            // The list order fixes the tab indices: bazi 0, elrevan 1, lorneto 2, online 3, which
            // the page listener and scrollToTop depend on.
            categories = Arrays.asList(bazi, elrevan, lorneto, online);
        } else {
            // With the service closed, only the lorneto tab is built.
            categories = Arrays.asList(lorneto);
        }
        setupTabs(categories);
    }

    private void setupTabs(List<FslpCategoryModel> fslpCategoryModels) {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getActivity());
        for (int i = 0; i < fslpCategoryModels.size(); i++) {
            FslpCategoryModel model = fslpCategoryModels.get(i);
            // The name is built from the TabLayout's id and the position, giving one name per tab.
            String name = TabPagerAdapter.makeFragmentName(tabLayout.getId(), i);
            Bundle bundle = new Bundle();
            Class clazz;

            // online gets a WebBrowserFragment with serviceUrl. lorneto gets OrderListFragment.
            // Any other id gets WebFragment, which still receives ext_data.
            if (model.getCategoryId().equals("online")) {
                WebIntentParams params = WebUtils.createWebIntentParams(false);
                params.setUrl(serviceUrl);
                bundle.putParcelable("com_velviria_web_intent_params", params);
                clazz = WebBrowserFragment.class;

            } else {
                bundle.putSerializable("ext_data", model);
                clazz = OrderListFragment.class;
                if (!model.getCategoryId().equals("lorneto")) {
                    clazz = WebFragment.class;
                }
            }

            pagerAdapter.addTab(name, clazz, bundle, model.getCategoryName());
        }

        // An offscreen limit equal to the tab count keeps every page within reach of the current
        // one, so none is torn down while switching tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void scrollToTop() {
        // With the service closed there is no web tab, so nothing happens.
        if (serviceOpen) {
            // Index 3 is the online tab's position; the instanceof check skips any other fragment
            // found there.
            Fragment fragment = pagerAdapter.getFragment(3);
            if (fragment instanceof WebBrowserFragment) {
                WebBrowserFragment webFragment = (WebBrowserFragment) fragment;
                // Goes back one page in the web history when there is one, otherwise shows a short
                // toast.
                if (webFragment.canGoBack()) {
                    webFragment.goBack();
                } else {
                    CommonUtils.showShortToast(getMMCApplication(), "已经是顶页！");
                }
            }
        }
    }
}
