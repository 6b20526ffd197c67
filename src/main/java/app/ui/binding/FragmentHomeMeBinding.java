/*
 * Gives typed access to the views of the fragment_home_me layout. inflate builds the tree without
 * attaching it, optionally adds it to a parent, and calls bind. bind resolves eleven required
 * children by their HomeMe_ IDs and passes them to the private constructor. A missing child ends
 * binding with a NullPointerException that names its ID, so a returned binding always holds every
 * view. All fields are final and set once, at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velviria.lorneto.R;

import oms.mmc.fastlist.view.TopBarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHomeMeBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to ConstraintLayout, so a root of another
     * type fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from R.id.HomeMe_clLabelAnalysis, the first ID checked, so its absence is reported
     * before any other.
     */
    @NonNull
    public final ConstraintLayout clLabelAnalysis;

    @NonNull
    public final ConstraintLayout clLabelRecord;

    @NonNull
    public final ConstraintLayout clLabelSetting;

    @NonNull
    public final ConstraintLayout feedback;

    /**
     * Filled from R.id.HomeMe_PingJia, whose casing differs from the field name. A rename must
     * change the ID in bind, not this field.
     */
    @NonNull
    public final ConstraintLayout pingjia;

    /**
     * Filled from R.id.HomeMe_report. It is one of the two ImageView fields, together with
     * services, while most other rows are ConstraintLayout.
     */
    @NonNull
    public final ImageView report;

    @NonNull
    public final ImageView services;

    @NonNull
    public final ConstraintLayout share;

    /**
     * Filled from R.id.HomeMe_topBar and typed as TopBarView, so the layout must declare that
     * class for the lookup to match this field's type.
     */
    @NonNull
    public final TopBarView topBar;

    /**
     * Filled from R.id.HomeMe_tvVersion, the only TextView the binding exposes.
     */
    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final ConstraintLayout yinsi;

    private FragmentHomeMeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clLabelAnalysis, @NonNull ConstraintLayout clLabelRecord,
            @NonNull ConstraintLayout clLabelSetting, @NonNull ConstraintLayout feedback,
            @NonNull ConstraintLayout pingjia, @NonNull ImageView report, @NonNull ImageView services,
            @NonNull ConstraintLayout share, @NonNull TopBarView topBar, @NonNull TextView tvVersion,
            @NonNull ConstraintLayout yinsi) {
        this.rootView = rootView;
        this.clLabelAnalysis = clLabelAnalysis;
        this.clLabelRecord = clLabelRecord;
        this.clLabelSetting = clLabelSetting;
        this.feedback = feedback;
        this.pingjia = pingjia;
        this.report = report;
        this.services = services;
        this.share = share;
        this.topBar = topBar;
        this.tvVersion = tvVersion;
        this.yinsi = yinsi;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeMeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout attributes from XML are not applied against any
        // parent and the view stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached even when attachToParent is true, then adds the view separately, so
        // bind always gets the layout root and never the parent. Passing true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.fragment_home_me, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeMeBinding bind(@NonNull View rootView) {
        // Looks up each required child view and leaves the block at the first one missing.
        int id;
        // id is set before each lookup, so on a break it still holds the ID that was not found.
        // The order here decides the reported name when several are missing. For example, if
        // HomeMe_feedback and HomeMe_yinsi are both absent, the message names HomeMe_feedback.
        missingId: {
            id = R.id.HomeMe_clLabelAnalysis;
            ConstraintLayout clLabelAnalysis = ViewBindings.findChildViewById(rootView, id);
            if (clLabelAnalysis == null) {
                break missingId;
            }

            id = R.id.HomeMe_clLabelRecord;
            ConstraintLayout clLabelRecord = ViewBindings.findChildViewById(rootView, id);
            if (clLabelRecord == null) {
                break missingId;
            }

            id = R.id.HomeMe_clLabelSetting;
            ConstraintLayout clLabelSetting = ViewBindings.findChildViewById(rootView, id);
            if (clLabelSetting == null) {
                break missingId;
            }

            id = R.id.HomeMe_feedback;
            ConstraintLayout feedback = ViewBindings.findChildViewById(rootView, id);
            if (feedback == null) {
                break missingId;
            }

            id = R.id.HomeMe_PingJia;
            ConstraintLayout pingjia = ViewBindings.findChildViewById(rootView, id);
            if (pingjia == null) {
                break missingId;
            }

            id = R.id.HomeMe_report;
            ImageView report = ViewBindings.findChildViewById(rootView, id);
            if (report == null) {
                break missingId;
            }

            id = R.id.HomeMe_services;
            ImageView services = ViewBindings.findChildViewById(rootView, id);
            if (services == null) {
                break missingId;
            }

            id = R.id.HomeMe_share;
            ConstraintLayout share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = R.id.HomeMe_topBar;
            TopBarView topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.HomeMe_tvVersion;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            id = R.id.HomeMe_yinsi;
            ConstraintLayout yinsi = ViewBindings.findChildViewById(rootView, id);
            if (yinsi == null) {
                break missingId;
            }

            // Reached only after all eleven lookups returned a view.
            return new FragmentHomeMeBinding((ConstraintLayout) rootView, clLabelAnalysis,
                    clLabelRecord, clLabelSetting, feedback, pingjia, report, services, share, topBar,
                    tvVersion, yinsi);
        }
        // getResourceName turns the numeric ID into its package:type/entry form for the message.
        // An ID the resources do not know makes this call throw instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
