package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.view.CanDragLayout;
import com.velviria.lorneto.pass.view.SlidingViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Gives typed access to the views of the activity_main layout. inflate builds the tree, using the
 * parent only for layout parameters, adds it to the parent when asked, and passes the root to
 * bind. bind looks up each required child by ID and hands all of them to the private constructor.
 * Either every field is filled or bind throws a NullPointerException naming the first missing ID,
 * so no public field is null on a built object. The fields are final, so a binding reflects the
 * tree as it was when bound.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Exposed through getRoot. bind casts the given view to ConstraintLayout, so a root of any
     * other type fails with ClassCastException before a binding exists.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from R.id.can_drag_content, the first ID bind checks, so if it is absent it is
     * reported ahead of any other missing view.
     */
    @NonNull
    public final ImageView canDragContent;

    @NonNull
    public final RadioButton cesuanTabRadiobtn;

    /**
     * Filled from R.id.dragLayout, the third lookup in bind.
     */
    @NonNull
    public final CanDragLayout dragLayout;

    @NonNull
    public final RadioButton fslpFsTabRadiobtn;

    @NonNull
    public final SlidingViewPager fslpMainVp;

    @NonNull
    public final RadioButton homeTabRadiobtn;

    /**
     * Filled from R.id.radio_group. The tab radio buttons are each found separately from rootView,
     * not through this group.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton shengpinTabRadiobtn;

    @NonNull
    public final RadioButton zixunTabRadiobtn;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView canDragContent,
            @NonNull RadioButton cesuanTabRadiobtn, @NonNull CanDragLayout dragLayout,
            @NonNull RadioButton fslpFsTabRadiobtn, @NonNull SlidingViewPager fslpMainVp,
            @NonNull RadioButton homeTabRadiobtn, @NonNull RadioGroup radioGroup,
            @NonNull RadioButton shengpinTabRadiobtn, @NonNull RadioButton zixunTabRadiobtn) {
        this.rootView = rootView;
        this.canDragContent = canDragContent;
        this.cesuanTabRadiobtn = cesuanTabRadiobtn;
        this.dragLayout = dragLayout;
        this.fslpFsTabRadiobtn = fslpFsTabRadiobtn;
        this.fslpMainVp = fslpMainVp;
        this.homeTabRadiobtn = homeTabRadiobtn;
        this.radioGroup = radioGroup;
        this.shengpinTabRadiobtn = shengpinTabRadiobtn;
        this.zixunTabRadiobtn = zixunTabRadiobtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's layout attributes from XML are not resolved against
        // any parent and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, then adds the view by hand, so
        // bind always receives the layout's own root rather than the parent. A true attachToParent
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Looks up each required child view and leaves the block at the first one missing.
        int id;
        // id is updated before each lookup, so after a break it holds the ID that was not found.
        // The lookup order decides which name is reported when several are absent. For example,
        // with both can_drag_content and radio_group missing, the message names can_drag_content.
        missingId: {
            id = R.id.can_drag_content;
            ImageView canDragContent = ViewBindings.findChildViewById(rootView, id);
            if (canDragContent == null) {
                break missingId;
            }

            id = R.id.cesuan_tab_radiobtn;
            RadioButton cesuanTabRadiobtn = ViewBindings.findChildViewById(rootView, id);
            if (cesuanTabRadiobtn == null) {
                break missingId;
            }

            id = R.id.dragLayout;
            CanDragLayout dragLayout = ViewBindings.findChildViewById(rootView, id);
            if (dragLayout == null) {
                break missingId;
            }

            id = R.id.fslp_fs_tab_radiobtn;
            RadioButton fslpFsTabRadiobtn = ViewBindings.findChildViewById(rootView, id);
            if (fslpFsTabRadiobtn == null) {
                break missingId;
            }

            id = R.id.fslp_main_vp;
            SlidingViewPager fslpMainVp = ViewBindings.findChildViewById(rootView, id);
            if (fslpMainVp == null) {
                break missingId;
            }

            id = R.id.home_tab_radiobtn;
            RadioButton homeTabRadiobtn = ViewBindings.findChildViewById(rootView, id);
            if (homeTabRadiobtn == null) {
                break missingId;
            }

            id = R.id.radio_group;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.shengpin_tab_radiobtn;
            RadioButton shengpinTabRadiobtn = ViewBindings.findChildViewById(rootView, id);
            if (shengpinTabRadiobtn == null) {
                break missingId;
            }

            id = R.id.zixun_tab_radiobtn;
            RadioButton zixunTabRadiobtn = ViewBindings.findChildViewById(rootView, id);
            if (zixunTabRadiobtn == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded, and each local is then known to be
            // non-null.
            return new ActivityMainBinding((ConstraintLayout) rootView, canDragContent, cesuanTabRadiobtn,
                    dragLayout, fslpFsTabRadiobtn, fslpMainVp, homeTabRadiobtn, radioGroup,
                    shengpinTabRadiobtn, zixunTabRadiobtn);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        // It can itself throw if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
