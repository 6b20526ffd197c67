/*
 * Abstract base binding for the fortune-suggest layout. It keeps the layout's seven views as
 * public final fields plus the current view model. It also provides static factories that inflate
 * fragment_fortune_day_today_fortune_suggest or bind an existing view of it. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated ones, which end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. How a new view model reaches the views
 * is left to the subclass through the abstract setViewModel.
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
import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

public abstract class FortuneDaySuggestBinding extends ViewDataBinding {
  @NonNull
  public final TextView auspiciousTimeText;

  @NonNull
  public final TextView suggestText1;

  @NonNull
  public final TextView suggestText2;

  @NonNull
  public final RecyclerView suggestRecyclerView;

  @NonNull
  public final TextView tipText1;

  @NonNull
  public final TextView tipText2;

  @NonNull
  public final TextView tipText3;

  /**
   * Written by the subclass's setViewModel; nothing in this class reads it.
   */
  protected FortuneDayTabViewModel mViewModel;

  /**
   * Passes the root and the observed-field count to ViewDataBinding before storing the views.
   * suggestRecyclerView is stored as given, with no adapter set here.
   */
  protected FortuneDaySuggestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView auspiciousTimeText, TextView suggestText1, TextView suggestText2,
      RecyclerView suggestRecyclerView, TextView tipText1, TextView tipText2, TextView tipText3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.auspiciousTimeText = auspiciousTimeText;
    this.suggestText1 = suggestText1;
    this.suggestText2 = suggestText2;
    this.suggestRecyclerView = suggestRecyclerView;
    this.tipText1 = tipText1;
    this.tipText2 = tipText2;
    this.tipText3 = tipText3;
  }

  public abstract void setViewModel(@Nullable FortuneDayTabViewModel viewModel);

  @NonNull
  public static FortuneDaySuggestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, inflating with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FortuneDaySuggestBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FortuneDaySuggestBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the caller adds the returned
    // root view.
    return ViewDataBinding.inflateInternal(inflater, oms.mmc.power.R.layout.fragment_fortune_day_today_fortune_suggest, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FortuneDaySuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, oms.mmc.power.R.layout.fragment_fortune_day_today_fortune_suggest, null, false, component);
  }

  public static FortuneDaySuggestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FortuneDaySuggestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding registered for this layout being a FortuneDaySuggestBinding.
    return (FortuneDaySuggestBinding)ViewDataBinding.bind(component, view, oms.mmc.power.R.layout.fragment_fortune_day_today_fortune_suggest);
  }
}
