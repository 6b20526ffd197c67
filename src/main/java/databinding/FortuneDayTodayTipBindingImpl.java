/*
 * Data binding for the daily tip layout. It observes the view model's tips LiveData and writes up
 * to five highlighted strings into five text views. setViewModel and LiveData changes set bits in
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and redraws all five views from the current model. The LiveData is registered as local
 * field 0, which is how its changes return through onFieldChange.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import fortune.databinding.FortuneDayTipBinding;
import oms.mmc.power.LayoutConstants;
import oms.mmc.power.R;
import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;
import text.TextAdapter;

/**
 * Binding of fragment_fortune_day_today_fortune_tip: the view model's five tips (colour, number,
 * wealth direction, love direction, food), each highlighted after its colon.
 */
public class FortuneDayTodayTipBindingImpl extends FortuneDayTipBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.vFortuneTodayFortuneTip, 1);
    sViewsWithIds.put(R.id.vFortuneTipColor, 2);
    sViewsWithIds.put(R.id.vFortuneTipColorDesc, 3);
    sViewsWithIds.put(R.id.vFortuneTipNumber, 4);
    sViewsWithIds.put(R.id.vFortuneTipNumberDesc, 5);
    sViewsWithIds.put(R.id.vFortuneTipMoneyPosition, 6);
    sViewsWithIds.put(R.id.vFortuneTipLovePosition, 7);
    sViewsWithIds.put(R.id.vFortuneTipFood, 8);
    sViewsWithIds.put(R.id.vFortuneTipFoodDesc, 9);
  }

  // 0x1: tips changed, 0x2: view model set, 0x4: full rebind
  private long dirtyFlags = -1L;

  public FortuneDayTodayTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root plus the nine ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private FortuneDayTodayTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed local fields, which is the tips LiveData alone.
    super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
        (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7],
        (TextView) bindings[8], (TextView) bindings[9]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Sets the full-rebind bit, so the first frame binds from whatever model is set by then.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until the first executeBindings clears the flags.
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((FortuneDayTabViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable FortuneDayTabViewModel viewModel) {
    // The model is stored before the bit is set, so a rebind triggered afterwards reads the new
    // one.
    this.mViewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only a change of the registered LiveData (local field 0) with field id
    // LayoutConstants.FIRST_INDEX marks the tips dirty. Returning false otherwise schedules no
    // rebind.
    if (localFieldId == 0 && fieldId == LayoutConstants.FIRST_INDEX) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Taking and zeroing the flags under the lock means changes that arrive during binding set
      // fresh bits for another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Any of the three bits leads to the same full refresh below.
    if ((dirtyFlags & 0x7L) == 0) {
      return;
    }
    FortuneDayTabViewModel viewModel = mViewModel;
    LiveData<String[]> tipsLiveData = viewModel == null ? null : viewModel.getTipsLiveData();
    // Registering on each pass moves the observer to the current model's LiveData, and drops it
    // when the model is null.
    updateLiveDataRegistration(0, tipsLiveData);
    String[] tips = tipsLiveData == null ? null : tipsLiveData.getValue();
    TextView[] views = {tipText2, tipText4, tipText6, tipText7, tipText8};
    for (int i = 0; i < views.length; i++) {
      // Tip i goes to view i. With a shorter array or no value, the remaining views get null:
      // three tips leave tipText7 and tipText8 with null.
      String tip = tips != null && i < tips.length ? tips[i] : null;
      // A null model also yields null, since highlighting goes through it.
      TextAdapter.setText(views[i], tip == null || viewModel == null ? null : viewModel.buildHighlightedText(tip));
    }
  }
}
