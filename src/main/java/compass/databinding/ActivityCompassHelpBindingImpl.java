/*
 * Implements the compass help binding. It pulls eleven views out of the inflated layout, tracks
 * pending work as bits in mDirtyFlags, and redraws only the views whose inputs changed.
 * setViewModel and the three LiveData change callbacks set bits and lead to a rebind.
 * executeBindings then swaps the bits for zero, reads the view model's context and URLs,
 * re-registers the LiveData observers, and pushes the values through CompassBindingAdapter. The
 * two static help texts are set only on a full invalidate, and every read or write of mDirtyFlags
 * happens inside synchronized(this).
 */
package compass.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velviria.lorneto.pass.view.AdConfigImageView;

import adapter.CompassBindingAdapter;

import databinding.BR;

import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fslp.compass.R;

public class ActivityCompassHelpBindingImpl extends ActivityCompassHelpBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id go into slots 6 to 10 of the bindings array. Slot 0 is the root,
        // and slots 1 to 5 hold the other bound views; the constructor reads all of them back by
        // index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vTopBarView, 6);
        sViewsWithIds.put(R.id.linearLayout, 7);
        sViewsWithIds.put(R.id.linearLayout2, 8);
        sViewsWithIds.put(R.id.linearLayout3, 9);
        sViewsWithIds.put(R.id.vHelpAdBanner, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView textView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView textView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView imageView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView imageView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView imageView3;

    public ActivityCompassHelpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 11 covers slots 0 to 10, one slot for each view that the private
        // constructor casts out.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityCompassHelpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData slots, matching the local field ids 0 to 2 that
        // onFieldChange handles.
        super(bindingComponent, root, 3
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[9]
            , (AdConfigImageView) bindings[10]
            , (TopBarView) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings found these views through their tags, and each tag is cleared once the view
        // is captured.
        this.rootLayout.setTag(null);
        this.textView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.textView1.setTag(null);
        this.textView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.textView2.setTag(null);
        this.imageView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.imageView1.setTag(null);
        this.imageView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.imageView2.setTag(null);
        this.imageView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
        this.imageView3.setTag(null);
        // Tags the root with this binding so DataBindingUtil can find the binding from the view.
        // invalidateAll then asks for the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned, not OR-ed, so any pending bits are replaced. Bit 0x10 is
                // inside every mask in executeBindings (0x1f, 0x19, 0x1a, 0x1c and 0x10), so the
                // next pass sets all five bound views.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the all-ones starting value of the
            // field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is handled. Any other id returns false, telling the caller this
        // layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 falls inside the 0x19, 0x1a and 0x1c masks, so a new view model reloads all
            // three images but leaves the static texts alone.
            mDirtyFlags |= 0x8L;
        }
        // Listeners on this binding's own viewModel property are notified before the rebind is
        // requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is secondUrl, 1 is
        // firstUrl and 2 is seventhUrl. Returning true tells the base class that the change needs
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelData0((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelData1((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelData2((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelData0(androidx.lifecycle.LiveData<java.lang.String> ModelData0, int fieldId) {
        // A LiveData value change arrives with field id BR._all (0). Other field ids return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Works like slot 0, but marks the firstUrl bit 0x2.
     */
    private boolean onChangeModelData1(androidx.lifecycle.LiveData<java.lang.String> ModelData1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Works like slot 0, but marks the seventhUrl bit 0x4.
     */
    private boolean onChangeModelData2(androidx.lifecycle.LiveData<java.lang.String> ModelData2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step. A change that arrives during this
            // pass therefore sets fresh bits and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelSecondUrlValue = null;
        java.lang.String modelFirstUrlValue = null;
        java.lang.String modelSeventhUrlValue = null;
        oms.mmc.fslp.compass.viewmodel.CompassHelpViewModel viewModel = this.viewModel;
        android.content.Context modelContext = null;

        // All reads are skipped when no tracked bit is set. Any pass that gets here reads the
        // context, because every image load needs it.
        if ((dirtyFlags & 0x1fL) != 0) {

                if (viewModel != null) {
                    // read viewModel.context
                    modelContext = viewModel.getContext();
                }

                // Mask 0x19 combines secondUrl (0x1), viewModel (0x8) and full invalidate (0x10).
                // For example, a firstUrl change alone sets 0x2: 0x2 & 0x19 is 0, so this block
                // and imageView2 are skipped, while 0x2 & 0x1a is nonzero, so only imageView1
                // reloads.
                if ((dirtyFlags & 0x19L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> modelSecondUrl = null;
                    if (viewModel != null) {
                        // read viewModel.secondUrl
                        modelSecondUrl = viewModel.getSecondUrl();
                    }
                    // Re-registering slot 0 moves the observer onto the current LiveData, or drops
                    // it when the view model or its LiveData is null. This is what lets later
                    // value changes reach onChangeModelData0.
                    updateLiveDataRegistration(0, modelSecondUrl);
                    // When the LiveData is null, the value stays null and is still passed on to
                    // loadImage.
                    if (modelSecondUrl != null) {
                        // read viewModel.secondUrl.value
                        modelSecondUrlValue = modelSecondUrl.getValue();
                    }
                }
                // Mask 0x1a combines firstUrl (0x2), viewModel and full invalidate.
                if ((dirtyFlags & 0x1aL) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> modelFirstUrl = null;
                    if (viewModel != null) {
                        // read viewModel.firstUrl
                        modelFirstUrl = viewModel.getFirstUrl();
                    }
                    updateLiveDataRegistration(1, modelFirstUrl);
                    if (modelFirstUrl != null) {
                        // read viewModel.firstUrl.value
                        modelFirstUrlValue = modelFirstUrl.getValue();
                    }
                }
                // Mask 0x1c combines seventhUrl (0x4), viewModel and full invalidate.
                if ((dirtyFlags & 0x1cL) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> modelSeventhUrl = null;
                    if (viewModel != null) {
                        // read viewModel.seventhUrl
                        modelSeventhUrl = viewModel.getSeventhUrl();
                    }
                    updateLiveDataRegistration(2, modelSeventhUrl);
                    if (modelSeventhUrl != null) {
                        // read viewModel.seventhUrl.value
                        modelSeventhUrlValue = modelSeventhUrl.getValue();
                    }
                }
        }
        // Only a full invalidate sets the two help texts, because they come from string resources
        // and depend on no variable.
        if ((dirtyFlags & 0x10L) != 0) {
            CompassBindingAdapter.setText(this.textView1, this.textView1.getResources().getString(R.string.compass_help_content2_1));
            CompassBindingAdapter.setText(this.textView2, this.textView2.getResources().getString(R.string.compass_help_content2_2));
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The pairing is imageView1 with firstUrl, imageView2 with secondUrl and imageView3
            // with seventhUrl, all sharing the same context.
            CompassBindingAdapter.loadImage(this.imageView1, modelContext, modelFirstUrlValue, 0);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            CompassBindingAdapter.loadImage(this.imageView2, modelContext, modelSecondUrlValue, 0);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            CompassBindingAdapter.loadImage(this.imageView3, modelContext, modelSeventhUrlValue, 0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.secondUrl.value
        flag 1 (0x2L): viewModel.firstUrl.value
        flag 2 (0x4L): viewModel.seventhUrl.value
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
