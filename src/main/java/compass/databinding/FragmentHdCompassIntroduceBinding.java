/*
 * Holds typed references to the six child views of the HD compass introduction screen: the compass
 * image, a spacer, the top bar and three text views. Both inflate methods inflate
 * fragment_hd_compass_introduce and pass the root to bind. bind looks each view up by id in a
 * fixed order and either returns a filled holder or throws on the first view it cannot find.
 * getRoot returns the same ConstraintLayout that was bound.
 */
package compass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fslp.compass.R;

/**
 * 高清罗盘介绍
 */
public final class FragmentHdCompassIntroduceBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    public final @NonNull AppCompatImageView compassImage;
    public final @NonNull Space space;
    public final @NonNull TopBarView topBar;
    public final @NonNull TextView changeText;
    public final @NonNull TextView contentText;
    public final @NonNull TextView contentTitleText;

    /**
     * The constructor is private, so instances come only from bind, which has already checked
     * every argument for null.
     */
    private FragmentHdCompassIntroduceBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull AppCompatImageView compassImage, @NonNull Space space, @NonNull TopBarView topBar,
                                             @NonNull TextView changeText, @NonNull TextView contentText, @NonNull TextView contentTitleText) {
        this.rootView = rootView;
        this.compassImage = compassImage;
        this.space = space;
        this.topBar = topBar;
        this.changeText = changeText;
        this.contentText = contentText;
        this.contentTitleText = contentTitleText;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    public static @NonNull FragmentHdCompassIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
        // A shortcut with no parent: the view gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    public static @NonNull FragmentHdCompassIntroduceBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, the root is added with parent.addView after inflation, so
        // parent is required in that case.
        View root = inflater.inflate(R.layout.fragment_hd_compass_introduce, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static @NonNull FragmentHdCompassIntroduceBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order image, space, top bar, change text, content text, title text,
        // and id is overwritten before each one, so after a break it names the failing view. For
        // example, if every view is present except HdCompassIntroduce_tvContent, four lookups pass
        // and the exception names that id.
        missingId: {
            id = R.id.HdCompassIntroduce_ivCompass;
            AppCompatImageView compassImage = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (compassImage == null) {
                break missingId;
            }

            id = R.id.HdCompassIntroduce_space;
            Space space = (Space) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.HdCompassIntroduce_topBar;
            TopBarView topBar = (TopBarView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.HdCompassIntroduce_tvChange;
            TextView changeText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (changeText == null) {
                break missingId;
            }

            id = R.id.HdCompassIntroduce_tvContent;
            TextView contentText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.HdCompassIntroduce_tvContentTitle;
            TextView contentTitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentTitleText == null) {
                break missingId;
            }

            // The unchecked cast requires the layout's root to be a ConstraintLayout.
            return new FragmentHdCompassIntroduceBinding((ConstraintLayout) rootView, compassImage,
                    space, topBar, changeText, contentText, contentTitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown because a required non-null view is absent, and the
        // message carries its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
