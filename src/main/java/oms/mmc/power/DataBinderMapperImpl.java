/*
 * Maps this module's seven data-binding layouts to their generated binding classes for Android's
 * data binding framework. A layout resource id is first turned into a small local index through
 * layoutIndex. The view's tag is then checked against the expected "layout/<name>_0" string before
 * the binding is built. getLayoutId goes the other way, from tag string to resource id, through
 * InnerLayoutIdLookup. collectDependencies hands the framework the mappers of other modules for
 * layouts this one does not know. Both lookup tables are static and are filled once, when their
 * class is loaded.
 */
package oms.mmc.power;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fortune.databinding.FragmentFortuneDayBindingImpl;
import fortune.databinding.FragmentFortuneDayArticleListBindingImpl;
import fortune.databinding.FortuneDayHuangliBindingImpl;
import fortune.databinding.FortuneDayTodayScoreBindingImpl;
import fortune.databinding.FortuneDaySuggestBindingImpl;
import databinding.FortuneDayTodayTipBindingImpl;
import databinding.FortuneDayWeekPictureBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key. That makes 0
   * mean "not one of this module's layouts", which the check in getDataBinder relies on.
   */
  private static final int FORTUNE_FRAGMENT_FORTUNE_DAY = 1;
  private static final int FORTUNE_FRAGMENT_FORTUNE_DAY_ARTICLE_LIST = 2;
  private static final int FORTUNE_FRAGMENT_FORTUNE_DAY_HUANGLI = 3;
  private static final int FORTUNE_FRAGMENT_FORTUNE_DAY_TODAY_FORTUNE_SCORE = 4;
  private static final int FORTUNE_FRAGMENT_FORTUNE_DAY_TODAY_FORTUNE_SUGGEST = 5;
  private static final int FORTUNE_FRAGMENT_FORTUNE_DAY_TODAY_FORTUNE_TIP = 6;
  private static final int FORTUNE_FRAGMENT_FORTUNE_DAY_WEEK_FORTUNE_PICTURE = 7;

  /**
   * Keys are R.layout ids and values are the local indexes above; the initial capacity of 7
   * matches the seven entries put into it.
   */
  private static final SparseIntArray layoutIndex;

  static {
    layoutIndex = new SparseIntArray(7);
    layoutIndex.put(R.layout.fragment_fortune_day, FORTUNE_FRAGMENT_FORTUNE_DAY);
    layoutIndex.put(R.layout.fragment_fortune_day_article_list, FORTUNE_FRAGMENT_FORTUNE_DAY_ARTICLE_LIST);
    layoutIndex.put(R.layout.fragment_fortune_day_huangli, FORTUNE_FRAGMENT_FORTUNE_DAY_HUANGLI);
    layoutIndex.put(R.layout.fragment_fortune_day_today_fortune_score, FORTUNE_FRAGMENT_FORTUNE_DAY_TODAY_FORTUNE_SCORE);
    layoutIndex.put(R.layout.fragment_fortune_day_today_fortune_suggest, FORTUNE_FRAGMENT_FORTUNE_DAY_TODAY_FORTUNE_SUGGEST);
    layoutIndex.put(R.layout.fragment_fortune_day_today_fortune_tip, FORTUNE_FRAGMENT_FORTUNE_DAY_TODAY_FORTUNE_TIP);
    layoutIndex.put(R.layout.fragment_fortune_day_week_fortune_picture, FORTUNE_FRAGMENT_FORTUNE_DAY_WEEK_FORTUNE_PICTURE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Eight mappers are added, which fills the initial capacity of 8 exactly.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lorneto.caishen.DataBinderMapperImpl());
    result.add(new com.velviria.lorneto.DataBinderMapperImpl());
    result.add(new com.velviria.lorneto.lib_base.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.DataBinderMapperImpl());
    result.add(new oms.mmc.fast.multitype.DataBinderMapperImpl());
    result.add(new oms.mmc.fastdialog.DataBinderMapperImpl());
    result.add(new oms.mmc.fu.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.fragment_fortune_day yields 1. A layout id from another module yields
    // 0, so the method skips the switch and returns null.
    int localizedLayoutId = layoutIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose view has no tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  FORTUNE_FRAGMENT_FORTUNE_DAY: {
          // Only the "_0" tag is accepted; any other tag for this layout, such as
          // "layout/fragment_fortune_day_1", throws IllegalArgumentException.
          if("layout/fragment_fortune_day_0".equals(tag)) {
            return new FragmentFortuneDayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fortune_day is invalid. Received: " + tag);
        }
        case  FORTUNE_FRAGMENT_FORTUNE_DAY_ARTICLE_LIST: {
          if("layout/fragment_fortune_day_article_list_0".equals(tag)) {
            return new FragmentFortuneDayArticleListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fortune_day_article_list is invalid. Received: " + tag);
        }
        case  FORTUNE_FRAGMENT_FORTUNE_DAY_HUANGLI: {
          if("layout/fragment_fortune_day_huangli_0".equals(tag)) {
            // The binding class name does not follow the layout name here, so this switch alone
            // fixes which class goes with which layout.
            return new FortuneDayHuangliBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fortune_day_huangli is invalid. Received: " + tag);
        }
        case  FORTUNE_FRAGMENT_FORTUNE_DAY_TODAY_FORTUNE_SCORE: {
          if("layout/fragment_fortune_day_today_fortune_score_0".equals(tag)) {
            return new FortuneDayTodayScoreBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fortune_day_today_fortune_score is invalid. Received: " + tag);
        }
        case  FORTUNE_FRAGMENT_FORTUNE_DAY_TODAY_FORTUNE_SUGGEST: {
          if("layout/fragment_fortune_day_today_fortune_suggest_0".equals(tag)) {
            return new FortuneDaySuggestBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fortune_day_today_fortune_suggest is invalid. Received: " + tag);
        }
        case  FORTUNE_FRAGMENT_FORTUNE_DAY_TODAY_FORTUNE_TIP: {
          if("layout/fragment_fortune_day_today_fortune_tip_0".equals(tag)) {
            return new FortuneDayTodayTipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fortune_day_today_fortune_tip is invalid. Received: " + tag);
        }
        case  FORTUNE_FRAGMENT_FORTUNE_DAY_WEEK_FORTUNE_PICTURE: {
          if("layout/fragment_fortune_day_week_fortune_picture_0".equals(tag)) {
            return new FortuneDayWeekPictureBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fortune_day_week_fortune_picture is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from layoutIndex, because every known index either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndex.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A known layout that has a tag still falls through to
      // null, so this overload never builds a binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // For example, "layout/fragment_fortune_day_0" gives R.layout.fragment_fortune_day, and any
    // unmapped tag gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every localId.
    return null;
  }

  /**
   * The map sits in a nested class, so it is built only when getLayoutId first touches it. Its
   * keys must match the tag strings compared in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/fragment_fortune_day_0", R.layout.fragment_fortune_day);
      sKeys.put("layout/fragment_fortune_day_article_list_0", R.layout.fragment_fortune_day_article_list);
      sKeys.put("layout/fragment_fortune_day_huangli_0", R.layout.fragment_fortune_day_huangli);
      sKeys.put("layout/fragment_fortune_day_today_fortune_score_0", R.layout.fragment_fortune_day_today_fortune_score);
      sKeys.put("layout/fragment_fortune_day_today_fortune_suggest_0", R.layout.fragment_fortune_day_today_fortune_suggest);
      sKeys.put("layout/fragment_fortune_day_today_fortune_tip_0", R.layout.fragment_fortune_day_today_fortune_tip);
      sKeys.put("layout/fragment_fortune_day_week_fortune_picture_0", R.layout.fragment_fortune_day_week_fortune_picture);
    }
  }
}
