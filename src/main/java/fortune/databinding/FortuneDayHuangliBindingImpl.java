/*
 * Connects the huangli layout to FortuneDayTabViewModel. Six text views show the fields of the
 * HuangLiBean held in the model's huang li LiveData, and a click on the root view calls
 * shareFortune. setViewModel and LiveData changes only set bits in dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock, re-reads the LiveData,
 * re-registers its observer in local field slot 0 and pushes the values into the views. The click
 * listener is attached only on a full rebind, since callback never changes after construction.
 */
package fortune.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import callback.ClickCallback;
import click.ClickAdapter;
import text.TextAdapter;

import oms.mmc.power.LayoutConstants;
import oms.mmc.power.R;
import oms.mmc.power.change.bean.HuangLiBean;
import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

public class FortuneDayHuangliBindingImpl extends FortuneDayHuangliBinding implements ClickCallback.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids without expressions to slots 7 to 11 of the bindings array; slots 0 to 6 hold
   * the root and the views that carry expressions, which are found by their tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.vFortuneHuangLiBg, 7);
    sViewsWithIds.put(R.id.vFortuneHuangLiTop, 8);
    sViewsWithIds.put(R.id.vFortuneHuangLiYiL, 9);
    sViewsWithIds.put(R.id.vFortuneHuangLiJiL, 10);
    sViewsWithIds.put(R.id.vFortuneHuangLiCheckDescL, 11);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final TextView lunarDateText;

  @NonNull
  private final TextView yiText;

  @NonNull
  private final TextView jiText;

  /**
   * A single listener built once in the constructor; it routes clicks on the root view back to
   * onClick with source id 1.
   */
  @Nullable
  private final View.OnClickListener callback;

  // 0x1: live data changed, 0x2: view model set, 0x4: full rebind
  private long dirtyFlags = -1L;

  public FortuneDayHuangliBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Looks up 12 views (slots 0 to 11) before the private constructor runs, so every final view
    // field can be assigned from the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private FortuneDayHuangliBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of observed fields, matching the single LiveData slot 0. Super fields
    // are filled by position, so yiIcon gets slot 7, the view with id vFortuneHuangLiBg, and
    // checkDescLayout gets slot 9, the view with id vFortuneHuangLiYiL.
    super(bindingComponent, root, 1
        , (AppCompatImageView) bindings[7]
        , (LinearLayout) bindings[11]
        , (TextView) bindings[2]
        , (LinearLayout) bindings[10]
        , (TextView) bindings[1]
        , (AppCompatImageView) bindings[8]
        , (TextView) bindings[3]
        , (LinearLayout) bindings[9]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clearing the tags removes the markers mapBindings used to find these views.
    this.rootLayout.setTag(null);
    this.lunarDateText = (TextView) bindings[4];
    this.lunarDateText.setTag(null);
    this.yiText = (TextView) bindings[5];
    this.yiText.setTag(null);
    this.jiText = (TextView) bindings[6];
    this.jiText.setTag(null);
    this.dayText.setTag(null);
    this.monthText.setTag(null);
    this.weekText.setTag(null);
    setRootTag(root);
    callback = new ClickCallback(this, 1);
    // Sets the full-rebind bit, so the first executeBindings attaches the click listener and fills
    // every text view.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, including the starting value of -1, means executeBindings still has work to
      // do.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs. Bit 0x4 alone already passes the 0x7 test, so dropping pending
      // 0x1 or 0x2 bits loses nothing.
      dirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable java.lang.Object variable)  {
    boolean variableSet = true;
    // Only the viewModel variable is accepted and other ids return false. A value of another type
    // fails the cast with ClassCastException.
    if (databinding.BR.viewModel == variableId) {
      setViewModel((FortuneDayTabViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable FortuneDayTabViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x2 refreshes the texts but not the click listener, because onClick reads mViewModel
      // only at click time.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(databinding.BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Local field 0 is the LiveData registered in executeBindings; no other slot exists because
      // the count passed to super is 1.
      case 0 :
        return onChangeViewModelLiveData((MutableLiveData<HuangLiBean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelLiveData(MutableLiveData<HuangLiBean> ViewModelLiveData, int fieldId) {
    // Only a change reported with id LayoutConstants.FIRST_INDEX marks the binding dirty;
    // returning true tells ViewDataBinding to schedule a rebind.
    if (fieldId == LayoutConstants.FIRST_INDEX) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags in one locked step means a change arriving during the view
      // update sets fresh bits and triggers another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String viewModelHuangLiLiveDataWeek = null;
    java.lang.String viewModelHuangLiLiveDataDay = null;
    java.lang.String viewModelHuangLiLiveDataLunarDate = null;
    FortuneDayTabViewModel viewModel = mViewModel;
    java.lang.String viewModelHuangLiLiveDataYi = null;
    java.lang.String viewModelHuangLiLiveDataJi = null;
    java.lang.String viewModelHuangLiLiveDataMonth = null;
    HuangLiBean viewModelHuangLiLiveDataValue = null;
    LiveData<HuangLiBean> viewModelHuangLiLiveData = null;

    // Each of the three bits leads to the same full re-read, so a LiveData change, a new model or
    // invalidateAll all refresh every text.
    if ((dirtyFlags & 0x7L) != 0) {



        if (viewModel != null) {
          // read viewModel.huangLiLiveData
          viewModelHuangLiLiveData = viewModel.getHuangLiLiveData();
        }
        // Called even with null, so when the model is cleared or replaced, the observer on the old
        // LiveData is dropped and slot 0 follows the current one.
        updateLiveDataRegistration(0, viewModelHuangLiLiveData);


        if (viewModelHuangLiLiveData != null) {
          // read viewModel.huangLiLiveData.getValue()
          viewModelHuangLiLiveDataValue = viewModelHuangLiLiveData.getValue();
        }


        // With no model, no LiveData or no value, all six strings stay null and are handed to
        // TextAdapter as null.
        if (viewModelHuangLiLiveDataValue != null) {
          // read viewModel.huangLiLiveData.getValue().week
          viewModelHuangLiLiveDataWeek = viewModelHuangLiLiveDataValue.getWeek();
          // read viewModel.huangLiLiveData.getValue().day
          viewModelHuangLiLiveDataDay = viewModelHuangLiLiveDataValue.getDay();
          // read viewModel.huangLiLiveData.getValue().lunarDate
          viewModelHuangLiLiveDataLunarDate = viewModelHuangLiLiveDataValue.getLunarDate();
          // read viewModel.huangLiLiveData.getValue().yi
          viewModelHuangLiLiveDataYi = viewModelHuangLiLiveDataValue.getYi();
          // read viewModel.huangLiLiveData.getValue().ji
          viewModelHuangLiLiveDataJi = viewModelHuangLiLiveDataValue.getJi();
          // read viewModel.huangLiLiveData.getValue().month
          viewModelHuangLiLiveDataMonth = viewModelHuangLiLiveDataValue.getMonth();
        }
    }
    // Only the full-rebind bit sets the listener, because callback is the same object for the
    // binding's whole life.
    if ((dirtyFlags & 0x4L) != 0) {

        ClickAdapter.setOnClick(this.rootLayout, callback);
    }
    if ((dirtyFlags & 0x7L) != 0) {

        TextAdapter.setText(this.lunarDateText, viewModelHuangLiLiveDataLunarDate);
        TextAdapter.setText(this.yiText, viewModelHuangLiLiveDataYi);
        TextAdapter.setText(this.jiText, viewModelHuangLiLiveDataJi);
        TextAdapter.setText(this.dayText, viewModelHuangLiLiveDataDay);
        TextAdapter.setText(this.monthText, viewModelHuangLiLiveDataMonth);
        TextAdapter.setText(this.weekText, viewModelHuangLiLiveDataWeek);
    }
  }

  /**
   * sourceId is ignored because the root is the only view wired to callback. A click before
   * setViewModel, or after it is set to null, does nothing.
   */
  @Override
  public final void onClick(int sourceId, View view) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        FortuneDayTabViewModel viewModel = mViewModel;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.shareFortune();
        }
  }
}
