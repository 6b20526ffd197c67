/*
 * Gives typed access to the views of the fragment_home_mine layout: five icon-and-container pairs
 * plus a top bar. inflate creates the tree unattached, optionally adds it to a parent, then calls
 * bind. bind looks up each child under the same name as its field and builds the binding only when
 * all eleven are present. Otherwise it throws a NullPointerException naming the first ID not
 * found. Fields are final, so the binding reflects the tree as it was when bind ran.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velviria.lorneto.R;

import oms.mmc.fastlist.view.TopBarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHomeMineBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to ConstraintLayout, so a root of another
     * type fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from R.id.vMineFeedbackIcon, the first lookup in bind, so its absence is reported
     * before any other.
     */
    @NonNull
    public final AppCompatImageView vMineFeedbackIcon;

    /**
     * Filled from R.id.vMineFeedbackL. Each ...L field is a ConstraintLayout paired with the
     * AppCompatImageView field of the same prefix.
     */
    @NonNull
    public final ConstraintLayout vMineFeedbackL;

    /**
     * Filled from R.id.vMineOrderIcon. Each icon is found directly under rootView, not through its
     * paired container.
     */
    @NonNull
    public final AppCompatImageView vMineOrderIcon;

    @NonNull
    public final ConstraintLayout vMineOrderL;

    @NonNull
    public final AppCompatImageView vMinePrivacyIcon;

    @NonNull
    public final ConstraintLayout vMinePrivacyL;

    @NonNull
    public final AppCompatImageView vMineSettingIcon;

    @NonNull
    public final ConstraintLayout vMineSettingL;

    @NonNull
    public final AppCompatImageView vMineShareIcon;

    @NonNull
    public final ConstraintLayout vMineShareL;

    /**
     * Filled from R.id.vTopBarView, the last lookup, so it is reported missing only when every
     * other view was found.
     */
    @NonNull
    public final TopBarView vTopBarView;

    private FragmentHomeMineBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView vMineFeedbackIcon,
            @NonNull ConstraintLayout vMineFeedbackL,
            @NonNull AppCompatImageView vMineOrderIcon,
            @NonNull ConstraintLayout vMineOrderL,
            @NonNull AppCompatImageView vMinePrivacyIcon,
            @NonNull ConstraintLayout vMinePrivacyL,
            @NonNull AppCompatImageView vMineSettingIcon,
            @NonNull ConstraintLayout vMineSettingL,
            @NonNull AppCompatImageView vMineShareIcon,
            @NonNull ConstraintLayout vMineShareL,
            @NonNull TopBarView vTopBarView) {
        this.rootView = rootView;
        this.vMineFeedbackIcon = vMineFeedbackIcon;
        this.vMineFeedbackL = vMineFeedbackL;
        this.vMineOrderIcon = vMineOrderIcon;
        this.vMineOrderL = vMineOrderL;
        this.vMinePrivacyIcon = vMinePrivacyIcon;
        this.vMinePrivacyL = vMinePrivacyL;
        this.vMineSettingIcon = vMineSettingIcon;
        this.vMineSettingL = vMineSettingL;
        this.vMineShareIcon = vMineShareIcon;
        this.vMineShareL = vMineShareL;
        this.vTopBarView = vTopBarView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeMineBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout attributes from XML are not resolved against any
        // parent and the view is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, so bind always receives the layout's own root rather than
        // the parent. Attaching, when requested, is a separate addView, which fails if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.fragment_home_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeMineBinding bind(@NonNull View rootView) {
        // Looks up each required child view and leaves the block at the first one missing.
        int id;
        // id is set before every lookup, so after a break it still holds the ID that was absent.
        // The lookup order decides which ID the message names. For example, if both vMineOrderL
        // and vMineShareIcon are missing, it names vMineOrderL, because that one is checked first.
        missingId: {
            id = R.id.vMineFeedbackIcon;
            AppCompatImageView vMineFeedbackIcon = ViewBindings.findChildViewById(rootView, id);
            if (vMineFeedbackIcon == null) {
                break missingId;
            }

            id = R.id.vMineFeedbackL;
            ConstraintLayout vMineFeedbackL = ViewBindings.findChildViewById(rootView, id);
            if (vMineFeedbackL == null) {
                break missingId;
            }

            id = R.id.vMineOrderIcon;
            AppCompatImageView vMineOrderIcon = ViewBindings.findChildViewById(rootView, id);
            if (vMineOrderIcon == null) {
                break missingId;
            }

            id = R.id.vMineOrderL;
            ConstraintLayout vMineOrderL = ViewBindings.findChildViewById(rootView, id);
            if (vMineOrderL == null) {
                break missingId;
            }

            id = R.id.vMinePrivacyIcon;
            AppCompatImageView vMinePrivacyIcon = ViewBindings.findChildViewById(rootView, id);
            if (vMinePrivacyIcon == null) {
                break missingId;
            }

            id = R.id.vMinePrivacyL;
            ConstraintLayout vMinePrivacyL = ViewBindings.findChildViewById(rootView, id);
            if (vMinePrivacyL == null) {
                break missingId;
            }

            id = R.id.vMineSettingIcon;
            AppCompatImageView vMineSettingIcon = ViewBindings.findChildViewById(rootView, id);
            if (vMineSettingIcon == null) {
                break missingId;
            }

            id = R.id.vMineSettingL;
            ConstraintLayout vMineSettingL = ViewBindings.findChildViewById(rootView, id);
            if (vMineSettingL == null) {
                break missingId;
            }

            id = R.id.vMineShareIcon;
            AppCompatImageView vMineShareIcon = ViewBindings.findChildViewById(rootView, id);
            if (vMineShareIcon == null) {
                break missingId;
            }

            id = R.id.vMineShareL;
            ConstraintLayout vMineShareL = ViewBindings.findChildViewById(rootView, id);
            if (vMineShareL == null) {
                break missingId;
            }

            id = R.id.vTopBarView;
            TopBarView vTopBarView = ViewBindings.findChildViewById(rootView, id);
            if (vTopBarView == null) {
                break missingId;
            }

            // Reached only once all eleven lookups succeeded, so every argument passed here is
            // non-null.
            return new FragmentHomeMineBinding((ConstraintLayout) rootView, vMineFeedbackIcon,
                    vMineFeedbackL, vMineOrderIcon, vMineOrderL, vMinePrivacyIcon, vMinePrivacyL,
                    vMineSettingIcon, vMineSettingL, vMineShareIcon, vMineShareL, vTopBarView);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        // It throws instead if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
