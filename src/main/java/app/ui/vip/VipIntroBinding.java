/*
 * Inflates the VIP intro screen layout and binds its seven required child views into final fields:
 * an image view, a linear container, three text views, a banner and a top bar. Both inflate
 * overloads end in bind, which checks each id in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. The binding is built only when all seven are present. The
 * root view must be a ConstraintLayout, since bind casts it.
 */
package app.ui.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.youth.banner.Banner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.pass.integral.R;

public final class VipIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner vVipIntroBanner;

  @NonNull
  public final AppCompatImageView vVipIntroBg;

  @NonNull
  public final LinearLayoutCompat vVipIntroBtn;

  @NonNull
  public final AppCompatTextView vVipIntroPrice;

  @NonNull
  public final AppCompatTextView vVipIntroPriceBack;

  @NonNull
  public final AppCompatTextView vVipIntroPriceFront;

  @NonNull
  public final TopBarView vTopBarView;

  private VipIntroBinding(@NonNull ConstraintLayout rootView, @NonNull Banner vVipIntroBanner,
      @NonNull AppCompatImageView vVipIntroBg, @NonNull LinearLayoutCompat vVipIntroBtn,
      @NonNull AppCompatTextView vVipIntroPrice, @NonNull AppCompatTextView vVipIntroPriceBack,
      @NonNull AppCompatTextView vVipIntroPriceFront, @NonNull TopBarView vTopBarView) {
    this.rootView = rootView;
    this.vVipIntroBanner = vVipIntroBanner;
    this.vVipIntroBg = vVipIntroBg;
    this.vVipIntroBtn = vVipIntroBtn;
    this.vVipIntroPrice = vVipIntroPrice;
    this.vVipIntroPriceBack = vVipIntroPriceBack;
    this.vVipIntroPriceFront = vVipIntroPriceFront;
    this.vTopBarView = vTopBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's root gets no layout parameters from a container
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to derive layout parameters. The view is attached by hand below, so
    // attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_vip_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The top bar is looked up first but passed last to the constructor, so lookup order and
      // argument order differ. A missing top bar is reported before any other missing view.
      id = R.id.vTopBarView;
      TopBarView vTopBarView = ViewBindings.findChildViewById(rootView, id);
      if (vTopBarView == null) {
        break missingId;
      }

      id = R.id.vVipIntroBanner;
      Banner vVipIntroBanner = ViewBindings.findChildViewById(rootView, id);
      if (vVipIntroBanner == null) {
        break missingId;
      }

      id = R.id.vVipIntroBg;
      AppCompatImageView vVipIntroBg = ViewBindings.findChildViewById(rootView, id);
      if (vVipIntroBg == null) {
        break missingId;
      }

      id = R.id.vVipIntroBtn;
      LinearLayoutCompat vVipIntroBtn = ViewBindings.findChildViewById(rootView, id);
      if (vVipIntroBtn == null) {
        break missingId;
      }

      id = R.id.vVipIntroPrice;
      AppCompatTextView vVipIntroPrice = ViewBindings.findChildViewById(rootView, id);
      if (vVipIntroPrice == null) {
        break missingId;
      }

      id = R.id.vVipIntroPriceBack;
      AppCompatTextView vVipIntroPriceBack = ViewBindings.findChildViewById(rootView, id);
      if (vVipIntroPriceBack == null) {
        break missingId;
      }

      id = R.id.vVipIntroPriceFront;
      AppCompatTextView vVipIntroPriceFront = ViewBindings.findChildViewById(rootView, id);
      if (vVipIntroPriceFront == null) {
        break missingId;
      }

      return new VipIntroBinding((ConstraintLayout) rootView, vVipIntroBanner, vVipIntroBg,
          vVipIntroBtn, vVipIntroPrice, vVipIntroPriceBack, vVipIntroPriceFront, vTopBarView);
    }
    // id still holds the id whose lookup failed, and getResourceName expands it to the full name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
