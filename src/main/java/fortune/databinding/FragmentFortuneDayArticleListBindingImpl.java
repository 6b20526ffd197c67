/*
 * Binds the article list layout, which has no bound expressions. The constructor maps the root
 * ConstraintLayout and the article TextView, and invalidateAll marks a dirty bit. executeBindings
 * only clears the dirty bits, so the view model is stored but never read during binding.
 */
package fortune.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import oms.mmc.power.R;
import oms.mmc.power.LayoutConstants;
import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

public class FragmentFortuneDayArticleListBindingImpl extends FragmentFortuneDayArticleListBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * The view with id vFortuneTodayFortuneScore gets slot 1 of the two-slot array from
     * mapBindings, and the root takes slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vFortuneTodayFortuneScore, 1);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentFortuneDayArticleListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentFortuneDayArticleListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable is registered and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId , @Nullable Object variable) {
        boolean variableSet = true;
        // Only the variable id equal to BR.viewModel is accepted. Any other id
        // returns false.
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
        // Stores the model only: no dirty bit is set and no rebind is requested.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock makes hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag

    private long mDirtyFlags = 0xffffffffffffffffL;
}
