/*
 * Inflates the introductions dialog layout and binds its four required child views into final
 * fields for direct use. Both inflate overloads end in bind, which looks up each view by id in a
 * fixed order and builds the binding only when all four are found. Otherwise it throws a
 * NullPointerException naming the first missing id. The root view must be a LinearLayout because
 * bind casts it.
 */
package app.ui.intro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fu.R;

public final class DialogIntroductionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ViewPager2 content;

  @NonNull
  public final LinearLayout daohang;

  @NonNull
  public final Button done;

  private DialogIntroductionsBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull ViewPager2 content, @NonNull LinearLayout daohang, @NonNull Button done) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.daohang = daohang;
    this.done = done;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntroductionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntroductionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout parameters without adding the
    // view. The view is added by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fy_layout_dialog_introductions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntroductionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      ViewPager2 content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.daohang;
      LinearLayout daohang = ViewBindings.findChildViewById(rootView, id);
      if (daohang == null) {
        break missingId;
      }

      id = R.id.done;
      Button done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      return new DialogIntroductionsBinding((LinearLayout) rootView, close, content, daohang, done);
    }
    // id still holds the view id that failed, and getResourceName turns it into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
