/*
 * Declares the data binding for fragment_fortune_day. It exposes the avatar and user-info views,
 * the login and more-suggestions buttons, the included huangliLayout and weekFortuneLayout
 * bindings, and the view model. FragmentFortuneDayBindingImpl maps the inflated views into the
 * constructor and adds setViewModel and the binding logic. The static inflate and bind helpers end
 * in ViewDataBinding.inflateInternal or bind with the fragment_fortune_day layout id, using
 * DataBindingUtil's default component when none is given.
 */
package fortune.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import oms.mmc.power.R;
import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

public abstract class FragmentFortuneDayBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView avatarView;

  @NonNull
  public final AppCompatImageView avatarBgView;

  @NonNull
  public final TextView birthdayText;

  @NonNull
  public final TextView changeArchivesText;

  /**
   * Child binding of type FortuneDaySuggestBinding, which the subclass fills from the
   * today-fortune-suggest include slot.
   */
  @NonNull
  public final FortuneDaySuggestBinding huangliLayout;

  /**
   * Child binding for the week-fortune-picture include; the subclass passes it the view model and
   * sets its root's visibility.
   */
  @NonNull
  public final FragmentFortuneDayWeekFortunePictureBinding weekFortuneLayout;

  @NonNull
  public final AppCompatButton getMoreSuggestButton;

  @NonNull
  public final TextView loginGetFortuneButton;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final AppCompatImageView userInfoBgView;

  /**
   * Set by the subclass's setViewModel and handed down to every included binding during
   * executeBindings.
   */
  protected FortuneDayTabViewModel viewModel;

  /**
   * The subclass passes the views in this parameter order, picked from its mapped array;
   * _localFieldCount is the number of observables it may register.
   */
  protected FragmentFortuneDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView avatarView, AppCompatImageView avatarBgView, TextView birthdayText,
      TextView changeArchivesText, FortuneDaySuggestBinding huangliLayout,
      FragmentFortuneDayWeekFortunePictureBinding weekFortuneLayout,
      AppCompatButton getMoreSuggestButton, TextView loginGetFortuneButton, TextView nicknameText,
      AppCompatImageView userInfoBgView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.avatarBgView = avatarBgView;
    this.birthdayText = birthdayText;
    this.changeArchivesText = changeArchivesText;
    this.huangliLayout = huangliLayout;
    this.weekFortuneLayout = weekFortuneLayout;
    this.getMoreSuggestButton = getMoreSuggestButton;
    this.loginGetFortuneButton = loginGetFortuneButton;
    this.nicknameText = nicknameText;
    this.userInfoBgView = userInfoBgView;
  }

  @NonNull
  public static FragmentFortuneDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFortuneDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFortuneDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is added to root only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_fortune_day, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFortuneDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_fortune_day, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static FragmentFortuneDayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFortuneDayBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFortuneDayBinding)ViewDataBinding.bind(component, view, R.layout.fragment_fortune_day);
  }
}
