/*
 * Concrete binding for the fortune-suggest layout that only looks up its views. It observes
 * nothing (field count 0), and setViewModel just stores the model without marking anything dirty.
 * executeBindings only clears dirtyFlags. The views are found once through mapBindings and handed
 * to the base class by slot.
 */
package fortune.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.power.LayoutConstants;
import oms.mmc.power.R;
import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

public class FortuneDaySuggestBindingImpl extends FortuneDaySuggestBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Assigns slots 1 to 7 of the eight-slot bindings array by view id; slot 0 is the root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.vFortuneTodayAuspiciousTime, 1);
    sViewsWithIds.put(R.id.vFortuneTodayFortuneSuggestTip1, 2);
    sViewsWithIds.put(R.id.vFortuneTodayFortuneSuggestRv, 3);
    sViewsWithIds.put(R.id.vFortuneTodayFortuneSuggestTip2, 4);
    sViewsWithIds.put(R.id.vFortuneTodayFortuneSuggest1, 5);
    sViewsWithIds.put(R.id.vFortuneTodayFortuneSuggestTip3, 6);
    sViewsWithIds.put(R.id.vFortuneTodayFortuneSuggest2, 7);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  // 0x2: full rebind
  private long dirtyFlags = -1L;

  public FortuneDaySuggestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private FortuneDaySuggestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed by position: auspiciousTimeText gets slot 1, suggestText1 slot 5 and
    // suggestText2 slot 7, which are the views with ids vFortuneTodayFortuneSuggest1 and
    // vFortuneTodayFortuneSuggest2.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        , (RecyclerView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[6]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks a full rebind, so hasPendingBindings reports true until the first executeBindings
    // clears it.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable java.lang.Object variable)  {
    boolean variableSet = true;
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
    // No dirty bit is set and no rebind is requested, since no view reads the model.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is registered as observed, so no change can be reported here.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing is the only work, since there are no values to push into the views; the lock
    // matches the one used by hasPendingBindings and invalidateAll.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
}
