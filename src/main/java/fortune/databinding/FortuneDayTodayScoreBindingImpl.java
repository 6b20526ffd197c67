/*
 * Fills the today-score layout from the YunChengDetailBean held in the view model's LiveData. Its
 * today part supplies the commentary text, the overall score shown as text, and three scores set
 * as progress on the wealth, career and emotion bars. setViewModel and LiveData changes set bits
 * in dirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock, re-registers the LiveData in local field slot 0 and rewrites every bound view. No click
 * handling is wired in this class.
 */
package fortune.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.velviria.lorneto.pass.view.HorizontalProgressBarWithNumber;

import text.TextAdapter;

import oms.mmc.power.LayoutConstants;
import oms.mmc.power.R;
import oms.mmc.power.change.bean.YunChengDetailBean;
import oms.mmc.power.change.viewmodel.FortuneDayTabViewModel;

public class FortuneDayTodayScoreBindingImpl extends FortuneDayTodayScoreBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Assigns slots 6 to 12 of the 13-slot bindings array by view id; slots 0 to 5 are the root and
   * the views with expressions, found by their tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.vFortuneTodayFortuneScore, 6);
    sViewsWithIds.put(R.id.vFortuneDaily, 7);
    sViewsWithIds.put(R.id.vFortuneScoreL, 8);
    sViewsWithIds.put(R.id.vFortuneMinute, 9);
    sViewsWithIds.put(R.id.vFortuneTodaySuggestL, 10);
    sViewsWithIds.put(R.id.vFortuneDescScoreL, 11);
    sViewsWithIds.put(R.id.vFortuneCourseBtn, 12);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final TextView commentaryText;

  @NonNull
  private final HorizontalProgressBarWithNumber careerProgress;

  @NonNull
  private final HorizontalProgressBarWithNumber emotionProgress;

  @NonNull
  private final HorizontalProgressBarWithNumber wealthProgress;

  // 0x1: live data changed, 0x2: view model set, 0x4: full rebind
  private long dirtyFlags = -1L;

  public FortuneDayTodayScoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Looks up all 13 views before the private constructor runs, so every final view field is set
    // from the array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private FortuneDayTodayScoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Field count 1 matches LiveData slot 0. By position, scoreText gets slot 1 and suggestText
    // gets slot 6, the view with id vFortuneTodayFortuneScore.
    super(bindingComponent, root, 1
        , (AppCompatTextView) bindings[12]
        , (TextView) bindings[7]
        , (LinearLayout) bindings[11]
        , (TextView) bindings[9]
        , (TextView) bindings[1]
        , (ConstraintLayout) bindings[8]
        , (TextView) bindings[6]
        , (LinearLayout) bindings[10]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.commentaryText = (TextView) bindings[2];
    this.commentaryText.setTag(null);
    // Slot 4 feeds careerProgress, slot 5 emotionProgress and slot 3 wealthProgress; these bars
    // are private because only this class updates them.
    this.careerProgress = (HorizontalProgressBarWithNumber) bindings[4];
    this.careerProgress.setTag(null);
    this.emotionProgress = (HorizontalProgressBarWithNumber) bindings[5];
    this.emotionProgress.setTag(null);
    this.scoreText.setTag(null);
    this.wealthProgress = (HorizontalProgressBarWithNumber) bindings[3];
    this.wealthProgress.setTag(null);
    setRootTag(root);
    // Sets the full-rebind bit, so the first pass reads the LiveData and fills every bound view.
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
      // Assigns bit 0x4, which alone passes the 0x7 test, so dropping pending 0x1 or 0x2 loses no
      // work.
      dirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable java.lang.Object variable)  {
    boolean variableSet = true;
    // Only viewModel is accepted and other ids return false; a value of the wrong type fails the
    // cast with ClassCastException.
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
      // Every bit leads to the same full refresh in executeBindings; this one only records that
      // the model changed.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(databinding.BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Slot 0 is the LiveData registered by updateLiveDataRegistration; a field count of 1 means
      // no other slot exists.
      case 0 :
        return onChangeViewModelLiveData((MutableLiveData<YunChengDetailBean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelLiveData(MutableLiveData<YunChengDetailBean> ViewModelLiveData, int fieldId) {
    // Only a change with id LayoutConstants.FIRST_INDEX marks the binding dirty; returning true
    // lets ViewDataBinding schedule a rebind.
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
      // Snapshot and clear in one locked step, so a change arriving during the update sets fresh
      // bits for another pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int viewModelYunChengLiveDataTodayScore_wealth = 0;
    int viewModelYunChengLiveDataTodayScore_emotion = 0;
    java.lang.String viewModelYunChengLiveDataTodayScore_todayInt = null;
    java.lang.String viewModelYunChengLiveDataTodayCommentary = null;
    YunChengDetailBean.TodayBean viewModelYunChengLiveDataToday = null;
    YunChengDetailBean viewModelYunChengLiveDataValue = null;
    FortuneDayTabViewModel viewModel = mViewModel;
    int viewModelYunChengLiveDataTodayScore_careerInt1 = 0;
    int viewModelYunChengLiveDataTodayScore_todayInt1 = 0;
    LiveData<YunChengDetailBean> viewModelYunChengLiveData = null;

    if ((dirtyFlags & 0x7L) != 0) {



        if (viewModel != null) {
          // read viewModel.yunChengLiveData
          viewModelYunChengLiveData = viewModel.getYunChengLiveData();
        }
        // Called even with null, so the observer on a replaced or cleared LiveData is removed.
        updateLiveDataRegistration(0, viewModelYunChengLiveData);


        if (viewModelYunChengLiveData != null) {
          // read viewModel.yunChengLiveData.getValue()
          viewModelYunChengLiveDataValue = viewModelYunChengLiveData.getValue();
        }


        if (viewModelYunChengLiveDataValue != null) {
          // read viewModel.yunChengLiveData.getValue().today
          viewModelYunChengLiveDataToday = viewModelYunChengLiveDataValue.getToday();
        }


        // If the model, LiveData, value or today is null, all four scores stay 0 and the
        // commentary stays null.
        if (viewModelYunChengLiveDataToday != null) {
          // read viewModel.yunChengLiveData.getValue().today.commentary
          viewModelYunChengLiveDataTodayCommentary = viewModelYunChengLiveDataToday.getCommentary();
          // read viewModel.yunChengLiveData.getValue().today.score_wealth
          viewModelYunChengLiveDataTodayScore_wealth = viewModelYunChengLiveDataToday.getScore_wealth();
          // read viewModel.yunChengLiveData.getValue().today.score_emotion
          viewModelYunChengLiveDataTodayScore_emotion = viewModelYunChengLiveDataToday.getScore_emotion();
          // read viewModel.yunChengLiveData.getValue().today.score_career
          viewModelYunChengLiveDataTodayScore_careerInt1 = viewModelYunChengLiveDataToday.getScore_career();
          // read viewModel.yunChengLiveData.getValue().today.score_today
          viewModelYunChengLiveDataTodayScore_todayInt1 = viewModelYunChengLiveDataToday.getScore_today();
        }

        // read String.valueOf(viewModel.yunChengLiveData.getValue().today.score_today)
        viewModelYunChengLiveDataTodayScore_todayInt = java.lang.String.valueOf(viewModelYunChengLiveDataTodayScore_todayInt1);
    }
    // The total score is always turned into text. With no data, scoreText shows "0" rather than
    // staying blank; for a score_today of 85 it shows "85".
    if ((dirtyFlags & 0x7L) != 0) {

        TextAdapter.setText(this.commentaryText, viewModelYunChengLiveDataTodayCommentary);
        // The progress bars take the raw ints; with no data, all three are set to 0.
        this.wealthProgress.setProgress(viewModelYunChengLiveDataTodayScore_wealth);
        this.careerProgress.setProgress(viewModelYunChengLiveDataTodayScore_careerInt1);
        this.emotionProgress.setProgress(viewModelYunChengLiveDataTodayScore_emotion);
        TextAdapter.setText(this.scoreText, viewModelYunChengLiveDataTodayScore_todayInt);
    }
  }
}
