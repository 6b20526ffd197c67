/*
 * Data binding for one compass item. Each setter stores its value, marks the binding dirty and
 * asks for a rebind. The data binding runtime later calls executeBindings, which puts the bean's
 * title into titleText and loads its image into unlockIcon with Glide.
 */
package compass.databinding;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velviria.lorneto.pass.module.bean.CompassBean;

import oms.mmc.fslp.compass.R;

/** Binds item_compass_lock_and_unlock: the compass's title and its picture (selectedIndex is the placeholder). */
public class ItemCompassLockAndUnlockBindingImpl extends ItemCompassLockAndUnlockBinding {
    // Set by each variable, cleared when bound: the binding runs only while this is set.
    private boolean dirty;

    public ItemCompassLockAndUnlockBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                (AppCompatTextView) root.findViewById(R.id.vCompassOperateTv),
                (AppCompatImageView) root.findViewById(R.id.vCompassIconCoverIv),
                (AppCompatImageView) root.findViewById(R.id.vCompassIconIv),
                (AppCompatTextView) root.findViewById(R.id.tv_text));
        // Tags the root so the binding can be found again from its view.
        setRootTag(root);
    }

    @Override
    public void setCompassBean(@Nullable CompassBean compassBean) {
        mCompassBean = compassBean;
        dirty = true;
        requestRebind();
    }

    @Override
    public void setSelectedIndex(@Nullable Integer selectedIndex) {
        mSelectedIndex = selectedIndex;
        dirty = true;
        requestRebind();
    }

    @Override
    public void setActivity(@Nullable Activity activity) {
        mActivity = activity;
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable can be set by id: this always reports it as unknown, so only the typed
        // setters work.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so changes inside a bean do not trigger a rebind; set
        // the bean again instead.
        return false;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected void executeBindings() {
        // Cleared first, so a setter called during binding marks the binding dirty again and its
        // change is not lost.
        dirty = false;
        CompassBean bean = mCompassBean;
        titleText.setText(bean == null ? null : bean.title);
        // The image load is skipped when there is no bean, no activity or a finishing activity,
        // which leaves the old image in place and never starts a Glide load tied to a closing
        // screen.
        if (bean != null && mActivity != null && !mActivity.isFinishing()) {
            RequestOptions options = new RequestOptions();
            // The placeholder also serves as the error image; when it is left null, Glide shows
            // neither.
            if (mSelectedIndex != null) options = options.placeholder(mSelectedIndex).error(mSelectedIndex);
            Glide.with(mActivity).load(bean.img).apply(options).into(unlockIcon);
        }
    }
}
