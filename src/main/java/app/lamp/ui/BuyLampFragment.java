/*
 * Shows the lamp purchase page: onCreateView inflates the layout, and setupRecyclerViews reads the
 * "data" argument and asks LampCatalogLoader for lamp lists and group lamps, filling two
 * RecyclerViews from the callbacks. When the lamp lists arrive, loadCoupon may request the user's
 * coupons and shows the first one scoped to module "0707"; clicking it opens the first lamp's
 * detail page. A clickBlocked flag is set when a lamp or group is opened and reset in onResume,
 * and it is exposed to the adapters through isClicked(). The chosen coupon is also kept in the
 * static couponModel field.
 */
package app.lamp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavan.mingdeng.LampAppConfig;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.activity.GroupLampDetailActivity;
import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.adapter.BuyLampAdapter;
import com.talvavan.mingdeng.adapter.GroupAdapter;
import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.GroupLampModel;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.view.CouponItemView;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.http.PayHttpCallback;
import com.talvavan.pay.model.CouponModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import generic.TypeHolder;

import app.lamp.LampGroupCallback;
import app.lamp.LampModelCallback;

import account.UserSession;

import net.jalvovia.response.HttpResponse;

import lampdata.LampCatalogLoader;
import lampdata.EventTracker;

import oms.mmc.util.UrlBuilder;

public class BuyLampFragment extends Fragment {
    /**
     * Static and public, so the coupon picked by the latest matching response stays readable from
     * any class after this fragment is gone; it is only assigned when a matching coupon is found.
     */
    public static CouponModel couponModel;
    /**
     * Set on a lamp or group click and handed to the adapters through isClicked(); cleared when
     * the page shows again.
     */
    private boolean clickBlocked = false;
    /**
     * Value of the "data" argument, passed to both catalog loads; it stays null when the fragment
     * has no arguments.
     */
    private String dataId;
    /**
     * Replaced by the flat list from onLampLists; it starts empty so the coupon click's size check
     * works even before data arrives.
     */
    private List<LampModel> lampList = new ArrayList();
    /**
     * Set in onCreateView and read by setupRecyclerViews and the coupon callback, so both depend
     * on onCreateView having run first.
     */
    private View rootView;

