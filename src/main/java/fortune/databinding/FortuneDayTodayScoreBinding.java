/*
 * Abstract base binding for the today-score layout. It exposes eight views, including the
 * scoreLayout container and courseButton, as public final fields along with the current view
 * model. Static factories inflate fragment_fortune_day_today_fortune_score or bind an existing
 * view of it. Those without a component add DataBindingUtil.getDefaultComponent() and delegate to
 * the deprecated overloads, which call ViewDataBinding.inflateInternal or ViewDataBinding.bind.
 * The subclass implements setViewModel and decides how the model's data reaches the views.
 */
package fortune.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

public abstract class FortuneDayTodayScoreBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView courseButton;

  @NonNull
  public final TextView dailyText;

  @NonNull
  public final LinearLayout scoreDescLayout;

  @NonNull
  public final TextView minuteText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final ConstraintLayout scoreLayout;

  @NonNull
  public final TextView suggestText;

  @NonNull
  public final LinearLayout suggestLayout;

  /**
   * Read by the subclass when it rebinds; null until setViewModel runs.
   */
  protected FortuneDayTabViewModel mViewModel;

  /**
   * ViewDataBinding receives the root and observed-field count first. The views are then stored by
   * position, so the subclass must pass them in this exact parameter order.
   */
  protected FortuneDayTodayScoreBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView courseButton, TextView dailyText,
      LinearLayout scoreDescLayout, TextView minuteText, TextView scoreText,
      ConstraintLayout scoreLayout, TextView suggestText, LinearLayout suggestLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.courseButton = courseButton;
    this.dailyText = dailyText;
    this.scoreDescLayout = scoreDescLayout;
    this.minuteText = minuteText;
    this.scoreText = scoreText;
    this.scoreLayout = scoreLayout;
    this.suggestText = suggestText;
    this.suggestLayout = suggestLayout;
  }

  public abstract void setViewModel(@Nullable FortuneDayTabViewModel viewModel);

  @NonNull
  public static FortuneDayTodayScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and inflates with no parent, without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FortuneDayTodayScoreBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FortuneDayTodayScoreBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends its layout params and the caller must add the
    // returned view.
    return ViewDataBinding.inflateInternal(inflater, oms.mmc.power.R.layout.fragment_fortune_day_today_fortune_score, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FortuneDayTodayScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, oms.mmc.power.R.layout.fragment_fortune_day_today_fortune_score, null, false, component);
  }

  public static FortuneDayTodayScoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FortuneDayTodayScoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout being a FortuneDayTodayScoreBinding.
    return (FortuneDayTodayScoreBinding)ViewDataBinding.bind(component, view, oms.mmc.power.R.layout.fragment_fortune_day_today_fortune_score);
  }
}
