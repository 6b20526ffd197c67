/*
 * Declares a data-binding base for the week's fortune picture layout. The constructor passes the
 * binding component, the root view and the count of observed local fields to ViewDataBinding, and
 * keeps the score table view. Concrete subclasses store the view model through setViewModel.
 */
package fortune.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import oms.mmc.power.change.ui.view.FortuneScoreTableView;
import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

/** Binding base for fragment_fortune_day_week_fortune_picture: the week's score table. */
public abstract class FragmentFortuneDayWeekFortunePictureBinding extends ViewDataBinding {
  @NonNull
  public final FortuneScoreTableView avatarBgView;

  /**
   * Holds the view model handed to setViewModel; it stays null until a subclass stores one.
   */
  protected FortuneDayTabViewModel mViewModel;

  protected FragmentFortuneDayWeekFortunePictureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FortuneScoreTableView avatarBgView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarBgView = avatarBgView;
  }

  public abstract void setViewModel(@Nullable FortuneDayTabViewModel viewModel);
}