    private void loadCoupon() {
        String str;
        // Runs only when coupons are enabled and a logged-in user has a non-empty user center id;
        // otherwise the coupon view keeps whatever visibility the layout gave it.
        if (!LampAppConfig.getInstance().isCouponEnabled()) {
            return;
        }
        if (UserSession.getInstance().isLogin() && !TextUtils.isEmpty(str = UserSession.getInstance().getUserInfo().getUserCenterId())) {
            // The TypeHolder subclass supplies the List<CouponModel> Type that the callback is
            // constructed with.
            Type type = new TypeHolder<List<CouponModel>>() {
            }.getType();
            PayHttpApi.requestCoupons(getActivity(), "", str, "4", "", "", "", "", new PayHttpCallback<List<CouponModel>>(type) {
                @Override
                public void onSuccess(HttpResponse<List<CouponModel>> httpResponse) {
                    // All view work is skipped when UrlBuilder reports the activity invalid,
                    // because the response can arrive after the page has gone.
                    if (!UrlBuilder.isActivityInvalid(BuyLampFragment.this.getActivity())) {
                        CouponItemView couponItemView = (CouponItemView) BuyLampFragment.this.rootView.findViewById(R.id.couponView);
                        if (httpResponse.body().size() == 0) {
                            couponItemView.setVisibility(View.GONE);
                            return;
                        }
                        // Show the first coupon that applies to module "0707"
                        int i = 0;
                        // Trace: coupons [A scoped "0101", B scoped "0707"] hide the view at A,
                        // then show B and stop. A coupon with no module scopes is passed over, and
                        // only the first scope of each coupon is checked, so if nothing matches
                        // the view ends hidden.
                        while (true) {
                            if (i < httpResponse.body().size()) {
                                if (httpResponse.body().get(i).getModuleScopes().size() > 0 && ((CouponModel.ModuleScopesModel) httpResponse.body().get(i).getModuleScopes().get(0)).getModuleCode().contains("0707")) {
                                    couponItemView.setVisibility(View.VISIBLE);
                                    BuyLampFragment.couponModel = httpResponse.body().get(i);
                                    couponItemView.setCoupon(BuyLampFragment.this.getActivity(), httpResponse.body().get(i), new View.OnClickListener() {
                                        @Override // android.view.View.OnClickListener
                                        public void onClick(View view) {
                                            EventTracker.onEvent(BuyLampFragment.this.getContext(), "明灯_首页_免费明灯使用：v1024_qfmd_sy_free");
                                            // If lampList is still empty, the click only records
                                            // the tracking event.
                                            if (BuyLampFragment.this.lampList.size() > 0) {
                                                Intent intent = new Intent(BuyLampFragment.this.getActivity(), LampDetailActivity.class);
                                                intent.putExtra("lampId", BuyLampFragment.this.lampList.get(0).getLamp_id());
                                                BuyLampFragment.this.startActivity(intent);
                                            }
                                        }
                                    });
                                    break;
                                } else {
                                    couponItemView.setVisibility(View.GONE);
                                    i++;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }

                // Errors are ignored, so the coupon view stays as it was.
                @Override
                public void onError(HttpResponse<List<CouponModel>> httpResponse) {
                }
            });
        }
    }

    /**
     * Stores str under "data" in the fragment arguments, which setupRecyclerViews reads back as
     * dataId; arguments are restored when the system recreates the fragment.
     */
    public static BuyLampFragment newInstance(String str) {
        BuyLampFragment buyLampFragment = new BuyLampFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", str);
        buyLampFragment.setArguments(bundle);
        return buyLampFragment;
    }

    private void setupRecyclerViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.dataId = arguments.getString("data");
        }
        final RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final RecyclerView recyclerView2 = (RecyclerView) this.rootView.findViewById(R.id.groupRv);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The lamp load uses onLampLists: the nested lists feed BuyLampAdapter, while the flat
        // list drives the coupon click.
        LampCatalogLoader.loadLamps(getActivity(), this.dataId, new LampGroupCallback() {
            @Override
            public void onLampLists(List<LampModel> list, List<List<LampModel>> list2) {
                // lampList is assigned before loadCoupon starts, so a coupon click can already
                // reach its first lamp.
                BuyLampFragment.this.lampList = list;
                BuyLampFragment.this.loadCoupon();
                recyclerView.setAdapter(new BuyLampAdapter(BuyLampFragment.this.getActivity(), list2));
            }
        }, new LampModelCallback() {
            @Override
            public boolean isClicked() {
                return BuyLampFragment.this.clickBlocked;
            }

            @Override
            public void onLamp(LampModel lampModel) {
                // Set before the detail page starts, so isClicked reports true to the adapters
                // until onResume clears it.
                BuyLampFragment.this.clickBlocked = true;
                Intent intent = new Intent(BuyLampFragment.this.getActivity(), LampDetailActivity.class);
                intent.putExtra("lampId", lampModel.getLamp_id());
                BuyLampFragment.this.startActivity(intent);
            }
        });
        // The group load fills the second RecyclerView and opens GroupLampDetailActivity with the
        // pack id; it shares clickBlocked with the lamp load.
        LampCatalogLoader.loadGroupLamps(getActivity(), this.dataId, new LampGroupCallback() {
            @Override
            public void onGroupLampLists(List<GroupLampList> list) {
                recyclerView2.setAdapter(new GroupAdapter(BuyLampFragment.this.getActivity(), list));
            }
        }, new LampModelCallback() {
            @Override
            public boolean isClicked() {
                return BuyLampFragment.this.clickBlocked;
            }

            @Override
            public void onGroupLamp(GroupLampModel groupLampModel) {
                BuyLampFragment.this.clickBlocked = true;
                Intent intent = new Intent(BuyLampFragment.this.getActivity(), GroupLampDetailActivity.class);
                intent.putExtra("groupPackId", groupLampModel.getPack_id());
                BuyLampFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing here lets lamps and groups be clicked again after returning from a detail page.
        this.clickBlocked = false;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // rootView must be set before setupRecyclerViews, which looks up both RecyclerViews inside
        // it.
        this.rootView = layoutInflater.inflate(R.layout.md_buy_fragment, viewGroup, false);
        setupRecyclerViews();
        return this.rootView;
    }
}
