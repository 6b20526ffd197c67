/*
 * Binds the activity_integral_center layout, whose root must be a LinearLayout, and exposes its
 * sign-in, praise and two video rows together with their status texts. inflate builds the view
 * tree and passes it to bind. bind looks up every id once and fails at once, naming the missing
 * resource. The constructor then casts the found views in the same order as bind's id array.
 */
package oms.mmc.pass.integral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.pass.integral.R;

/** Typed handles to the views of activity_integral_center. */
public final class ActivityIntegralCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout vIntegralSignL;
  @NonNull
  public final TextView vIntegralSignStatus;
  @NonNull
  public final LinearLayout vIntegralGiveCommentL;
  @NonNull
  public final TextView vIntegralGiveCommentStatus;
  @NonNull
  public final LinearLayout vIntegralLookVideoL1;
  @NonNull
  public final TextView vIntegralLookVideoStatus1;
  @NonNull
  public final LinearLayout vIntegralLookVideoL2;
  @NonNull
  public final TextView vIntegralLookVideoStatus2;

  /**
   * The indexes must follow the id array in bind: 0 is the sign row and 7 the second video status.
   * Reordering either side makes these casts throw ClassCastException.
   */
  private ActivityIntegralCenterBinding(@NonNull LinearLayout rootView, @NonNull View[] v) {
    this.rootView = rootView;
    this.vIntegralSignL = (LinearLayout) v[0];
    this.vIntegralSignStatus = (TextView) v[1];
    this.vIntegralGiveCommentL = (LinearLayout) v[2];
    this.vIntegralGiveCommentStatus = (TextView) v[3];
    this.vIntegralLookVideoL1 = (LinearLayout) v[4];
    this.vIntegralLookVideoStatus1 = (TextView) v[5];
    this.vIntegralLookVideoL2 = (LinearLayout) v[6];
    this.vIntegralLookVideoStatus2 = (TextView) v[7];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntegralCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is created without a container to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntegralCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; it is added by hand below, so the returned root
    // is always the layout's own view. attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_integral_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntegralCenterBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.vIntegralSignL, R.id.vIntegralSignStatus, R.id.vIntegralGiveCommentL,
        R.id.vIntegralGiveCommentStatus, R.id.vIntegralLookVideoL1, R.id.vIntegralLookVideoStatus1,
        R.id.vIntegralLookVideoL2, R.id.vIntegralLookVideoStatus2};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // getResourceName gives the full package:type/name, so the message names exactly which
        // view the layout lacks.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Casting the root assumes a LinearLayout; binding any other root type throws
    // ClassCastException.
    return new ActivityIntegralCenterBinding((LinearLayout) rootView, views);
  }
}
