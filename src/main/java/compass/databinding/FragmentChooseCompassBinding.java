/*
 * Holds typed references to the views of the compass choice screen: a top bar, top and bottom
 * banner containers, and a RecyclerView inside a SmartRefreshLayout. bind resolves each view by id
 * from the given root, then either builds the holder or throws. Both inflate forms inflate
 * fragment_choose_compass and hand the result to bind. The holder keeps no other state than these
 * final references.
 */
package compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fslp.compass.R;

/**
 * 选择罗盘
 */
public final class FragmentChooseCompassBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    public final @NonNull LinearLayout bottomBannerView;
    public final @NonNull RecyclerView luoPanRecycler;
    public final @NonNull SmartRefreshLayout refreshLayout;
    public final @NonNull LinearLayout topBannerView;
    public final @NonNull TopBarView topBar;

    private FragmentChooseCompassBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomBannerView, @NonNull RecyclerView luoPanRecycler, @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout topBannerView, @NonNull TopBarView topBar) {
        this.rootView = rootView;
        this.bottomBannerView = bottomBannerView;
        this.luoPanRecycler = luoPanRecycler;
        this.refreshLayout = refreshLayout;
        this.topBannerView = topBannerView;
        this.topBar = topBar;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    public static @NonNull FragmentChooseCompassBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout params and is not attached.
        return inflate(inflater, null, false);
    }

    public static @NonNull FragmentChooseCompassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but with attach set to false lets the parent produce the
        // root's layout params, while attaching is left to the next step. When attachToParent is
        // true, parent must not be null, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_choose_compass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull FragmentChooseCompassBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id tried, so breaking out of this block reports the first view
        // that was not found. For example, if vRefreshLayouts is absent, the first two lookups
        // succeed and the message names vRefreshLayouts.
        missingId: {
            id = R.id.vBottomBannerView;
            LinearLayout bottomBannerView = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bottomBannerView == null) {
                break missingId;
            }

            id = R.id.vLuoPanRv;
            RecyclerView luoPanRecycler = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (luoPanRecycler == null) {
                break missingId;
            }

            id = R.id.vRefreshLayouts;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.vTopBannerView;
            LinearLayout topBannerView = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (topBannerView == null) {
                break missingId;
            }

            id = R.id.vTopBarView;
            TopBarView topBar = (TopBarView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // The root is cast without a check, so binding a view whose root is not a
            // ConstraintLayout throws ClassCastException.
            return new FragmentChooseCompassBinding((ConstraintLayout) rootView, bottomBannerView,
                    luoPanRecycler, refreshLayout, topBannerView, topBar);
        }
        // getResourceName turns the numeric id into its full resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
