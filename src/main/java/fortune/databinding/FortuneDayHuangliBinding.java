/*
 * Abstract base binding for the huangli day layout. It exposes the layout's views as public final
 * fields, holds the current view model, and offers static factories that inflate
 * fragment_fortune_day_huangli or bind an existing view of it. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent() on to the deprecated ones. Those end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind, which return the binding registered for
 * the layout cast to this type. How a new view model reaches the views is left to the subclass
 * through the abstract setViewModel.
 */
package fortune.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

public abstract class FortuneDayHuangliBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView yiIcon;

  @NonNull
  public final LinearLayout yiLayout;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final LinearLayout jiLayout;

  @NonNull
  public final TextView monthText;

  @NonNull
  public final AppCompatImageView jiIcon;

  @NonNull
  public final TextView weekText;

  @NonNull
  public final LinearLayout checkDescLayout;

  /**
   * Holds the last model passed to setViewModel and stays null until one is set; the subclass
   * reads it when rebinding and when handling clicks.
   */
  protected FortuneDayTabViewModel mViewModel;

  /**
   * Hands the root and the count of observed fields to ViewDataBinding first, then stores the
   * child views the subclass has already looked up. The fields are final, so a binding keeps the
   * same view objects for its whole life.
   */
  protected FortuneDayHuangliBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView yiIcon, LinearLayout yiLayout, TextView dayText, LinearLayout jiLayout,
      TextView monthText, AppCompatImageView jiIcon, TextView weekText,
      LinearLayout checkDescLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.yiIcon = yiIcon;
    this.yiLayout = yiLayout;
    this.dayText = dayText;
    this.jiLayout = jiLayout;
    this.monthText = monthText;
    this.jiIcon = jiIcon;
    this.weekText = weekText;
    this.checkDescLayout = checkDescLayout;
  }

  public abstract void setViewModel(@Nullable FortuneDayTabViewModel viewModel);

  @NonNull
  public static FortuneDayHuangliBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component; the layout is then inflated with no parent and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FortuneDayHuangliBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FortuneDayHuangliBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root. When attachToRoot is false, root only supplies layout params
    // and the caller must add the returned view itself.
    return ViewDataBinding.inflateInternal(inflater, oms.mmc.power.R.layout.fragment_fortune_day_huangli, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FortuneDayHuangliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, oms.mmc.power.R.layout.fragment_fortune_day_huangli, null, false, component);
  }

  public static FortuneDayHuangliBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FortuneDayHuangliBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast relies on the binding found for the
    // layout being of this type.
    return (FortuneDayHuangliBinding)ViewDataBinding.bind(component, view, oms.mmc.power.R.layout.fragment_fortune_day_huangli);
  }
}
