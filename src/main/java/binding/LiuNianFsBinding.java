/*
 * Wraps the inflated liu_nian_fs layout, whose root is a LinearLayout, behind the ViewBinding
 * interface. It keeps no child views, so callers find children through getRoot().
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velviria.lorneto.R;

/** Holds the root of liu_nian_fs; the fragment looks its views up by id. */
public final class LiuNianFsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private LiuNianFsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiuNianFsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiuNianFsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches on its own; the addView below attaches the root only when
        // attachToParent is true, and in that case parent must be non-null.
        View root = inflater.inflate(R.layout.liu_nian_fs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast holds only while the layout's root element is a LinearLayout.
        return new LiuNianFsBinding((LinearLayout) root);
    }
}
