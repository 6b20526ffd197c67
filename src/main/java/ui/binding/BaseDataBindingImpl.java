/*
 * Concrete binding for the base layout that locates only the root FrameLayout, routes the three
 * binding variables to fields, and tracks pending work in mDirtyFlags. The setters store their
 * values without marking anything dirty or requesting a rebind, and executeBindings only clears
 * the flags, so setting a variable changes no view by itself.
 */
package ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import databinding.BR;

public class BaseDataBindingImpl extends BaseDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final FrameLayout mboundView0;

    public BaseDataBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // Asks mapBindings for one view, at index 0, which is the root; there are no included
        // layouts and no extra view ids.
        this(component, root, mapBindings(component, root, 1, includes, viewsWithIds));
    }
    private BaseDataBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings read from the root; setRootTag then ties this binding to
        // the root so the binding can be found from the view.
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // sets the flags to zero; requestRebind schedules that run.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller knows the layout lacks that variable, and a value
        // of the wrong type throws ClassCastException in the cast.
        if (BR.viewModel == variableId) {
            setViewModel((ViewModel) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        }
        else if (BR.itemDecoration == variableId) {
            setItemDecoration((RecyclerView.ItemDecoration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapter(@Nullable RecyclerView.Adapter Adapter) {
        this.mAdapter = Adapter;
    }
    public void setItemDecoration(@Nullable RecyclerView.ItemDecoration ItemDecoration) {
        this.mItemDecoration = ItemDecoration;
    }
    public void setViewModel(@Nullable ViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
