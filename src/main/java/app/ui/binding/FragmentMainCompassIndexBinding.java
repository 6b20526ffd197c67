/*
 * Gives typed access to the eleven AppCompatImageView children of the fragment_main_compass_index
 * layout. inflate builds the tree unattached, adds it to a parent when asked, and calls bind. bind
 * resolves each child by a MainCompass_ ID and passes them, in a fixed order, to the private
 * constructor. A single absent child stops binding with a NullPointerException naming its ID, so a
 * returned binding never holds null views. Fields are final, so it reflects the tree as it was at
 * bind time.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMainCompassIndexBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the given view to ConstraintLayout, so a root of another
     * type fails with ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from R.id.MainCompass_ivBaZi, the first lookup, so its absence is reported before any
     * other.
     */
    @NonNull
    public final AppCompatImageView MainCompassIvBaZi;

    @NonNull
    public final AppCompatImageView MainCompassIvCompass;

    @NonNull
    public final AppCompatImageView MainCompassIvCompassRound;

    @NonNull
    public final AppCompatImageView MainCompassIvCompassStars;

    /**
     * Filled from R.id.MainCompass_ivCompassStars2, a separate view from MainCompassIvCompassStars
     * with its own ID.
     */
    @NonNull
    public final AppCompatImageView MainCompassIvCompassStars2;

    @NonNull
    public final AppCompatImageView MainCompassIvCompassText;

    @NonNull
    public final AppCompatImageView MainCompassIvDade;

    @NonNull
    public final AppCompatImageView MainCompassIvDesk;

    @NonNull
    public final AppCompatImageView MainCompassIvMingDeng;

    @NonNull
    public final AppCompatImageView MainCompassIvZeRi;

    /**
     * Filled from R.id.MainCompass_ivElrevan, the last lookup, so it is reported missing only when
     * all other views were found.
     */
    @NonNull
    public final AppCompatImageView MainCompassIvElrevan;

    /**
     * Parameters use short iv names while fields carry the MainCompassIv prefix. The assignments
     * below pair them by position, so reordering arguments in bind would silently put a view into
     * the wrong field. Only bind calls this, after every lookup succeeded.
     */
    private FragmentMainCompassIndexBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivBaZi, @NonNull AppCompatImageView ivCompass,
            @NonNull AppCompatImageView ivCompassRound,
            @NonNull AppCompatImageView ivCompassStars,
            @NonNull AppCompatImageView ivCompassStars2,
            @NonNull AppCompatImageView ivCompassText,
            @NonNull AppCompatImageView ivDade, @NonNull AppCompatImageView ivDesk,
            @NonNull AppCompatImageView ivMingDeng, @NonNull AppCompatImageView ivZeRi,
            @NonNull AppCompatImageView ivElrevan) {
        this.rootView = rootView;
        this.MainCompassIvBaZi = ivBaZi;
        this.MainCompassIvCompass = ivCompass;
        this.MainCompassIvCompassRound = ivCompassRound;
        this.MainCompassIvCompassStars = ivCompassStars;
        this.MainCompassIvCompassStars2 = ivCompassStars2;
        this.MainCompassIvCompassText = ivCompassText;
        this.MainCompassIvDade = ivDade;
        this.MainCompassIvDesk = ivDesk;
        this.MainCompassIvMingDeng = ivMingDeng;
        this.MainCompassIvZeRi = ivZeRi;
        this.MainCompassIvElrevan = ivElrevan;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainCompassIndexBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout attributes from XML are not resolved against any
        // parent and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainCompassIndexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached even when attaching, then adds the view with addView, so bind always
        // receives the layout root and not the parent. A true attachToParent with a null parent
        // fails at that addView.
        View root = inflater.inflate(R.layout.fragment_main_compass_index, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainCompassIndexBinding bind(@NonNull View rootView) {
        // Looks up each required child view and leaves the block at the first one missing.
        int id;
        // id is updated before each lookup, so after a break it names the ID that was not found.
        // The sequence decides the report when several are missing. For example, with both
        // MainCompass_ivDade and MainCompass_ivZeRi absent, the message names MainCompass_ivDade,
        // since it is checked first.
        missingId: {
            id = R.id.MainCompass_ivBaZi;
            AppCompatImageView ivBaZi = ViewBindings.findChildViewById(rootView, id);
            if (ivBaZi == null) {
                break missingId;
            }

            id = R.id.MainCompass_ivCompass;
            AppCompatImageView ivCompass = ViewBindings.findChildViewById(rootView, id);
            if (ivCompass == null) {
                break missingId;
            }

            id = R.id.MainCompass_ivCompassRound;
            AppCompatImageView ivCompassRound = ViewBindings.findChildViewById(rootView, id);
            if (ivCompassRound == null) {
                break missingId;
            }

            id = R.id.MainCompass_ivCompassStars;
            AppCompatImageView ivCompassStars = ViewBindings.findChildViewById(rootView, id);
            if (ivCompassStars == null) {
                break missingId;
            }

            id = R.id.MainCompass_ivCompassStars2;
            AppCompatImageView ivCompassStars2 = ViewBindings.findChildViewById(rootView, id);
            if (ivCompassStars2 == null) {
                break missingId;
            }

            id = R.id.MainCompass_ivCompassText;
            AppCompatImageView ivCompassText = ViewBindings.findChildViewById(rootView, id);
            if (ivCompassText == null) {
                break missingId;
            }

            id = R.id.MainCompass_ivDade;
            AppCompatImageView ivDade = ViewBindings.findChildViewById(rootView, id);
            if (ivDade == null) {
                break missingId;
            }

            id = R.id.MainCompass_ivDesk;
            AppCompatImageView ivDesk = ViewBindings.findChildViewById(rootView, id);
            if (ivDesk == null) {
                break missingId;
            }

            id = R.id.MainCompass_ivMingDeng;
            AppCompatImageView ivMingDeng = ViewBindings.findChildViewById(rootView, id);
            if (ivMingDeng == null) {
                break missingId;
            }

            id = R.id.MainCompass_ivZeRi;
            AppCompatImageView ivZeRi = ViewBindings.findChildViewById(rootView, id);
            if (ivZeRi == null) {
                break missingId;
            }

            id = R.id.MainCompass_ivElrevan;
            AppCompatImageView ivElrevan = ViewBindings.findChildViewById(rootView, id);
            if (ivElrevan == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned a view. The argument order must match
            // the constructor's parameter order.
            return new FragmentMainCompassIndexBinding((ConstraintLayout) rootView, ivBaZi,
                    ivCompass, ivCompassRound, ivCompassStars, ivCompassStars2, ivCompassText, ivDade,
                    ivDesk, ivMingDeng, ivZeRi, ivElrevan);
        }
        // getResourceName gives the package:type/entry name of the numeric ID for the message. It
        // throws instead if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
