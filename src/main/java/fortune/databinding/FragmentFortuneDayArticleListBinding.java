/*
 * Declares the data binding for the fragment_fortune_day_article_list layout, holding the
 * articleText view and the view model. Its static inflate and bind helpers end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, using
 * DataBindingUtil's default component when none is passed.
 * FragmentFortuneDayArticleListBindingImpl supplies setViewModel and the binding logic.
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

import oms.mmc.power.R;
import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

public abstract class FragmentFortuneDayArticleListBinding extends ViewDataBinding {
  @NonNull
  public final TextView articleText;

  /**
   * Written by the subclass's setViewModel.
   */
  protected FortuneDayTabViewModel viewModel;

  /**
   * The generated subclass passes the views it mapped from the layout; _localFieldCount is the
   * number of observables it may register.
   */
  protected FragmentFortuneDayArticleListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView articleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleText = articleText;
  }

  public abstract void setViewModel(@Nullable FortuneDayTabViewModel viewModel);

  @NonNull
  public static FragmentFortuneDayArticleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFortuneDayArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFortuneDayArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is added to root only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_fortune_day_article_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFortuneDayArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_fortune_day_article_list, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static FragmentFortuneDayArticleListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFortuneDayArticleListBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentFortuneDayArticleListBinding)ViewDataBinding.bind(component, view, R.layout.fragment_fortune_day_article_list);
  }
}
