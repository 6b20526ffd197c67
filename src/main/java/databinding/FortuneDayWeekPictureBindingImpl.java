/*
 * Data binding for a layout with one score table view and no binding expressions. It only maps the
 * view and keeps the view model reference, so nothing is ever marked dirty or rebound.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fortune.databinding.FragmentFortuneDayWeekFortunePictureBinding;
import oms.mmc.power.R;
import oms.mmc.power.change.ui.view.FortuneScoreTableView;
import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

/**
 * Binding of fragment_fortune_day_week_fortune_picture. It has no expressions: the fragment hands
 * the week's scores to the table through the view model's score callback.
 */
public class FortuneDayWeekPictureBindingImpl extends FragmentFortuneDayWeekFortunePictureBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.vFortuneDayWeekFortuneScoreTableView, 1);
  }

  public FortuneDayWeekPictureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root and the score table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private FortuneDayWeekPictureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, so no LiveData is watched here.
    super(bindingComponent, root, 0, (FortuneScoreTableView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since no flag exists that could become pending.
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Still accepts the viewModel variable, so callers that set it by id succeed.
    if (BR.viewModel == variableId) {
      setViewModel((FortuneDayTabViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable FortuneDayTabViewModel viewModel) {
    // Only stored for readers of mViewModel; no rebind is requested because no view depends on it.
    this.mViewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
