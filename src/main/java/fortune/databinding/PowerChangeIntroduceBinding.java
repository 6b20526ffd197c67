/*
 * View binding for activity_power_change_introduce. inflate creates the layout, and bind finds the
 * button, description layout, two pictures, scroll view and top bar under the root and keeps them
 * in final fields. The lookups run in a fixed order inside a labelled block. The first lookup that
 * returns null breaks out, and bind then throws a NullPointerException that names that view's
 * resource.
 */
package fortune.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.power.R;

public final class PowerChangeIntroduceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton powerChangeBtn;

  @NonNull
  public final ConstraintLayout powerChangeDescLayout;

  @NonNull
  public final AppCompatImageView powerChangePic1;

  @NonNull
  public final AppCompatImageView powerChangePic2;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TopBarView topBarView;

  private PowerChangeIntroduceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton powerChangeBtn, @NonNull ConstraintLayout powerChangeDescLayout,
      @NonNull AppCompatImageView powerChangePic1, @NonNull AppCompatImageView powerChangePic2,
      @NonNull ScrollView scrollView, @NonNull TopBarView topBarView) {
    this.rootView = rootView;
    this.powerChangeBtn = powerChangeBtn;
    this.powerChangeDescLayout = powerChangeDescLayout;
    this.powerChangePic1 = powerChangePic1;
    this.powerChangePic2 = powerChangePic2;
    this.scrollView = scrollView;
    this.topBarView = topBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PowerChangeIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PowerChangeIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added with addView, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_power_change_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PowerChangeIntroduceBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies the first missing
    // view.
    int id;
    missingId: {
      id = R.id.vPowerChangeBtn;
      AppCompatButton powerChangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (powerChangeBtn == null) {
        break missingId;
      }

      id = R.id.vPowerChangeDescL;
      ConstraintLayout powerChangeDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerChangeDescLayout == null) {
        break missingId;
      }

      id = R.id.vPowerChangePic1;
      AppCompatImageView powerChangePic1 = ViewBindings.findChildViewById(rootView, id);
      if (powerChangePic1 == null) {
        break missingId;
      }

      id = R.id.vPowerChangePic2;
      AppCompatImageView powerChangePic2 = ViewBindings.findChildViewById(rootView, id);
      if (powerChangePic2 == null) {
        break missingId;
      }

      id = R.id.vScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vTopBarView;
      TopBarView topBarView = ViewBindings.findChildViewById(rootView, id);
      if (topBarView == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout.
      return new PowerChangeIntroduceBinding((ConstraintLayout) rootView, powerChangeBtn,
          powerChangeDescLayout, powerChangePic1, powerChangePic2, scrollView, topBarView);
    }
    // Reached only through a break; getResourceName turns the numeric id into the resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
