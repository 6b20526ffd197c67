/*
 * Abstract base binding for the fortune-tip layout. It exposes nine text views as public final
 * fields plus the current view model, with static factories that inflate
 * fragment_fortune_day_today_fortune_tip or bind an existing view of it. The component-free
 * overloads add DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which
 * call ViewDataBinding.inflateInternal or ViewDataBinding.bind. Setting the view model, and any
 * rebind it triggers, is left to the subclass.
 */
package fortune.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

public abstract class FortuneDayTipBinding extends ViewDataBinding {
  @NonNull
  public final TextView tipText1;

  @NonNull
  public final TextView tipText2;

  @NonNull
  public final TextView tipText3;

  @NonNull
  public final TextView tipText4;

  @NonNull
  public final TextView tipText5;

  @NonNull
  public final TextView tipText6;

  @NonNull
  public final TextView tipText7;

  @NonNull
  public final TextView tipText8;

  @NonNull
  public final TextView tipText9;

  /**
   * Set only through the subclass's setViewModel and null until then.
   */
  protected FortuneDayTabViewModel mViewModel;

  /**
   * Hands the root and observed-field count to ViewDataBinding, then stores the nine views in the
   * order received. Which layout view lands in which field is fixed by the subclass that builds
   * the array.
   */
  protected FortuneDayTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tipText1, TextView tipText2, TextView tipText3, TextView tipText4, TextView tipText5,
      TextView tipText6, TextView tipText7, TextView tipText8, TextView tipText9) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tipText1 = tipText1;
    this.tipText2 = tipText2;
    this.tipText3 = tipText3;
    this.tipText4 = tipText4;
    this.tipText5 = tipText5;
    this.tipText6 = tipText6;
    this.tipText7 = tipText7;
    this.tipText8 = tipText8;
    this.tipText9 = tipText9;
  }

  public abstract void setViewModel(@Nullable FortuneDayTabViewModel viewModel);

  @NonNull
  public static FortuneDayTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FortuneDayTipBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FortuneDayTipBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params; with attachToRoot true, the inflated view is also added to
    // it.
    return ViewDataBinding.inflateInternal(inflater, oms.mmc.power.R.layout.fragment_fortune_day_today_fortune_tip, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FortuneDayTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, oms.mmc.power.R.layout.fragment_fortune_day_today_fortune_tip, null, false, component);
  }

  public static FortuneDayTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FortuneDayTipBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding found for this layout is a FortuneDayTipBinding.
    return (FortuneDayTipBinding)ViewDataBinding.bind(component, view, oms.mmc.power.R.layout.fragment_fortune_day_today_fortune_tip);
  }
}
