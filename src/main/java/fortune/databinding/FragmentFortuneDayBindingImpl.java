/*
 * Binds fragment_fortune_day, whose root holds a content layout with six included layouts. Changes
 * arrive as dirty bits: setViewModel sets 0x8, the observed loading LiveData sets 0x2 through
 * onFieldChange, and invalidateAll sets 0x10. executeBindings reads and clears these bits under
 * the object lock, redoes only the work the bits call for, and then runs each child's pending
 * bindings. invalidateAll, hasPendingBindings and setLifecycleOwner each pass through to every
 * child.
 */
package fortune.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import oms.mmc.power.R;
import oms.mmc.power.LayoutConstants;
import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

public class FragmentFortuneDayBindingImpl extends FragmentFortuneDayBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sixteen slots in all; slot 1, contentLayout, holds the six includes in slots 2 to 7, in
        // the order of the names array.
        sIncludes = new IncludedLayouts(16);
        sIncludes.setIncludes(
            1,
            new String[] {"fragment_fortune_day_huangli", "fragment_fortune_day_today_fortune_score", "fragment_fortune_day_week_fortune_picture", "fragment_fortune_day_today_fortune_tip", "fragment_fortune_day_today_fortune_suggest", "fragment_fortune_day_article_list"},
            new int[] {2, 3, 4, 5, 6, 7},
            new int[] {oms.mmc.power.R.layout.fragment_fortune_day_huangli, oms.mmc.power.R.layout.fragment_fortune_day_today_fortune_score, oms.mmc.power.R.layout.fragment_fortune_day_week_fortune_picture, oms.mmc.power.R.layout.fragment_fortune_day_today_fortune_tip, oms.mmc.power.R.layout.fragment_fortune_day_today_fortune_suggest, oms.mmc.power.R.layout.fragment_fortune_day_article_list});
        // Views that have ids but no expressions take slots 8 to 15; the super call below picks
        // them out by these indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vFortuneUserInfoBg, 8);
        sViewsWithIds.put(R.id.vFortuneAvatarBg, 9);
        sViewsWithIds.put(R.id.vFortuneAvatar, 10);
        sViewsWithIds.put(R.id.vFortuneLoginGetFortuneBtn, 11);
        sViewsWithIds.put(R.id.vFortuneNickname, 12);
        sViewsWithIds.put(R.id.vFortuneBirthday, 13);
        sViewsWithIds.put(R.id.vFortuneChangeArchives, 14);
        sViewsWithIds.put(R.id.vFortuneGetMoreSuggestBtn, 15);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    @NonNull
    private final LinearLayout contentLayout;
    /**
     * These four includes are held only here, beside the two exposed by the superclass; all six
     * are registered with setContainedBinding in the constructor.
     */
    @NonNull
    private final FortuneDayHuangliBinding huangliBinding;
    @NonNull
    private final FortuneDayTodayScoreBinding todayScoreBinding;
    @NonNull
    private final FortuneDayTipBinding todayTipBinding;
    @NonNull
    private final FragmentFortuneDayArticleListBinding articleListBinding;

    public FragmentFortuneDayBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentFortuneDayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indices must match sIncludes and sViewsWithIds: the suggest include in slot 6
        // becomes huangliLayout, and the week-picture include in slot 4 becomes weekFortuneLayout;
        // the local field count 3 matches flag bits 0 to 2.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (FortuneDaySuggestBinding) bindings[6]
            , (FragmentFortuneDayWeekFortunePictureBinding) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.huangliBinding = (FortuneDayHuangliBinding) bindings[2];
        setContainedBinding(this.huangliBinding);
        this.todayScoreBinding = (FortuneDayTodayScoreBinding) bindings[3];
        setContainedBinding(this.todayScoreBinding);
        this.todayTipBinding = (FortuneDayTipBinding) bindings[5];
        setContainedBinding(this.todayTipBinding);
        this.articleListBinding = (FragmentFortuneDayArticleListBinding) bindings[7];
        setContainedBinding(this.articleListBinding);
        setContainedBinding(this.huangliLayout);
        setContainedBinding(this.weekFortuneLayout);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x10 and invalidates every child.
        invalidateAll();
    }
    // dirty flag

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): suggestBinding
        flag 1 (0x2L): loginState
        flag 2 (0x4L): weekPictureBinding
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 4 acts as a full refresh, because 0x10 falls inside both masks tested in
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        huangliBinding.invalidateAll();
        todayScoreBinding.invalidateAll();
        weekFortuneLayout.invalidateAll();
        todayTipBinding.invalidateAll();
        huangliLayout.invalidateAll();
        articleListBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own bits are checked first, then each child in turn, and the first one found pending
        // ends the check.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (huangliBinding.hasPendingBindings()) {
            return true;
        }
        if (todayScoreBinding.hasPendingBindings()) {
            return true;
        }
        if (weekFortuneLayout.hasPendingBindings()) {
            return true;
        }
        if (todayTipBinding.hasPendingBindings()) {
            return true;
        }
        if (huangliLayout.hasPendingBindings()) {
            return true;
        }
        if (articleListBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Every child gets the same owner, so LiveData observed in the children follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.huangliBinding.setLifecycleOwner(lifecycleOwner);
        this.todayScoreBinding.setLifecycleOwner(lifecycleOwner);
        this.weekFortuneLayout.setLifecycleOwner(lifecycleOwner);
        this.todayTipBinding.setLifecycleOwner(lifecycleOwner);
        this.huangliLayout.setLifecycleOwner(lifecycleOwner);
        this.articleListBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId , @Nullable Object variable) {
        boolean variableSet = true;
        if (databinding.BR.viewModel == variableId) {
            setViewModel((FortuneDayTabViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks flag 3, notifies BR.viewModel observers and requests a rebind; the children receive
     * the new model only on the next executeBindings.
     */
    public void setViewModel(@Nullable FortuneDayTabViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(databinding.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 2 map to flag bits 0x1, 0x2 and 0x4; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeSuggestBinding((FortuneDaySuggestBinding) object, fieldId);
            case 1 :
                return onChangeLoginState((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeWeekPictureBinding((FragmentFortuneDayWeekFortunePictureBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSuggestBinding(FortuneDaySuggestBinding SuggestBinding, int fieldId) {
        // Only a fieldId equal to LayoutConstants.FIRST_INDEX marks the bit and returns true.
        if (fieldId == LayoutConstants.FIRST_INDEX) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginState(MutableLiveData<Boolean> LoginState, int fieldId) {
        if (fieldId == LayoutConstants.FIRST_INDEX) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWeekPictureBinding(FragmentFortuneDayWeekFortunePictureBinding WeekPictureBinding, int fieldId) {
        if (fieldId == LayoutConstants.FIRST_INDEX) {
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
            // Copying and then zeroing under the lock means a change that arrives during binding
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean loginStateBoolean = null;
        LiveData<Boolean> loginState = null;
        FortuneDayTabViewModel viewModel = this.viewModel;
        boolean AndroidViewVisibleViewModelLoginStateJavaLangBooleanGetValueViewGoneAndroidViewVisibleViewGone = false;

        // 0x1a is 0x2 | 0x8 | 0x10. After setViewModel the flags are 0x8, which matches here and
        // at 0x18, so both blocks run. A login-state change alone gives 0x2, which redoes
        // visibility only. Bits 0x1 and 0x4 match neither mask.
        if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    loginState = viewModel.getLoadingLiveData();
                }
                // Registering the LiveData as local field 1 routes its changes to
                // onChangeLoginState; with no view model, null is passed and the earlier
                // registration is dropped.
                updateLiveDataRegistration(1, loginState);

                if (loginState != null) {
                    loginStateBoolean = loginState.getValue();
                }

                // a missing value counts as false
                AndroidViewVisibleViewModelLoginStateJavaLangBooleanGetValueViewGoneAndroidViewVisibleViewGone = ViewDataBinding.safeUnbox(loginStateBoolean);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The same boolean goes to five child roots; the article list root is not among them.
            bindingadapter.ViewHelper.setVisible(this.huangliBinding.getRoot(), AndroidViewVisibleViewModelLoginStateJavaLangBooleanGetValueViewGoneAndroidViewVisibleViewGone);
            bindingadapter.ViewHelper.setVisible(this.todayScoreBinding.getRoot(), AndroidViewVisibleViewModelLoginStateJavaLangBooleanGetValueViewGoneAndroidViewVisibleViewGone);
            bindingadapter.ViewHelper.setVisible(this.todayTipBinding.getRoot(), AndroidViewVisibleViewModelLoginStateJavaLangBooleanGetValueViewGoneAndroidViewVisibleViewGone);
            bindingadapter.ViewHelper.setVisible(this.huangliLayout.getRoot(), AndroidViewVisibleViewModelLoginStateJavaLangBooleanGetValueViewGoneAndroidViewVisibleViewGone);
            bindingadapter.ViewHelper.setVisible(this.weekFortuneLayout.getRoot(), AndroidViewVisibleViewModelLoginStateJavaLangBooleanGetValueViewGoneAndroidViewVisibleViewGone);

        }
        // 0x18 is view model or full refresh; all six children get the same model.
        if ((dirtyFlags & 0x18L) != 0) {

                this.huangliBinding.setViewModel(viewModel);
                this.todayScoreBinding.setViewModel(viewModel);
                this.todayTipBinding.setViewModel(viewModel);
                this.articleListBinding.setViewModel(viewModel);
                this.huangliLayout.setViewModel(viewModel);
                this.weekFortuneLayout.setViewModel(viewModel);
        }
        // This runs even when no bit matched, so each child still flushes its own pending changes.
        ViewDataBinding.executeBindingsOn(huangliBinding);
        ViewDataBinding.executeBindingsOn(todayScoreBinding);
        ViewDataBinding.executeBindingsOn(weekFortuneLayout);
        ViewDataBinding.executeBindingsOn(todayTipBinding);
        ViewDataBinding.executeBindingsOn(huangliLayout);
        ViewDataBinding.executeBindingsOn(articleListBinding);
    }
}
