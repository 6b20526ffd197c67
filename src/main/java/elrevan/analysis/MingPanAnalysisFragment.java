/*
 * Builds and shows the text analysis of one chart palace for a person, as a page of
 * MingPanAnalysisDetailActivity's pager. onCreate turns the menu position into a palace index and
 * reads the unlock state; initViewData binds the views once and hands a LoadThread to the
 * activity. That thread, holding the fragment's lock, posts four palace slots and runs
 * buildAnalysisResult. The build gathers stars from this palace and the palaces at offsets 6, -4
 * and +4, scores them, queries the text helpers and posts each finished block to a Handler under a
 * message code. handleMessage fills the views from those messages, and onDestroy clears chart and
 * person under the same lock.
 */
package elrevan.analysis;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.calendar.YearConfig;
import app.fortune.StarScore;
import app.fortune.AppStatePrefs;
import fortune.elrevan.pay.ActionCallback;
import fortune.elrevan.pay.PersonFactory;
import fortune.elrevan.pay.PersonInfo;
import chart.ChartContext;
import chart.Palace;
import chart.Star;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.ActionBarBrower;
import oms.mmc.fortunetelling.independent.ziwei.LiuNianActivity;
import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.elrevan.ElrevanBaseFragment;
import oms.mmc.fortunetelling.independent.elrevan.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.ziwei.model.GeJuPanDuan;
import oms.mmc.ziwei.model.ResultInfo;

import textdata.DetailHelper;
import textdata.FortuneTopicA;
import textdata.FortuneTopicB;
import textdata.FortuneTopicC;
import textdata.FuDeHelper;
import textdata.GeJuHelper;
import textdata.GongWeiHelper;
import textdata.MarriageHelper;
import textdata.MingGongHelper;
import textdata.ShenGongHelper;
import textdata.ShiYueHelper;
import textdata.ZiweiTextHelper;
import pan.PalaceUtils;
import pan.PanPainter;
import geju.GeJuResult;
import geju.ResultPair;
import plugin.ActionRegistry;

public class MingPanAnalysisFragment
  extends ElrevanBaseFragment
  implements Handler.Callback, View.OnClickListener
{
  /**
   * Summary views that message 10 fills from a ResultInfo. They are bound in initViewData, before
   * the build that sends any message is started.
   */
  private TextView jiXingText;
  private TextView xiongXingText;
  private TextView gongWeiJiXiongText;
  private TextView yinDaoText;
  private TextView tipsPart2Text;
  private TextView resultPart2Text;
  private LinearLayout analysisTextLayout;
  private View rootView;
  /**
   * Colors read from resources in onCreate: detailTextColor styles section labels and the warning
   * line, tipsColor the guide line and the career labels, and titleColor every sized block title.
   */
  private int detailTextColor;
  private int tipsColor;
  private int titleColor;
  /**
   * Palace index of this page, in 0..11. onCreate computes it as mingIndex minus the menu
   * position, adding 12 once when the result is negative; star palace indices are compared against
   * it and its offsets.
   */
  private int currentPosition;
  /**
   * Purchase kind of this page, set together with the UnlockManager check it matches: 0 for
   * hasMarriage or for palaces with no check, 1 for hasCause, 2 for hasFortune and 3 for
   * hasHealth. showPayView uses it to fetch the tip arrays, and notifyLocked ignores 0.
   */
  private int payType;
  /**
   * Host activity, cast in onCreate. It supplies the chart, the menu titles, the pay tips, the pay
   * dialog and the pager.
   */
  private MingPanAnalysisDetailActivity detailActivity;
  /**
   * Taken from the activity in onCreate and set to null in onDestroy under the fragment lock;
   * LoadThread checks it to skip a build on a page that has already gone.
   */
  private ChartContext chart;
  private PersonInfo person;
  /**
   * Kept across builds. When a build finds it already set, the old object is posted first and then
   * refilled and posted again.
   */
  private ResultInfo resultInfo;
  private String menuTitle;
  private Handler handler;
  /**
   * Section titles for this palace from the activity. Index 0 titles the page in initViewData, and
   * index 1 titles the second part when message 14 arrives.
   */
  private String[] menuTitles;
  /**
   * Palace position counted from the ming index by getGongIndex. Because of how onCreate builds
   * currentPosition, it equals the menu position for 0..11. It selects the helper texts and
   * decides which sections a build emits.
   */
  int gongPosition;
  private Button prevButton;
  private Button nextButton;
  /**
   * Pager index stored by setMenuIndex. onClick steps the pager from it, and at 11 moves on to the
   * yearly activity instead.
   */
  private int menuIndex;
  private TextView analysisDataText;
  private TextView gongWeiText;
  private TextView zhuXingText;
  /**
   * Starts true, so palaces without an unlock check in updateUnlockState count as unlocked.
   * notifyLocked reads it on the build thread; messages 3 and 27 read it on the handler thread.
   */
  private boolean unlocked = true;
  // set when the palace has no main star and the opposite palace's main stars are used
  private boolean useOppositePalace = false;
  private boolean viewsInitialized = false;
  /**
   * Year passed to LiuNianActivity and shown in the guide text. It is read once, when the fragment
   * is constructed.
   */
  int currentYear = YearConfig.getInstance().getYear();
  
  /**
   * Maps a star name to its group and array position. initStarInfoMap fills it, and onDestroy
   * clears it under the fragment lock.
   */
  HashMap<String, StarPosition> starInfoMap = null;
  
  /**
   * Copies star ids in list order. An empty list gives an empty array, which the checks for
   * exactly two ids in buildAnalysisResult treat as no pair.
   */
  public static Integer[] toIdArray(List<Star> stars)
  {
    Integer[] ids = new Integer[stars.size()];
    for (int i = 0; i < stars.size(); i++) {
      ids[i] = stars.get(i).getId();
    }
    return ids;
  }
  
  /**
   * Returns currentPosition through PalaceUtils.normalize, so it gives this page's palace rather
   * than chart.getMingIndex(). The scoring counts stars found at this index as same-palace stars
   * and scores them double.
   */
  private int getMingGongIndex()
  {
    return PalaceUtils.normalize(currentPosition);
  }
  
  /**
   * Keeps the stars whose getParentStar() is null, in order. It is used to add the chosen palace's
   * type 0/1 stars back to jiXingStars after the scoring.
   */
  private List<Star> filterNoParentStar(List<Star> stars)
  {
    List<Star> result = new ArrayList<>();
    for (Star star : stars) {
      if (star.getParentStar() == null) {
        result.add(star);
      }
    }
    return result;
  }
  
  /**
   * Keeps only stars that have a parent whose id is not 31; stars without a parent and stars under
   * parent 31 are dropped. Applied to jiXingStars, its size sets the siHua score; the analysis
   * lists use it for the palaces around the central one.
   */
  public static List<Star> filterNotNested(List<Star> stars)
  {
    List<Star> result = new ArrayList<>();
    for (Star star : stars) {
      Star parentStar = star.getParentStar();
      if (parentStar != null && parentStar.getId() != 31) {
        result.add(star);
      }
    }
    return result;
  }
  
  /**
   * StyleSpan(3) is Typeface.BOLD_ITALIC. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
   * either edge of the span does not take the style.
   */
  public static SpannableString boldItalicText(String text)
  {
    SpannableString spannable = new SpannableString(text);
    spannable.setSpan(new StyleSpan(3), 0, spannable.length(), 33);
    return spannable;
  }
  
  /**
   * The size is in dp because AbsoluteSizeSpan gets dip = true. Every block title in this class
   * uses size 16 with titleColor.
   */
  public static SpannableString coloredSizedText(String text, int color, int size)
  {
    SpannableString spannable = new SpannableString(text);
    spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), 33);
    spannable.setSpan(new AbsoluteSizeSpan(size, true), 0, text.length(), 33);
    return spannable;
  }
  
  public static SpannableString coloredText(String text, int color)
  {
    SpannableString spannable = new SpannableString(text);
    spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), 33);
    return spannable;
  }
  
  /**
   * Prefix placed before each titled block. The drawable replaces the first 7 characters with
   * ALIGN_BASELINE (1), and the eighth character, a space, stays as text between the icon and the
   * title. setBounds is needed because ImageSpan draws with the drawable's bounds, which are empty
   * until set.
   */
  public static SpannableString imageSpanPrefix(Resources resources)
  {
    SpannableString spannable = new SpannableString("[image] ");
    Drawable drawable = resources.getDrawable(R.drawable.elrevan_plug_icon_huahua);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    spannable.setSpan(new ImageSpan(drawable, 1), 0, 7, 33);
    return spannable;
  }
  
  /**
   * Keeps the stars of type 0 or 1, in order. An empty result makes buildAnalysisResult,
   * showMarriageAnalysis and the cai bo and tian zai sections fall back to the palace at offset 6.
   */
  public static List<Star> filterMainStars(List<Star> stars)
  {
    List<Star> result = new ArrayList<>();
    for (Star star : stars) {
      if (star.getType() != 0 && star.getType() != 1) {
        continue;
      }
      result.add(star);
    }
    return result;
  }
  
  /**
   * Parks a star, with name as its description, so that its partner can later build a combined
   * title. An empty list always takes it. Otherwise the star is added only when some entry neither
   * names it as owner nor has its id. Example: with [A owned by B], adding B finds A tied to it
   * and adds nothing, while adding an unrelated C appends C.
   */
  private void addPairedStar(List<Star> pairedStars, Star star, String name)
  {
    if (!pairedStars.isEmpty()) {
      int i = 0;
      while (true) {
        if (i >= pairedStars.size()) {
          return;
        }
        Star other = pairedStars.get(i);
        if (star.getId() != other.getOwnerId() && other.getId() != star.getId()) {
          break;
        }
        i++;
      }
    }
    star.setDescription(name);
    pairedStars.add(star);
  }
  
  /**
   * Labels a star by where it sits relative to this page. Stars in this palace get the in-palace
   * label with palaceName, as do type 0/1 stars of the opposite palace when those were borrowed.
   * Other stars in the opposite palace get the duizhao label, but only when palaceStars is not
   * empty. Stars in the ±4 palaces get the jiahui label, and any other star keeps its bare name.
   */
  private String boundFormattedMingDetail(Star star, List<Star> palaceStars, String palaceName)
  {
    int index = star.getPalaceIndex();
    int type = star.getType();
    String name = star.getName();
    if (index != getMingGongIndex() && (index != getDuiZhaoIndex() || !useOppositePalace || type != 1 && type != 0)) {
      if (index == getDuiZhaoIndex() && !palaceStars.isEmpty()) {
        name = getFormattedString(R.string.elrevan_plug_analysis_duizhao, name);
      } else if (index == getJiaHuiLeftIndex() || index == getJiaHuiRightIndex()) {
        name = getFormattedString(R.string.elrevan_plug_analysis_jiahui, name);
      }
    } else {
      name = getFormattedString(R.string.elrevan_plug_analysis_info_title_in_minggong, name, palaceName);
    }
    return name;
  }
  
  /**
   * Collects type 3, category 7 stars. For any star whose parent has id 31 it also adds that
   * parent, so one input star can yield two entries, and a parent is added once for each star that
   * points to it.
   */
  public static List<Star> extractPairStars(List<Star> stars)
  {
    Iterator<Star> iterator = stars.iterator();
    List<Star> result = new ArrayList<>();
    while (iterator.hasNext()) {
      Star star = iterator.next();
      int type = star.getType();
      int category = star.getCategory();
      if (type == 3 && category == 7) {
        result.add(star);
      }
      Star parentStar = star.getParentStar();
      if (parentStar != null && parentStar.getId() == 31) {
        result.add(parentStar);
      }
    }
    return result;
  }
  
  /**
   * True when some star in the list has the id that this star gives as its owner. The test runs
   * one way, from the star's own ownerId. Checking a list against itself is how the scoring and
   * text loops find combinations.
   */
  public static boolean hasPartner(Star star, List<Star> stars)
  {
    for (Star other : stars) {
      if (other.getId() == star.getOwnerId()) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Maps the palace position to an UnlockManager check and a payType: 2 to hasMarriage with 0, 8
   * to hasCause with 1, 4 to hasFortune with 2, and 5 to hasHealth with 3. Other positions return
   * without touching either field, which leaves unlocked at its initial true and payType at 0. It
   * must run after chart and person are set in onCreate.
   */
  private void updateUnlockState()
  {
    int gong = getGongIndex(chart.getMingIndex(), currentPosition);
    int type;
    if (gong == 2) {
      unlocked = UnlockManager.getInstance().hasMarriage(person);
      type = 0;
    } else if (gong == 8) {
      unlocked = UnlockManager.getInstance().hasCause(person);
      type = 1;
    } else {
      if (gong == 4) {
        unlocked = UnlockManager.getInstance().hasFortune(person);
        payType = 2;
        return;
      }
      if (gong != 5) {
        return;
      }
      unlocked = UnlockManager.getInstance().hasHealth(person);
      type = 3;
    }
    payType = type;
  }
  
  /**
   * Asks the handler for the pay view (message 6) only when the page is locked and payType is
   * nonzero. Position 2 has payType 0, so it shows its pay view through message 3 instead.
   */
  private void notifyLocked()
  {
    if (!unlocked && payType != 0) {
      handler.sendEmptyMessage(6);
    }
  }
  
  /**
   * Enters each name with its group and array index. A name already present is overwritten, so for
   * names shared between arrays the group added later wins.
   */
  private void putStarInfos(String[] names, int group)
  {
    for (int i = 0; i < names.length; i++) {
      HashMap<String, StarPosition> map = this.starInfoMap;
      String name = names[i];
      map.put(name, new StarPosition(name, group, i));
    }
  }
  
  /**
   * Runs on the LoadThread under the fragment lock and does all text assembly away from the views.
   * It reports through handler messages: 10 for the summary, 12 for patterns at position 0, 14 for
   * the second part, 1 or 2 for the main text, 15 for the extra sections at position 4, 3 at
   * position 2, 11 at position 8, and 6 when locked. Only the handler touches views.
   */
  private void buildAnalysisResult()
  {
    // A second build finds the previous ResultInfo, posts it so the views keep showing the old
    // summary, and then overwrites its fields below.
    ResultInfo info = resultInfo;
    if (info == null) {
      resultInfo = new ResultInfo();
    } else {
      handler.obtainMessage(10, info).sendToTarget();
    }
    // Resources are read once here for the arrays and prefixes of this build. Later calls also go
    // through getResourcesSafe directly.
    Resources resources = getResourcesSafe();
    String[] yinDaoArray = resources.getStringArray(R.array.zeiwei_yindao);
    SpannableStringBuilder mainBuilder = new SpannableStringBuilder();
    SpannableStringBuilder partTwoBuilder = new SpannableStringBuilder();
    // Looks up this page's palace, the palace at offset 6 and the palaces at -4 and +4. Their star
    // lists feed every star list built below.
    Palace palace = chart.getPalace(currentPosition);
    new StringBuilder().append("\u5bab\u540d").append(palace.getName());
    gongPosition = getGongIndex(chart.getMingIndex(), currentPosition);
    new StringBuilder().append("gong_position :").append(gongPosition);
    Palace duiZhaoPalace = chart.getPalace(getDuiZhaoIndex());
    Palace jiaHuiLeftPalace = chart.getPalace(getJiaHuiLeftIndex());
    Palace jiaHuiRightPalace = chart.getPalace(getJiaHuiRightIndex());
    List<Star> palaceStars = palace.getStars();
    List<Star> duiZhaoStars = duiZhaoPalace.getStars();
    List<Star> jiaHuiLeftStars = jiaHuiLeftPalace.getStars();
    List<Star> jiaHuiRightStars = jiaHuiRightPalace.getStars();
    String palaceName = palace.getName();
    List<Star> mainStars = filterMainStars(palaceStars);
    StringBuffer mainStarNames = new StringBuffer();
    Palace mainStarPalace;
    // No type 0/1 star here, so the stars of the palace at offset 6 stand in. The flag makes
    // labels and text queries treat that palace's type 0/1 stars as this palace's, and a tip
    // naming both palaces opens the main text.
    if (mainStars.isEmpty()) {
      useOppositePalace = true;
      int oppositeIndex = PalaceUtils.normalize(currentPosition + 6);
      mainStarPalace = chart.getPalace(oppositeIndex);
      mainStars = filterMainStars(duiZhaoStars);
      String tip = getFormattedString(R.string.elrevan_plug_analysis_info_tip, palace.getName(), mainStarPalace.getName());
      mainBuilder.append(imageSpanPrefix(resources));
      mainBuilder.append(coloredSizedText(tip, titleColor, 16));
      mainBuilder.append("\n\n");
    } else {
      mainStarPalace = palace;
    }
    // Ids of the chosen type 0/1 stars. A length of 2 triggers the combined texts at positions 10
    // and 4.
    Integer[] mainStarIds = toIdArray(mainStars);
    // At position 0, the MingGongHelper item for these ids opens the main text: first a title,
    // then its advantage and disadvantage lines.
    if (gongPosition == 0) {
      MingGongHelper.Item mingGongItem = new MingGongHelper(getActivityContext()).query(mainStarIds);
      mainBuilder.append(imageSpanPrefix(resources));
      mainBuilder.append(coloredSizedText(resources.getString(R.string.elrevan_plug_analysis_info_data_minggong_title, mingGongItem.getTitle()), titleColor, 16)).append("\n");
      mainBuilder.append(resources.getString(R.string.elrevan_plug_analysis_info_title_advantage));
      mainBuilder.append(mingGongItem.getAdvantage()).append("\n");
      mainBuilder.append(resources.getString(R.string.elrevan_plug_analysis_info_title_disadvantage));
      mainBuilder.append(mingGongItem.getDisadvantage()).append("\n\n");
    }
    // diZhi[branch] requires palace.getIndex() to fall inside the oms_mmc_di_zhi array. The
    // GongWeiHelper text is keyed by both the position and that index.
    String[] diZhi = getResourcesSafe().getStringArray(oms.mmc.R.array.oms_mmc_di_zhi);
    int branch = palace.getIndex();
    String gongWeiDesc = new GongWeiHelper(getActivityContext()).query(gongPosition, branch);
    String gongWeiTitle = getFormattedString(R.string.elrevan_plug_analysis_info_title_gongwei, palace.getName(), diZhi[branch]);
    resultInfo.setGongWei(gongWeiTitle + gongWeiDesc);
    Iterator<Star> mainStarIterator = mainStars.iterator();
    ZiweiTextHelper textHelper = new ZiweiTextHelper(getActivityContext());
    // A raw List, because after scoring it also receives the type 0/1 stars and the xiong stars.
    // Here it gathers the extractJiXing results of all four palaces, which also writes
    // descriptions on stars that have parents.
    List jiXingStars = new ArrayList<>();
    jiXingStars.addAll(extractJiXing(palaceStars));
    jiXingStars.addAll(extractJiXing(duiZhaoStars));
    jiXingStars.addAll(extractJiXing(jiaHuiLeftStars));
    jiXingStars.addAll(extractJiXing(jiaHuiRightStars));
    StringBuffer jiXingNames = new StringBuffer();
    Iterator jiXingIterator = jiXingStars.iterator();
    // Builds the separated list of names. A star whose parent is not id 31 shows the description
    // extractJiXing gave it. Each name then gets the in-palace, duizhao or jiahui label from its
    // palace index, checked in that order.
    while (jiXingIterator.hasNext()) {
      Star star = (Star) jiXingIterator.next();
      int index = star.getPalaceIndex();
      String name = star.getName();
      Star parentStar = star.getParentStar();
      if (parentStar != null && parentStar.getId() != 31) {
        name = star.getDescription();
      }
      if (index == currentPosition) {
        name = getFormattedString(R.string.elrevan_plug_analysis_info_title_in_minggong, name, palaceName);
      } else if (index == getDuiZhaoIndex()) {
        name = getFormattedString(R.string.elrevan_plug_analysis_duizhao, name);
      } else if (index == getJiaHuiLeftIndex() || index == getJiaHuiRightIndex()) {
        name = getFormattedString(R.string.elrevan_plug_analysis_jiahui, name);
      }
      jiXingNames.append(name);
      if (jiXingIterator.hasNext()) {
        jiXingNames.append("\u3001");
      }
    }
    // No matching star, so a fallback string stands in and the summary never shows an empty list.
    if (jiXingNames.length() == 0) {
      jiXingNames.append(getString(R.string.elrevan_plug_analysis_wu_mainstar));
    }
    resultInfo.setJiXing(getFormattedString(R.string.elrevan_plug_analysis_jixing, jiXingNames));
    // Joins the names of mainStars as chosen above, with the same separator, so they are the
    // borrowed stars when the opposite palace stands in.
    while (mainStarIterator.hasNext()) {
      mainStarNames.append(mainStarIterator.next().getName());
      if (mainStarIterator.hasNext()) {
        mainStarNames.append("\u3001");
      }
    }
    ResultInfo zhuXingInfo;
    String zhuXing;
    // Borrowed stars get the jiexing wording; the palace's own stars get the mainstar wording.
    if (useOppositePalace) {
      zhuXingInfo = resultInfo;
      zhuXing = getFormattedString(R.string.elrevan_plug_analysis_jiexing, mainStarNames);
    } else {
      zhuXingInfo = resultInfo;
      zhuXing = getFormattedString(R.string.elrevan_plug_analysis_mainstar, mainStarNames);
    }
    zhuXingInfo.setZhuXing(zhuXing);
    StringBuffer xiongXingNames = new StringBuffer();
    List<Star> xiongXingStars = new ArrayList<>();
    // The xiong list takes extractPairStars from the same four palaces and is labeled like the ji
    // list. Stars under parent 31 have the parent's description appended to their name.
    xiongXingStars.addAll(extractPairStars(palaceStars));
    xiongXingStars.addAll(extractPairStars(duiZhaoStars));
    xiongXingStars.addAll(extractPairStars(jiaHuiLeftStars));
    xiongXingStars.addAll(extractPairStars(jiaHuiRightStars));
    Iterator<Star> xiongXingIterator = xiongXingStars.iterator();
    while (xiongXingIterator.hasNext()) {
      Star star = xiongXingIterator.next();
      String name = star.getName();
      int index = star.getPalaceIndex();
      Star parentStar = star.getParentStar();
      if (parentStar != null && parentStar.getId() == 31) {
        name = name + parentStar.getDescription();
      }
      if (index == currentPosition) {
        name = getFormattedString(R.string.elrevan_plug_analysis_info_title_in_minggong, name, palaceName);
      } else if (index == getDuiZhaoIndex()) {
        name = getFormattedString(R.string.elrevan_plug_analysis_duizhao, name);
      } else if (index == getJiaHuiLeftIndex() || index == getJiaHuiRightIndex()) {
        name = getFormattedString(R.string.elrevan_plug_analysis_jiahui, name);
      }
      xiongXingNames.append(name);
      if (xiongXingIterator.hasNext()) {
        xiongXingNames.append("\u3001");
      }
    }
    // inauspicious score: paired stars, stars in the palace itself and stars around it
    List xiongPairs = new ArrayList<>();
    // Marks are cleared first because the same Star objects also go through the ji scoring and
    // through later builds. isMarked then keeps paired stars out of the single counts below.
    for (int i = 0; i < xiongXingStars.size(); i++) {
      Star star = xiongXingStars.get(i);
      star.setMarked(false);
      if (hasPartner(star, xiongXingStars)) {
        star.setMarked(true);
        xiongPairs.add(star);
      }
    }
    // Each star with a partner in the list is counted, and every two such stars score 3. Integer
    // division drops an odd one, so 3 marked stars give 3 / 2 * 3 = 3 and 4 give 6.
    int xiongComboScore = xiongPairs.size() / 2 * 3;
    int xiongSameCount = 0;
    int xiongOtherScore = 0;
    // Unmarked stars score 2 in this page's palace and 1 elsewhere. Example: one unmarked star
    // here, two elsewhere and two paired stars give 2 + 2 + 3 = 7.
    for (int i = 0; i < xiongXingStars.size(); i++) {
      Star star = xiongXingStars.get(i);
      if (!star.isMarked()) {
        int index = star.getPalaceIndex();
        if (gongPosition == 2) {
          new StringBuilder().append("index:").append(index).append(" mingIndex:").append(getMingGongIndex()).append(star.getName());
        }
        if (index == getMingGongIndex()) {
          xiongSameCount++;
        } else {
          xiongOtherScore++;
        }
      }
    }
    int xiongSameScore = xiongSameCount * 2;
    int xiongTotal = xiongSameScore + xiongOtherScore + xiongComboScore;
    // No xiong star found, so the wu_shaxing fallback fills the list.
    if (xiongXingNames.length() == 0) {
      xiongXingNames.append(getString(R.string.elrevan_plug_analysis_wu_shaxing));
    }
    resultInfo.setXiongXing(getFormattedString(R.string.elrevan_plug_analysis_xongxing, xiongXingNames));
    // auspicious score: si hua stars, paired stars and the other auspicious stars
    List jiPairs = new ArrayList<>();
    for (int i = 0; i < jiXingStars.size(); i++) {
      Star star = (Star) jiXingStars.get(i);
      star.setMarked(false);
      if (hasPartner(star, jiXingStars)) {
        star.setMarked(true);
        jiPairs.add(star);
      }
    }
    int jiComboScore = jiPairs.size() / 2 * 3;
    // The siHua score depends only on how many ji stars have a parent other than 31. One such star
    // scores 2 in this palace or 1 elsewhere, two score 3, three score 6, and zero or more than
    // three score 0.
    List<Star> siHuaStars = filterNotNested(jiXingStars);
    int siHuaCount = siHuaStars.size();
    int siHuaScore;
    if (siHuaCount == 1) {
      if (siHuaStars.get(0).getPalaceIndex() == getMingGongIndex()) {
        siHuaScore = 2;
      } else {
        siHuaScore = 1;
      }
    } else if (siHuaCount == 2) {
      siHuaScore = 3;
    } else if (siHuaCount == 3) {
      siHuaScore = 6;
    } else {
      siHuaScore = 0;
    }
    int jiSameCount = 0;
    int jiOtherScore = 0;
    for (int i = 0; i < jiXingStars.size(); i++) {
      Star star = (Star) jiXingStars.get(i);
      int index = star.getPalaceIndex();
      int type = star.getType();
      // Single ji stars leave out type 0/1 stars, id 15 and marked (paired) stars. The rest score
      // 2 here and 1 elsewhere, and this count can include stars already counted for siHua.
      if (type != 1 && type != 0 && star.getId() != 15 && !star.isMarked()) {
        if (index == getMingGongIndex()) {
          jiSameCount++;
        } else {
          jiOtherScore++;
        }
      }
    }
    int jiSameScore = jiSameCount * 2;
    // Example: siHua 2, one single star here (2), one elsewhere (1) and two paired stars (3) give
    // a jiTotal of 8.
    int jiTotal = siHuaScore + jiSameScore + jiOtherScore + jiComboScore;
    String[] xingXiangArray = resources.getStringArray(R.array.elrevan_plug_xingxiang);
    float jiScore = jiTotal;
    float xiongScore = xiongTotal;
    // StarScore turns the two totals into a ratio array. ratio[0] becomes percent rounded to two
    // decimals, so 0.4567 gives 0.46; ratio[1], cast to int, indexes elrevan_plug_xingxiang.
    float[] ratio = StarScore.calcStarRatio(jiScore, xiongScore);
    float percent = Math.round(ratio[0] * 100.0F) / 100.0F;
    new StringBuilder().append("\u51f6\u661f\uff1a \u540c\u5bab\u5206\uff1a").append(xiongSameScore)
        .append(" \u52a0\u4f1a\u5206\uff1a").append(xiongOtherScore).append(" \u7ec4\u5408\u5206\uff1a").append(xiongComboScore)
        .append(" \u51f6\u661f\u603b\u5206\uff1a").append(xiongTotal);
    new StringBuilder().append(palace.getName()).append(" \u603b\u5206\uff1a").append(jiTotal).append(" \u56db\u5316\u5206\uff1a")
        .append(siHuaScore).append(" \u540c\u5bab\u5206\uff1a").append(jiSameScore).append(" \u5bf9\u7167\u5206:").append(jiOtherScore)
        .append(" \u7ec4\u5408\u5206\uff1a").append(jiComboScore).append("\u603b\u5206\uff1a").append(percent);
    int geJuCount;
    // Patterns are evaluated only at position 0. Other positions set geJuCount to 0, which later
    // lets the second part carry the guide and warning.
    if (gongPosition == 0) {
      long startTime = System.currentTimeMillis();
      // GeJuPanDuan picks pattern indices for the chart using percent, and the helper turns them
      // into items. An empty item list means no message 12 is sent.
      List<Integer> geJuIndex = new GeJuPanDuan(chart).getGeJuIndex(percent);
      List<GeJuHelper.Item> geJuItems = new GeJuHelper(getActivityContext()).query(geJuIndex);
      geJuCount = geJuItems.size();
      if (geJuCount != 0) {
        String[] geJuArray = resources.getStringArray(R.array.elrevan_plug_geju);
        SpannableStringBuilder geJuBuilder = new SpannableStringBuilder();
        StringBuilder jiJuNames = new StringBuilder();
        StringBuilder xiongJuNames = new StringBuilder();
        GeJuResult geJuResult = new GeJuResult();
        for (int i = 0; i < geJuCount; i++) {
          GeJuHelper.Item item = geJuItems.get(i);
          // Levels up to 50 go to the ji list and higher levels to the xiong list. Every item,
          // whichever list it joins, also gets a titled content block.
          if (item.level <= 50) {
            jiJuNames.append(item.name);
            if (i != geJuCount - 1) {
              jiJuNames.append("\u3001");
            }
          } else {
            xiongJuNames.append(item.name);
            if (i != geJuCount - 1) {
              xiongJuNames.append("\u3001");
            }
          }
          String title = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, item.name);
          geJuBuilder.append(imageSpanPrefix(resources));
          geJuBuilder.append(coloredSizedText(title, titleColor, 16)).append("\n");
          geJuBuilder.append(item.content).append("\n\n");
        }
        // At position 0, appendWarning adds the guide line and then the warning text to the
        // pattern content.
        appendWarning(geJuBuilder);
        String none = getString(R.string.elrevan_plug_geju_wu);
        String jiJu;
        if (jiJuNames.length() == 0) {
          jiJu = getFormattedString(R.string.elrevan_plug_geju_jiju, none);
        } else {
          jiJu = getFormattedString(R.string.elrevan_plug_geju_jiju, jiJuNames);
        }
        geJuResult.setContent(geJuBuilder);
        String xiongJu = xiongJuNames.length() == 0 ? getFormattedString(R.string.elrevan_plug_geju_xiong, none)
            : getFormattedString(R.string.elrevan_plug_geju_xiong, xiongJuNames);
        geJuResult.setContent(geJuBuilder);
        geJuResult.setJiJu(jiJu);
        geJuResult.setXiongJu(xiongJu);
        // The star level picks the tip text, so it must be a valid index into elrevan_plug_geju.
        geJuResult.setTips(geJuArray[StarScore.starLevel(jiScore, xiongScore)]);
        // Sent only when at least one pattern exists; on it, the handler makes the pattern area
        // visible.
        handler.obtainMessage(12, geJuResult).sendToTarget();
      }
      if (DebugConfig.debug) {
        for (GeJuHelper.Item item : geJuItems) {
          new StringBuilder().append("\u683c\u5c40\u7c7b\u578b\uff1a").append(item.type).append("\n")
              .append("\u683c\u5c40\u540d\uff1a").append(item.name).append("\n")
              .append("\u683c\u5c40\u5185\u5bb9\uff1a").append(item.content).append("\n");
        }
      }
      long endTime = System.currentTimeMillis();
      new StringBuilder().append("\u7ed3\u675f\uff0c\u7528\u65f6\uff1a").append(endTime - startTime);
    } else {
      geJuCount = 0;
    }
    // A percent of zero or below is shown as 4.0 instead. The value is printed with a percent sign
    // after it.
    float shownPercent = percent <= 0.0F ? 4.0F : percent;
    resultInfo.setGongweiJixong(getFormattedString(R.string.elrevan_plug_analysis_gongwei_jixong, shownPercent + "%", xingXiangArray[(int) ratio[1]]));
    // yinDaoArray is indexed by position, so zeiwei_yindao needs an entry for every position that
    // can occur.
    resultInfo.setYinDaoYu(coloredText(yinDaoArray[gongPosition], tipsColor));
    // Posted after every summary field is set. notifyLocked comes next, so the pay view lands
    // after the summary in the handler's queue.
    handler.obtainMessage(10, resultInfo).sendToTarget();
    notifyLocked();
    // These additions to jiXingStars come after all the scoring, so they do not change the totals.
    jiXingStars.addAll(filterNoParentStar(mainStars));
    jiXingStars.addAll(xiongXingStars);
    List analysisStars = new ArrayList<>();
    // The central list takes stars that have a parent or are type 0/1 from whichever palace
    // supplies the main stars, and only non-31 parented stars from the other one. The ±4 palaces
    // add their non-31 parented stars.
    if (useOppositePalace) {
      analysisStars.addAll(filterMainOrParent(duiZhaoStars));
      analysisStars.addAll(filterNotNested(palaceStars));
    } else {
      analysisStars.addAll(filterMainOrParent(palaceStars));
      analysisStars.addAll(filterNotNested(duiZhaoStars));
    }
    analysisStars.addAll(filterNotNested(jiaHuiLeftStars));
    analysisStars.addAll(filterNotNested(jiaHuiRightStars));
    // Category 6 and 7 stars of all four palaces. They drive the second part and its pairing
    // logic.
    List<Star> fuXingStars = new ArrayList<>();
    fuXingStars.addAll(filterByCategory(palaceStars));
    fuXingStars.addAll(filterByCategory(duiZhaoStars));
    fuXingStars.addAll(filterByCategory(jiaHuiLeftStars));
    fuXingStars.addAll(filterByCategory(jiaHuiRightStars));
    int position = gongPosition;
    // General path for every position except 10 and 4, which build FuDeHelper and DetailHelper
    // blocks further down.
    if (position != 10 && position != 4) {
      for (Star star : (List<Star>) analysisStars) {
        int index = star.getPalaceIndex();
        String name = star.getName();
        int type = star.getType();
        Star parentStar = star.getParentStar();
        // Stars under a parent other than 31 get their name plus the parent's name as description,
        // which appendSiHuaDetail copies into its title.
        if (parentStar != null && parentStar.getId() != 31) {
          star.setDescription(star.getName() + parentStar.getName());
        }
        // Same labels as boundFormattedMingDetail, except that opposite-palace stars get the
        // duizhao label even when this palace has no stars.
        if (index != currentPosition && (!useOppositePalace || index != getDuiZhaoIndex() || type != 1 && type != 0)) {
          if (index == getDuiZhaoIndex()) {
            name = getFormattedString(R.string.elrevan_plug_analysis_duizhao, name);
          } else if (index == getJiaHuiLeftIndex() || index == getJiaHuiRightIndex()) {
            name = getFormattedString(R.string.elrevan_plug_analysis_jiahui, name);
          }
        } else {
          name = getFormattedString(R.string.elrevan_plug_analysis_info_title_in_minggong, name, palaceName);
        }
        // Only stars in this palace, or borrowed type 0/1 stars, get a ZiweiTextHelper text keyed
        // by position, gender and id. An empty text skips the rest of the loop body for that star,
        // including appendSiHuaDetail.
        if (index == currentPosition || useOppositePalace && index == getDuiZhaoIndex() && (type == 1 || type == 0)) {
          String content = textHelper.query(gongPosition, person.getGender(), String.valueOf(star.getId()));
          if (DeviceUtils2.isEmpty(content)) {
            continue;
          }
          String title = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, name);
          mainBuilder.append(imageSpanPrefix(getResourcesSafe()));
          mainBuilder.append(coloredSizedText(title, titleColor, 16));
          mainBuilder.append("\n");
          appendParagraph(mainBuilder, content);
        }
        // Any star with a parent gets the appendSiHuaDetail block, whichever palace it sits in.
        if (parentStar != null) {
          appendSiHuaDetail(star, gongPosition, mainBuilder, palace);
        }
      }
      // Second part. A star with a partner in fuXingStars is parked through addPairedStar, and a
      // lone star gets its own block. When the partner comes through later, each parked star
      // naming it as owner yields one combined block. Its title is the parked description, the
      // separator and the partner's label; its text is the partner's.
      List<Star> pairedStars = new ArrayList<>();
      for (Star star : fuXingStars) {
        int type = star.getType();
        int category = star.getCategory();
        String name = boundFormattedMingDetail(star, palaceStars, palaceName);
        if (hasPartner(star, fuXingStars)) {
          addPairedStar(pairedStars, star, name);
        } else if (category == 6 || category == 7 || type == 1 || type == 0) {
          String content = textHelper.query(gongPosition, person.getGender(), String.valueOf(star.getId()));
          if (DeviceUtils2.isEmpty(content)) {
            continue;
          }
          String title = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, name);
          partTwoBuilder.append(imageSpanPrefix(getResourcesSafe()));
          partTwoBuilder.append(coloredSizedText(title, titleColor, 16));
          partTwoBuilder.append("\n");
          partTwoBuilder.append(content);
          partTwoBuilder.append("\n\n");
        }
        for (Star pairedStar : pairedStars) {
          if (pairedStar.getOwnerId() == star.getId()) {
            String content = textHelper.query(gongPosition, person.getGender(), String.valueOf(star.getId()));
            if (!DeviceUtils2.isEmpty(content)) {
              name = pairedStar.getDescription() + "\u3001" + name;
              String title = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, name);
              partTwoBuilder.append(imageSpanPrefix(getResourcesSafe()));
              partTwoBuilder.append(coloredSizedText(title, titleColor, 16));
              partTwoBuilder.append("\n");
              appendParagraph(partTwoBuilder, content);
            }
          }
        }
      }
      // With no patterns, the guide and warning close the second part. Positions 8 and 2 are the
      // exception: they get appendWarning in showCareerAnalysis or showMarriageAnalysis.
      if (geJuCount == 0) {
        int warningPosition = gongPosition;
        if (warningPosition != 8 && warningPosition != 2) {
          appendWarning(partTwoBuilder);
        }
      }
      handler.obtainMessage(14, partTwoBuilder).sendToTarget();
    }
    // The ZiweiTextHelper is closed once the general path is done; the later blocks use other
    // helpers.
    textHelper.close();
    // At position 0, the ShenGongHelper text for the distance from the shen index to the ming
    // index is added, labeled with the shen palace's name. Example: ming 2 and shen 7 give -5 + 12
    // = 7.
    if (gongPosition == 0) {
      int diff = chart.getMingIndex() - chart.getShenIndex();
      int shenOffset = diff < 0 ? diff + 12 : diff;
      String shenText = new ShenGongHelper(getActivityContext()).query(shenOffset);
      if (!DeviceUtils2.isEmpty(shenText)) {
        ChartContext chartContext = chart;
        Palace shenPalace = chartContext.getPalace(chartContext.getShenIndex());
        mainBuilder.append(coloredText(getFormattedString(R.string.elrevan_plug_analysis_info_data_dot, shenPalace.getName()), detailTextColor));
        mainBuilder.append(shenText).append("\n\n");
      }
    }
    // Position 10 path. The main part and the second part come from FuDeHelper through
    // appendStarDetail, and the main text goes out as message 1.
    if (gongPosition == 10) {
      FuDeHelper fuDeHelper = new FuDeHelper(getActivityContext());
      for (Star star : (List<Star>) analysisStars) {
        Star parentStar = star.getParentStar();
        int index = star.getPalaceIndex();
        if (parentStar != null) {
          star.setDescription(star.getName() + parentStar.getName());
        }
        // Central stars get a title and the FuDeHelper text for their id. When there is exactly
        // one main star, appendStarDetail also adds the brightness text.
        if (index == getMingGongIndex() || useOppositePalace && index == getDuiZhaoIndex()) {
          String name = boundFormattedMingDetail(star, palaceStars, palaceName);
          mainBuilder.append(imageSpanPrefix(resources));
          mainBuilder.append(coloredSizedText(getFormattedString(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 16));
          mainBuilder.append("\n");
          appendStarDetail(mainStars, fuDeHelper, mainStarPalace, mainBuilder, mainStarIds, star.getId());
        }
        if (star.getParentStar() != null) {
          appendSiHuaDetail(star, gongPosition, mainBuilder, palace);
        }
      }
      // Exactly two main stars also get the combined FuDeHelper item for both ids, with its own
      // title.
      if (mainStarIds.length == 2) {
        appendStarDetail(mainStars, fuDeHelper, mainStarPalace, mainBuilder, mainStarIds, mainStarIds);
      }
      handler.obtainMessage(1, mainBuilder).sendToTarget();
      List<Star> pairedStars = new ArrayList<>();
      for (Star star : fuXingStars) {
        int category = star.getCategory();
        int type = star.getType();
        String name = boundFormattedMingDetail(star, palaceStars, palaceName);
        if (hasPartner(star, fuXingStars)) {
          addPairedStar(pairedStars, star, name);
        } else if (category == 6 || category == 7 || type == 1 || type == 0) {
          String title = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, name);
          partTwoBuilder.append(imageSpanPrefix(resources));
          name = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, title);
          partTwoBuilder.append(coloredSizedText(name, titleColor, 16));
          partTwoBuilder.append("\n");
          appendStarDetail(mainStars, fuDeHelper, mainStarPalace, partTwoBuilder, mainStarIds, star.getId());
        }
        for (Star pairedStar : pairedStars) {
          if (pairedStar.getOwnerId() != star.getId()) {
            continue;
          }
          String pairName = pairedStar.getDescription() + "\u3001" + name;
          String title = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, pairName);
          partTwoBuilder.append(imageSpanPrefix(resources));
          name = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, title);
          partTwoBuilder.append(coloredSizedText(name, titleColor, 16));
          partTwoBuilder.append("\n");
          appendStarDetail(mainStars, fuDeHelper, mainStarPalace, partTwoBuilder, mainStarIds, star.getId());
        }
      }
      // Position 10 always ends its second part with the guide and warning, whether or not
      // patterns exist.
      appendWarning(partTwoBuilder);
      handler.obtainMessage(14, partTwoBuilder).sendToTarget();
    }
    // Position 4 path. The main text and second part come from DetailHelper with key 1. Two extra
    // sections follow, with keys 3 and 2, and are sent together as message 15.
    if (gongPosition == 4) {
      DetailHelper detailHelper = new DetailHelper(getActivityContext());
      for (Star star : (List<Star>) analysisStars) {
        Star parentStar = star.getParentStar();
        int index = star.getPalaceIndex();
        if (parentStar != null) {
          star.setDescription(star.getName() + parentStar.getName());
        }
        // Unlike the general path, any borrowed opposite-palace star counts as central here, not
        // only type 0/1 stars.
        if (index == getMingGongIndex() || useOppositePalace && index == getDuiZhaoIndex()) {
          String name = boundFormattedMingDetail(star, palaceStars, palaceName);
          mainBuilder.append(imageSpanPrefix(resources));
          mainBuilder.append(coloredSizedText(getFormattedString(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 16));
          mainBuilder.append("\n");
          mainBuilder.append(detailHelper.query(1, Integer.valueOf(star.getId())).getContent());
          mainBuilder.append("\n\n");
        }
        if (star.getParentStar() == null) {
          continue;
        }
        appendSiHuaDetail(star, gongPosition, mainBuilder, palace);
      }
      if (mainStarIds.length == 2) {
        mainBuilder.append(imageSpanPrefix(resources));
        DetailHelper.Item pairItem = detailHelper.query(1, mainStarIds);
        mainBuilder.append(coloredSizedText(getFormattedString(R.string.elrevan_plug_analysis_info_data_title, pairItem.getTitle()), titleColor, 16));
        mainBuilder.append("\n");
        mainBuilder.append(pairItem.getContent());
        mainBuilder.append("\n\n");
      }
      handler.obtainMessage(2, mainBuilder).sendToTarget();
      List<Star> pairedStars = new ArrayList<>();
      for (Star star : fuXingStars) {
        int category = star.getCategory();
        int type = star.getType();
        String name = boundFormattedMingDetail(star, palaceStars, palaceName);
        if (hasPartner(star, fuXingStars)) {
          addPairedStar(pairedStars, star, name);
        } else if ((category == 6 || category == 7) && type != 1 && type != 0) {
          String title = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, name);
          partTwoBuilder.append(imageSpanPrefix(resources));
          name = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, title);
          partTwoBuilder.append(coloredSizedText(name, titleColor, 16));
          partTwoBuilder.append("\n");
          partTwoBuilder.append(detailHelper.query(1, Integer.valueOf(star.getId())).getContent());
          partTwoBuilder.append("\n\n");
        }
        for (Star pairedStar : pairedStars) {
          if (pairedStar.getOwnerId() == star.getId()) {
            String pairName = pairedStar.getDescription() + "\u3001" + name;
            String title = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, pairName);
            partTwoBuilder.append(imageSpanPrefix(resources));
            name = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, title);
            partTwoBuilder.append(coloredSizedText(name, titleColor, 16));
            partTwoBuilder.append("\n");
            partTwoBuilder.append(detailHelper.query(1, Integer.valueOf(star.getId())).getContent());
            partTwoBuilder.append("\n\n");
          }
        }
      }
      // Position 4 always takes this branch. At position 4, appendWarning adds the guide line but
      // no warning text, and schedules message 27 for the shop view.
      if (geJuCount == 0) {
        int warningPosition = gongPosition;
        if (warningPosition != 8 && warningPosition != 2) {
          appendWarning(partTwoBuilder);
        }
      }
      handler.obtainMessage(14, partTwoBuilder).sendToTarget();
      List caiBoStars = new ArrayList<>();
      List<Star> caiBoFuXing = new ArrayList<>();
      // The cai bo section is centered on jiaHuiRightPalace. getGongIndex of the ming index and
      // that palace's gong type gives the base from which offsets 6, +4 and -4 pick the other
      // three palaces.
      int caiBoGong = getGongIndex(chart.getMingIndex(), jiaHuiRightPalace.getGongType());
      int caiBoDuiZhao = PalaceUtils.normalize(caiBoGong + 6);
      int caiBoJiaHuiRight = PalaceUtils.normalize(caiBoGong + 4);
      int caiBoJiaHuiLeft = PalaceUtils.normalize(caiBoGong - 4);
      Palace caiBoDuiZhaoPalace = chart.getPalace(caiBoDuiZhao);
      Palace caiBoRightPalace = chart.getPalace(caiBoJiaHuiRight);
      Palace caiBoLeftPalace = chart.getPalace(caiBoJiaHuiLeft);
      new StringBuilder().append("jiahui2").append(jiaHuiRightPalace.getName()).append(" \u5bf9\u7167\uff1a").append(caiBoDuiZhaoPalace.getName())
          .append(" jiahui:").append(caiBoRightPalace.getName()).append(" jiahu2").append(caiBoLeftPalace.getName());
      List<Star> caiBoMainStars = filterMainStars(jiaHuiRightPalace.getStars());
      List caiBoMainCopy = new ArrayList<>();
      caiBoMainCopy.addAll(caiBoMainStars);
      List<Star> otherStars;
      // Same borrowing rule as for the page palace: without type 0/1 stars, the opposite palace
      // supplies the central stars.
      if (caiBoMainStars.isEmpty()) {
        caiBoStars.addAll(filterMainOrParent(caiBoDuiZhaoPalace.getStars()));
        otherStars = jiaHuiRightPalace.getStars();
      } else {
        caiBoStars.addAll(filterMainOrParent(jiaHuiRightPalace.getStars()));
        otherStars = caiBoDuiZhaoPalace.getStars();
      }
      caiBoStars.addAll(filterNotNested(otherStars));
      caiBoStars.addAll(filterNotNested(caiBoRightPalace.getStars()));
      caiBoStars.addAll(filterNotNested(caiBoLeftPalace.getStars()));
      caiBoFuXing.addAll(extractJiXiongStars(jiaHuiRightPalace.getStars()));
      caiBoFuXing.addAll(extractJiXiongStars(caiBoRightPalace.getStars()));
      caiBoFuXing.addAll(extractJiXiongStars(caiBoLeftPalace.getStars()));
      caiBoFuXing.addAll(extractJiXiongStars(caiBoDuiZhaoPalace.getStars()));
      SpannableStringBuilder caiBoBuilder = new SpannableStringBuilder();
      SpannableStringBuilder caiBoExtraBuilder = new SpannableStringBuilder();
      List resultPairs = new ArrayList<>();
      for (Star star : (List<Star>) caiBoStars) {
        Star parentStar = star.getParentStar();
        int index = star.getPalaceIndex();
        int type = star.getType();
        if (parentStar != null) {
          star.setDescription(star.getName() + parentStar.getName());
        }
        // Only type 0/1 stars get a DetailHelper key 3 text here. A star in the opposite palace
        // counts only when the section palace had no type 0/1 star, and the title is also kept in
        // menuTitle.
        if ((index == jiaHuiRightPalace.getIndex() || caiBoMainCopy.isEmpty() && index == caiBoDuiZhaoPalace.getIndex()) && (type == 1 || type == 0)) {
          menuTitle = getFormattedString(R.string.elrevan_plug_analysis_info_title_in_minggong, star.getName(), jiaHuiRightPalace.getName());
          caiBoBuilder.append(imageSpanPrefix(resources));
          caiBoBuilder.append(coloredSizedText(menuTitle = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, menuTitle), titleColor, 16));
          caiBoBuilder.append("\n");
          caiBoBuilder.append(detailHelper.query(3, Integer.valueOf(star.getId())).getContent());
          caiBoBuilder.append("\n\n");
        }
        if (star.getParentStar() != null) {
          // appendSiHuaDetail gets the gong type of the star's own palace, while the heavenly stem
          // still comes from this page's palace.
          appendSiHuaDetail(star, chart.getPalace(star.getPalaceIndex()).getGongType(), caiBoBuilder, palace);
        }
      }
      List<Star> caiBoPaired = new ArrayList<>();
      for (Star star : caiBoFuXing) {
        int category = star.getCategory();
        int type = star.getType();
        int index = star.getPalaceIndex();
        String name = star.getName();
        // Labels are relative to the section palace. A star gets the in-palace label when it is in
        // that palace, or in the opposite palace when that one was borrowed. Otherwise it gets
        // duizhao for the opposite palace and jiahui for the ±4 palaces.
        if (index != jiaHuiRightPalace.getIndex() && (!caiBoMainCopy.isEmpty() || index != caiBoDuiZhao)) {
          if (index == caiBoDuiZhao) {
            name = getFormattedString(R.string.elrevan_plug_analysis_duizhao, name);
          } else if (index == caiBoJiaHuiRight || index == caiBoJiaHuiLeft) {
            name = getFormattedString(R.string.elrevan_plug_analysis_jiahui, name);
          }
        } else {
          name = getFormattedString(R.string.elrevan_plug_analysis_info_title_in_minggong, name, jiaHuiRightPalace.getName());
        }
        if (hasPartner(star, caiBoFuXing)) {
          addPairedStar(caiBoPaired, star, name);
        } else if ((category == 6 || category == 7) && type != 1 && type != 0) {
          caiBoExtraBuilder.append(imageSpanPrefix(resources));
          caiBoExtraBuilder.append(coloredSizedText(name, titleColor, 16));
          caiBoExtraBuilder.append("\n");
          caiBoExtraBuilder.append(detailHelper.query(3, Integer.valueOf(star.getId())).getContent());
          caiBoExtraBuilder.append("\n\n");
        }
        for (Star pairedStar : caiBoPaired) {
          if (pairedStar.getOwnerId() == star.getId()) {
            name = pairedStar.getDescription() + "\u3001" + name;
            caiBoExtraBuilder.append(imageSpanPrefix(resources));
            caiBoExtraBuilder.append(coloredSizedText(name, titleColor, 16));
            caiBoExtraBuilder.append("\n");
            caiBoExtraBuilder.append(detailHelper.query(3, Integer.valueOf(star.getId())).getContent());
            caiBoExtraBuilder.append("\n\n");
          }
        }
      }
      // The first pair in resultPairs is the cai bo section. handleMessage 15 titles index 0 as
      // cai bo and any later index as tian zai.
      resultPairs.add(new ResultPair(caiBoBuilder, caiBoExtraBuilder));
      SpannableStringBuilder tianZaiBuilder = new SpannableStringBuilder();
      SpannableStringBuilder tianZaiExtraBuilder = new SpannableStringBuilder();
      int mingIndex = chart.getMingIndex();
      // The tian zai section uses fixed offsets from the ming index: +3 for its palace, +9 for the
      // opposite palace, and +7 and -1 for the two around it.
      int tianZaiIndex = mingIndex + 3;
      new StringBuilder().append("tianZaiIndex:").append(tianZaiIndex);
      Palace tianZaiPalace = chart.getPalace(PalaceUtils.normalize(tianZaiIndex));
      int tianZaiDuiZhao = PalaceUtils.normalize(mingIndex + 9);
      int tianZaiJiaHuiA = PalaceUtils.normalize(mingIndex + 7);
      int tianZaiJiaHuiB = PalaceUtils.normalize(mingIndex - 1);
      Palace tianZaiDuiZhaoPalace = chart.getPalace(tianZaiDuiZhao);
      Palace tianZaiPalaceA = chart.getPalace(tianZaiJiaHuiA);
      Palace tianZaiPalaceB = chart.getPalace(tianZaiJiaHuiB);
      new StringBuilder().append("tianMingData").append(tianZaiPalace.getName());
      List<Star> tianZaiMainStars = filterMainStars(tianZaiPalace.getStars());
      List tianZaiStars = new ArrayList<>();
      List<Star> tianZaiFuXing = new ArrayList<>();
      boolean borrowFromOpposite;
      // Without type 0/1 stars in the section palace, only the opposite palace's parented or type
      // 0/1 stars are central. Otherwise the section palace's type 0/1 stars are central, plus the
      // opposite palace's non-31 parented stars. borrowFromOpposite plays the role here that
      // useOppositePalace plays for the page.
      if (tianZaiMainStars.isEmpty()) {
        tianZaiStars.addAll(filterMainOrParent(tianZaiDuiZhaoPalace.getStars()));
        tianZaiStars.addAll(filterNotNested(tianZaiMainStars));
        borrowFromOpposite = true;
      } else {
        tianZaiStars.addAll(filterMainOrParent(tianZaiMainStars));
        tianZaiStars.addAll(filterNotNested(tianZaiDuiZhaoPalace.getStars()));
        borrowFromOpposite = false;
      }
      tianZaiStars.addAll(filterNotNested(tianZaiPalaceA.getStars()));
      tianZaiStars.addAll(filterNotNested(tianZaiPalaceB.getStars()));
      tianZaiFuXing.addAll(extractJiXiongStars(tianZaiPalace.getStars()));
      tianZaiFuXing.addAll(extractJiXiongStars(tianZaiDuiZhaoPalace.getStars()));
      tianZaiFuXing.addAll(extractJiXiongStars(tianZaiPalaceA.getStars()));
      tianZaiFuXing.addAll(extractJiXiongStars(tianZaiPalaceB.getStars()));
      for (Star star : (List<Star>) tianZaiStars) {
        Star parentStar = star.getParentStar();
        int index = star.getPalaceIndex();
        int type = star.getType();
        if (parentStar != null) {
          star.setDescription(star.getName() + parentStar.getName());
        }
        if (index == tianZaiIndex || borrowFromOpposite && index == tianZaiDuiZhaoPalace.getIndex() && (type == 1 || type == 0)) {
          String name = getFormattedString(R.string.elrevan_plug_analysis_info_title_in_minggong, star.getName(), tianZaiPalace.getName());
          tianZaiBuilder.append(imageSpanPrefix(resources));
          tianZaiBuilder.append(coloredSizedText(getFormattedString(R.string.elrevan_plug_analysis_info_data_title, name), titleColor, 16));
          tianZaiBuilder.append("\n");
          tianZaiBuilder.append(detailHelper.query(2, Integer.valueOf(star.getId())).getContent());
          tianZaiBuilder.append("\n\n");
        }
        if (star.getParentStar() != null) {
          Palace starPalace = chart.getPalace(star.getPalaceIndex());
          appendSiHuaDetail(star, starPalace.getGongType(), tianZaiBuilder, starPalace);
        }
      }
      Integer[] tianZaiMainIds = toIdArray(tianZaiMainStars);
      // Two type 0/1 stars in the tian zai palace add the combined DetailHelper key 2 item.
      if (tianZaiMainIds.length == 2) {
        DetailHelper.Item pairItem = detailHelper.query(2, tianZaiMainIds);
        tianZaiBuilder.append(imageSpanPrefix(resources));
        tianZaiBuilder.append(coloredSizedText(getFormattedString(R.string.elrevan_plug_analysis_info_data_title, pairItem.getTitle()), titleColor, 16));
        tianZaiBuilder.append("\n");
        tianZaiBuilder.append(pairItem.getContent());
        tianZaiBuilder.append("\n\n");
      }
      List<Star> tianZaiPaired = new ArrayList<>();
      for (Star star : tianZaiFuXing) {
        int category = star.getCategory();
        int type = star.getType();
        String name = star.getName();
        int index = star.getPalaceIndex();
        if (index != tianZaiIndex && (!borrowFromOpposite || index != tianZaiDuiZhao)) {
          if (index == tianZaiDuiZhao) {
            name = getFormattedString(R.string.elrevan_plug_analysis_duizhao, name);
          } else if (index == tianZaiJiaHuiA || index == tianZaiJiaHuiB) {
            name = getFormattedString(R.string.elrevan_plug_analysis_jiahui, name);
          }
        } else {
          name = getFormattedString(R.string.elrevan_plug_analysis_info_title_in_minggong, name, tianZaiPalace.getName());
        }
        if (hasPartner(star, tianZaiFuXing)) {
          addPairedStar(tianZaiPaired, star, name);
        } else if ((category == 6 || category == 7) && type != 1 && type != 0) {
          tianZaiExtraBuilder.append(imageSpanPrefix(resources));
          tianZaiExtraBuilder.append(coloredSizedText(name, titleColor, 16));
          tianZaiExtraBuilder.append("\n");
          tianZaiExtraBuilder.append(detailHelper.query(2, Integer.valueOf(star.getId())).getContent());
          tianZaiExtraBuilder.append("\n\n");
        }
        for (Star pairedStar : tianZaiPaired) {
          if (pairedStar.getOwnerId() != star.getId()) {
            continue;
          }
          String pairName = pairedStar.getDescription() + "\u3001" + name;
          String title = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, pairName);
          tianZaiExtraBuilder.append(imageSpanPrefix(resources));
          name = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, title);
          tianZaiExtraBuilder.append(coloredSizedText(name, titleColor, 16));
          tianZaiExtraBuilder.append("\n");
          tianZaiExtraBuilder.append(detailHelper.query(2, Integer.valueOf(star.getId())).getContent());
          tianZaiExtraBuilder.append("\n\n");
        }
      }
      resultPairs.add(new ResultPair(tianZaiBuilder, tianZaiExtraBuilder));
      // Sent once with both pairs, after message 14 for this page's second part.
      handler.obtainMessage(15, resultPairs).sendToTarget();
    }
    int finalPosition = gongPosition;
    // Positions 10 and 4 already sent their main text as message 1 or 2. Every other position
    // sends it here, after the summary and any second part.
    if (finalPosition != 10 && finalPosition != 4) {
      handler.obtainMessage(2, mainBuilder).sendToTarget();
    }
    new StringBuilder().append("pingjia gong_position2: ").append(gongPosition);
    // Position 2 asks for the marriage or pay view. Position 8 asks for the career view, passing
    // the main stars and the palace index as the branch in arg1.
    if (gongPosition == 2) {
      handler.sendEmptyMessage(3);
    }
    if (gongPosition == 8) {
      Message message = handler.obtainMessage(11, mainStars);
      message.arg1 = palace.getIndex();
      message.sendToTarget();
    }
  }
  
  /**
   * Four slots for the chart drawings of message 9: this palace first with icon -1, then offset 6
   * with the zhao icon, then -4 and +4 with the hui icon. handleMessage reads exactly four.
   */
  private List<GongSlot> getDuiZhaoList()
  {
    int position = currentPosition;
    int duiZhao = PalaceUtils.normalize(position + 6);
    int jiaHuiLeft = PalaceUtils.normalize(currentPosition - 4);
    int jiaHuiRight = PalaceUtils.normalize(currentPosition + 4);
    new StringBuilder().append("duizhaoid:").append(position);
    List<GongSlot> slots = new ArrayList<>();
    slots.add(new GongSlot(position, -1));
    slots.add(new GongSlot(duiZhao, R.drawable.elrevan_plug_zhao));
    slots.add(new GongSlot(jiaHuiLeft, R.drawable.elrevan_plug_hui));
    slots.add(new GongSlot(jiaHuiRight, R.drawable.elrevan_plug_hui));
    return slots;
  }
  
  /**
   * Marriage block for position 2 when unlocked. It queries MarriageHelper with the ids of the
   * type 0/1 stars in the ming index's palace, or in the opposite palace when there are none. For
   * each item it adds a title, the love view, a brightness text, advice and partner text. The
   * guide and warning follow the last item only, so an empty result shows the title and tips
   * without a guide.
   */
  private void showMarriageAnalysis()
  {
    String tips = getString(R.string.elrevan_plug_analysis_info_tips);
    View itemView = (LinearLayout) LayoutInflater.from(getActivityContext()).inflate(R.layout.elrevan_plug_result_item_one, null);
    LinearLayout container = (LinearLayout) findViewSafe(R.id.elrevan_plug_other_contair);
    container.setVisibility(View.VISIBLE);
    TextView titleView = (TextView) itemView.findViewById(R.id.elrevan_plug_title_1);
    TextView yinDaoView = (TextView) itemView.findViewById(R.id.elrevan_tv_yindao);
    TextView dataView = (TextView) itemView.findViewById(R.id.analysis_info_data_txt);
    dataView.setMovementMethod(LinkMovementMethod.getInstance());
    yinDaoView.setText("\u3000\u3000" + tips);
    titleView.setText(R.string.elrevan_plug_fuqi_fenxi);
    ChartContext chartContext = chart;
    List<Star> mainStars = filterMainStars(chartContext.getPalace(chartContext.getMingIndex()).getStars());
    if (mainStars.isEmpty()) {
      int oppositeIndex = PalaceUtils.normalize(chart.getMingIndex() + 6);
      mainStars = filterMainStars(chart.getPalace(oppositeIndex).getStars());
    }
    List<String> starIds = new ArrayList<>();
    for (Star star : mainStars) {
      starIds.add(String.valueOf(star.getId()));
    }
    Iterator<MarriageHelper.Item> iterator = new MarriageHelper(getActivityContext()).query(starIds).iterator();
    SpannableStringBuilder builder = new SpannableStringBuilder();
    Resources resources = getResourcesSafe();
    while (iterator.hasNext()) {
      MarriageHelper.Item item = iterator.next();
      builder.append(imageSpanPrefix(resources));
      builder.append(coloredSizedText(item.getTitle(), titleColor, 16));
      builder.append("\n");
      builder.append(coloredText(getString(R.string.elrevan_plug_analysis_info_title_aiqingguan), detailTextColor));
      appendParagraph(builder, item.getLoveView());
      // Brightness 0 or 1 picks the bright text; any other value picks the dim text.
      int brightness = chart.getStar(item.getStarId()).getBrightness();
      builder.append(brightness != 0 && brightness != 1 ? item.getDimText() : item.getBrightText());
      builder.append("\n\n");
      builder.append(coloredText(getString(R.string.elrevan_plug_analysis_info_title_jianyi), detailTextColor));
      appendParagraph(builder, item.getAdvice());
      builder.append(coloredText(getString(R.string.elrevan_plug_analysis_info_title_duixiang), detailTextColor));
      appendParagraph(builder, item.getPartner());
      if (!iterator.hasNext()) {
        appendWarning(builder);
      }
    }
    dataView.setText(builder);
    container.addView(itemView);
  }
  
  /**
   * Fills the map in four groups, 0 to 3. Two base names are removed after group 0 and before the
   * others, so those names return only if a later array has them. The base array needs at least 18
   * entries.
   */
  private void initStarInfoMap()
  {
    starInfoMap = new HashMap<>();
    Resources resources = getResourcesSafe();
    String[] baseNames = resources.getStringArray(oms.mmc.fortunetelling.fate.ziweicore.R.array.elrevan_plug_xuetang_child_base);
    String[] zhuXingNames = resources.getStringArray(oms.mmc.fortunetelling.fate.ziweicore.R.array.elrevan_plug_xuetang_child_zhuxing);
    String[] fuXingNames = resources.getStringArray(oms.mmc.fortunetelling.fate.ziweicore.R.array.elrevan_plug_xuetang_child_fuxing);
    String[] yiXingNames = resources.getStringArray(oms.mmc.fortunetelling.fate.ziweicore.R.array.elrevan_plug_xuetang_child_yixing);
    putStarInfos(baseNames, 0);
    starInfoMap.remove(baseNames[14]);
    starInfoMap.remove(baseNames[17]);
    putStarInfos(zhuXingNames, 1);
    putStarInfos(fuXingNames, 2);
    putStarInfos(yiXingNames, 3);
  }
  
  /**
   * Career block for position 8. ShiYueHelper is queried with the star ids and with the branch
   * taken from message 11's arg1. Each item adds its role, job, summary and advice lines.
   */
  private void showCareerAnalysis(List<Star> stars, int branch)
  {
    LayoutInflater inflater = LayoutInflater.from(getActivityContext());
    List<String> starIds = toStringList(stars);
    List<ShiYueHelper.Item> items = new ShiYueHelper(getActivityContext()).query(starIds, String.valueOf(branch));
    Iterator<ShiYueHelper.Item> iterator = items.iterator();
    LinearLayout container = (LinearLayout) findViewSafe(R.id.elrevan_plug_other_contair);
    View itemView = (LinearLayout) inflater.inflate(R.layout.elrevan_plug_result_item_one, null);
    container.setVisibility(View.VISIBLE);
    itemView.findViewById(R.id.elrevan_plug_tips_view).setVisibility(View.GONE);
    ((TextView) itemView.findViewById(R.id.elrevan_plug_title_1)).setText(R.string.elrevan_plug_shiyue_fenxi);
    TextView dataView = (TextView) itemView.findViewById(R.id.analysis_info_data_txt);
    dataView.setMovementMethod(LinkMovementMethod.getInstance());
    SpannableStringBuilder builder = new SpannableStringBuilder();
    while (iterator.hasNext()) {
      ShiYueHelper.Item item = iterator.next();
      builder.append(imageSpanPrefix(getResourcesSafe()));
      builder.append(coloredSizedText(item.getTitle(), titleColor, 16)).append("\n");
      builder.append(coloredText(getString(R.string.elrevan_plug_analysis_info_title_juese), tipsColor));
      builder.append(item.getRole());
      builder.append("\n");
      builder.append(coloredText(getString(R.string.elrevan_plug_analysis_info_title_zhiye), tipsColor));
      builder.append(item.getJob());
      builder.append("\n\n");
      builder.append(coloredText(getString(R.string.elrevan_plug_analysis_info_title_zongping), tipsColor));
      builder.append(item.getSummary());
      builder.append("\n\n");
      builder.append(coloredText(getString(R.string.elrevan_plug_analysis_info_title_jianyi), tipsColor));
      builder.append(item.getAdvice());
      builder.append("\n\n");
      if (!iterator.hasNext()) {
        // After the last item, the first item's secret, if not null, and then the guide and
        // warning close the block. With no items, neither is added.
        String secret = items.get(0).getSecret();
        if (secret != null) {
          builder.append(coloredText(getString(R.string.elrevan_plug_analysis_mijui), tipsColor));
          builder.append(secret);
          builder.append("\n\n");
        }
        appendWarning(builder);
      }
    }
    dataView.setText(builder);
    container.addView(itemView);
  }
  
  /**
   * The regex matches a literal backslash followed by n in helper text, and the replacement turns
   * it into a real line break. Each paragraph then ends with a blank line. A null text throws.
   */
  private void appendParagraph(SpannableStringBuilder builder, String text)
  {
    String paragraph = text.replaceAll("\\\\n", "\\\n");
    builder.append(new SpannableString(paragraph));
    builder.append("\n\n");
  }
  
  /**
   * These static accessors let LoadThread reach the private handler, person, build and slot list
   * through the instance passed in.
   */
  static Handler getHandler(MingPanAnalysisFragment fragment)
  {
    return fragment.handler;
  }
  
  static PersonInfo getPerson(MingPanAnalysisFragment fragment)
  {
    return fragment.person;
  }
  
  static void runBuildResult(MingPanAnalysisFragment fragment)
  {
    fragment.buildAnalysisResult();
  }
  
  static List getDuiZhaoListStatic(MingPanAnalysisFragment fragment)
  {
    return fragment.getDuiZhaoList();
  }
  
  /**
   * Pay view. It adds one tip row per entry of the activity's content array for payType and reads
   * the title array at the same index, so the titles must be at least as many. The page title is
   * hidden, and the guide view stays visible only when showYinDao is set.
   */
  private void showPayView(boolean showYinDao)
  {
    LinearLayout container = (LinearLayout) findViewSafe(R.id.elrevan_plug_other_contair);
    int visible = 0;
    container.setVisibility(View.VISIBLE);
    View payView = LayoutInflater.from(getActivityContext()).inflate(R.layout.elrevan_plug_pay_view, null);
    View payButton = (LinearLayout) payView.findViewById(R.id.elrevan_plug_analysis_pay);
    payView.findViewById(R.id.elrevan_pay_tip_container).setOnClickListener(this);
    payButton.setOnClickListener(this);
    ViewGroup tipContainer = (LinearLayout) payView.findViewById(R.id.elrevan_pay_tip_container);
    String[] tipTitles = detailActivity.getTips(payType);
    String[] tipContents = detailActivity.getContent(payType);
    for (int i = 0; i < tipContents.length; i++) {
      View tipView = LayoutInflater.from(getActivityContext()).inflate(R.layout.elrevan_plug_pay_tips_item, null);
      TextView tipTitleView = (TextView) tipView.findViewById(R.id.elrevan_pay_tips_title);
      TextView tipContentView = (TextView) tipView.findViewById(R.id.elrevan_pay_tips_content);
      tipTitleView.setText(tipTitles[i]);
      tipContentView.setText(tipContents[i]);
      tipContainer.addView(tipView);
    }
    findViewSafe(R.id.analysis_info_title_view).setVisibility(View.GONE);
    // 0 is View.VISIBLE.
    findViewSafe(R.id.analysis_info_titile_yindao_view).setVisibility(!showYinDao ? View.GONE : visible);
    container.addView(payView);
    Message message = new Message();
    message.what = 27;
    // Message 27 after 500 ms adds the shop view below the pay view.
    handler.sendMessageDelayed(message, 500L);
  }
  
  /**
   * Appends a FuDeHelper item for one id or for a pair. Only a pair gets a title here; single-id
   * callers write their own title first. Gender 0 with a first id of 13 or less, or 28 or more,
   * takes the primary text; every other case takes the secondary text, and the extra text follows
   * when it is not empty.
   */
  private void appendStarDetail(List<Star> mainStars, FuDeHelper helper, Palace palace, SpannableStringBuilder builder, Integer[] mainStarIds,
      Integer... starIds)
  {
    FuDeHelper.Item item = helper.query(starIds);
    if (starIds.length == 2) {
      builder.append(imageSpanPrefix(getResourcesSafe()));
      builder.append(coloredSizedText(getFormattedString(R.string.elrevan_plug_analysis_info_data_title, item.getTitle()), titleColor, 16));
      builder.append("\n");
    }
    appendParagraph(builder, person.getGender() == 0 && (starIds[0].intValue() <= 13 || 28 <= starIds[0].intValue()) ? item.getPrimaryText() : item.getSecondaryText());
    if (!DeviceUtils2.isEmpty(item.getExtraText())) {
      appendParagraph(builder, item.getExtraText());
    }
    // With exactly one main star, its brightness picks the text: 0 or 1 gives the bright text, 4
    // or 7 the dim text, and any other value none.
    if (mainStarIds.length == 1) {
      int brightness = mainStars.get(0).getBrightness();
      String text;
      if (brightness != 0 && brightness != 1) {
        if (brightness != 4 && brightness != 7) {
          text = null;
        } else {
          text = item.getDimText();
        }
      } else {
        text = item.getBrightText();
      }
      if (!DeviceUtils2.isEmpty(text)) {
        appendParagraph(builder, text);
      }
      if (!DeviceUtils2.isEmpty(null)) {
        appendParagraph(builder, null);
      }
    }
  }
  
  /**
   * The keys must match the ones onCreate reads from getArguments().
   */
  public static Bundle createArgs(String personId, int menuPosition, String menuTitle)
  {
    Bundle bundle = new Bundle();
    bundle.putString("person_id", personId);
    bundle.putInt("menu_position", menuPosition);
    bundle.putString("menu_title", menuTitle);
    return bundle;
  }
  
  /**
   * Counts from position to mingIndex and wraps once, so inputs in 0..11 give 0..11. Example:
   * mingIndex 3 and position 5 give -2 + 12 = 10. onCreate builds currentPosition so that this
   * returns the menu position.
   */
  public static int getGongIndex(int mingIndex, int position)
  {
    int diff = mingIndex - position;
    return diff < 0 ? diff + 12 : diff;
  }
  
  private int getDuiZhaoIndex()
  {
    return PalaceUtils.normalize(currentPosition + 6);
  }
  
  /**
   * Guide line ending in a link. Position 2 uses its own text with a 12-character link, 3 its own
   * text with 11, and 11 its own text with 12. Any other position uses the year text with 8 and
   * links to LiuNianSpan; positions 2, 3 and 11 link to AddPersonSpan.
   */
  private SpannableString getGuideText(int position)
  {
    int linkLength = 12;
    String text;
    if (position == 2) {
      text = getString(R.string.elrevan_plug_analyse_guide_text_02);
    } else if (position == 3) {
      text = getString(R.string.elrevan_plug_analyse_guide_text_03);
      linkLength = 11;
    } else if (position != 11) {
      text = getFormattedString(R.string.elrevan_plug_analysis_tips_goLiuRi, currentYear);
      linkLength = 8;
    } else {
      text = getString(R.string.elrevan_plug_analyse_guide_text_11);
    }
    SpannableString spannable = new SpannableString(text);
    ClickableSpan clickableSpan = position != 2 && position != 3 && position != 11 ? new LiuNianSpan() : new AddPersonSpan();
    // The link runs from text.length() - linkLength up to the last character, which is excluded,
    // and the text before it is blue. Example: a 30-character text with a link of 8 gives a link
    // at 22..29 and blue at 0..22. A text shorter than linkLength makes setSpan throw.
    spannable.setSpan(clickableSpan, text.length() - linkLength, text.length() - 1, 33);
    spannable.setSpan(new ForegroundColorSpan(getResourcesSafe().getColor(R.color.elrevan_analyse_detail_text_color_blue)), 0,
        text.length() - linkLength, 33);
    return spannable;
  }
  
  /**
   * Star ids as strings, in list order; this is the key form that MarriageHelper and ShiYueHelper
   * take.
   */
  public static List<String> toStringList(List<Star> stars)
  {
    List<String> result = new ArrayList<>();
    for (Star star : stars) {
      result.add(String.valueOf(star.getId()));
    }
    return result;
  }
  
  /**
   * Keeps a star that has a parent, an id below 32 and a parent other than 31, and gives both the
   * star and its parent the star's name plus the parent's name as description. Otherwise it keeps
   * a type 3, category 6 star. Each star is added at most once. The description writes are side
   * effects that the labeling loops read later.
   */
  public static List<Star> extractJiXing(List<Star> stars)
  {
    Iterator<Star> iterator = stars.iterator();
    List<Star> result = new ArrayList<>();
    while (iterator.hasNext()) {
      Star star = iterator.next();
      Star parentStar = star.getParentStar();
      int type = star.getType();
      int category = star.getCategory();
      boolean added;
      if (parentStar != null && star.getId() < 32 && parentStar.getId() != 31) {
        parentStar.setDescription(star.getName() + parentStar.getName());
        star.setDescription(star.getName() + parentStar.getName());
        result.add(star);
        added = true;
      } else {
        added = false;
      }
      if (type == 3 && category == 6 && !added) {
        result.add(star);
      }
    }
    return result;
  }
  
  /**
   * Palace at -4 from this page, through PalaceUtils.normalize.
   */
  private int getJiaHuiLeftIndex()
  {
    return PalaceUtils.normalize(currentPosition - 4);
  }
  
  /**
   * Palace at +4 from this page, through PalaceUtils.normalize.
   */
  private int getJiaHuiRightIndex()
  {
    return PalaceUtils.normalize(currentPosition + 4);
  }
  
  /**
   * Keeps a star that has a parent or is type 0/1. It is used for whichever palace supplies the
   * central stars.
   */
  private List<Star> filterMainOrParent(List<Star> stars)
  {
    List<Star> result = new ArrayList<>();
    for (Star star : stars) {
      if (star.getParentStar() == null && star.getType() != 0 && star.getType() != 1) {
        continue;
      }
      result.add(star);
    }
    return result;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
  }
  
  /**
   * Fills a shop card. A benefit containing "font" is parsed with Html.fromHtml and made
   * scrollable; any other benefit is shown as plain text, and a null benefit throws at contains.
   * The button opens url through ActionBarBrower with an empty title extra.
   */
  public View bindShopView(View view, int imageRes, String explain, String buttonText, String benefit, String url)
  {
    ImageView imageView = (ImageView) view.findViewById(R.id.mingpan_shop_view_img);
    TextView explainView = (TextView) view.findViewById(R.id.mingpan_shop_view_img_text);
    TextView benefitView = (TextView) view.findViewById(R.id.mingpan_shop_view_benefit_text);
    Button button = (Button) view.findViewById(R.id.mingpan_shop_view_btn);
    imageView.setImageResource(imageRes);
    explainView.setText(explain);
    button.setText(buttonText);
    if (benefit.contains("font")) {
      Spanned spanned = Html.fromHtml(benefit);
      benefitView.setMovementMethod(ScrollingMovementMethod.getInstance());
      benefitView.setText(spanned);
    } else {
      benefitView.setText(benefit);
    }
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clickedView)
      {
        Intent intent = new Intent();
        intent.putExtra("title", "");
        ActionBarBrower.goBrowser(MingPanAnalysisFragment.this.getActivityContext(), url, intent);
      }
    });
    return view;
  }
  
  /**
   * Order matters here. The chart must come from the activity before currentPosition is computed,
   * and the handler and colors must exist before initViewData starts a build. updateUnlockState
   * needs both chart and person. The host must be a MingPanAnalysisDetailActivity and the
   * arguments must be set, or the cast or the reads fail.
   */
  @Override
  public void onCreate(Bundle bundle)
  {
    if (bundle != null) {
      currentPosition = bundle.getInt("curretPosition");
    }
    super.onCreate(bundle);
    BaseBundle arguments = getArguments();
    detailActivity = (MingPanAnalysisDetailActivity) getActivityContext();
    int menuPosition = arguments.getInt("menu_position");
    String personId = arguments.getString("person_id");
    menuTitle = arguments.getString("menu_title");
    person = PersonFactory.findPerson(getActivityContext(), personId);
    // Example: mingIndex 2 and menu position 5 give -3, which becomes 9 after adding 12.
    int position = (chart = detailActivity.getChart()).getMingIndex() - menuPosition;
    currentPosition = position;
    if (position < 0) {
      position += 12;
      currentPosition = position;
    }
    handler = new Handler(this);
    detailTextColor = getResourcesSafe().getColor(R.color.elrevan_analyse_detail_text_color);
    tipsColor = getResourcesSafe().getColor(R.color.elrevan_plug_result_tips_color);
    titleColor = getResourcesSafe().getColor(R.color.elrevan_plug_result_title_font);
    initStarInfoMap();
    int gong = getGongIndex(chart.getMingIndex(), currentPosition);
    menuTitles = detailActivity.getMenuTitles(gong);
    updateUnlockState();
  }
  
  /**
   * The inflated root is kept when the view is recreated. It is first detached from any old
   * parent, because a View that has a parent cannot be added to another.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.elrevan_plug_activity_mingpan_analysis, null);
    }
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }
  
  /**
   * Turns the pay tip preference off. Then, under the fragment lock, it empties the star map and
   * drops chart and person, so a LoadThread that has not started yet finds chart null.
   */
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    AppStatePrefs.setPayTipEnabled(getActivityContext(), false);
    // Under the LoadThread's lock, so a build that is running finishes first.
    synchronized (this) {
      HashMap<String, StarPosition> map = this.starInfoMap;
      if (map != null) {
        map.clear();
      }
      this.starInfoMap = null;
      chart = null;
      person = null;
    }
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
  }
  
  /**
   * Age counted as the year difference plus 1, or plus 2 when the birthday falls before the
   * calendar that LunarCalendar.createCalendar builds for month 1, day 1 of the birth year.
   * Calendar field 1 is YEAR, and fields 11 to 14 zero the hour, minute, second and millisecond.
   * Example: a year difference of 30 gives 31 or 32.
   */
  protected int calcAge(Calendar birthday)
  {
    Calendar newYear = LunarCalendar.createCalendar(birthday.get(1), 1, 1, 0);
    newYear.set(5, newYear.get(5));
    newYear.set(11, 0);
    newYear.set(12, 0);
    newYear.set(13, 0);
    newYear.set(14, 0);
    int years = Calendar.getInstance().get(1) - birthday.get(1);
    if (birthday.getTimeInMillis() < newYear.getTimeInMillis()) {
      return years + 2;
    }
    return years + 1;
  }
  
  /**
   * Menu positions are the pager's palaces 0..11. Prev is hidden at 0; next names the entry at
   * menuIndex + 1, which after the last palace is the yearly view that onClick opens.
   */
  public void setMenuIndex(int menuIndex)
  {
    this.menuIndex = menuIndex;
    View prev = prevButton;
    // Before initViewData binds the buttons, only the index is stored.
    if (prev != null && nextButton != null) {
      if (menuIndex == 0) {
        prev.setVisibility(View.GONE);
      } else {
        prev.setVisibility(View.VISIBLE);
        // The label array is read at menuIndex - 1 and, below 12, at menuIndex + 1, so it needs
        // entries up to the highest index used.
        prevButton.setText("<" + getResourcesSafe().getStringArray(R.array.elrevan_plug_mingpan_menu_analysis_right)[menuIndex - 1]);
      }
      if (menuIndex == 12) {
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
      } else {
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(getResourcesSafe().getStringArray(R.array.elrevan_plug_mingpan_menu_analysis_right)[menuIndex + 1] + ">");
      }
    }
  }
  
  /**
   * Picks a shop card by position. 0 chooses by gender (0 gives index 0, otherwise 1). 2 chooses
   * by age when unlocked: under 25 gives 2, 25 to 37 gives 3, older gives 4. 3 gives 5, 9 gives 6,
   * and 4 gives 7 when unlocked. Other positions, and 2 or 4 while locked, add nothing; the four
   * goods arrays need entries up to index 7.
   */
  public void showShopView()
  {
    int position = gongPosition;
    int shopIndex;
    if (position == 0) {
      if (person.getGender() == 0) {
        shopIndex = 0;
      } else {
        shopIndex = 1;
      }
    } else if (position == 2) {
      if (!unlocked) {
        return;
      }
      int age = calcAge(person.getBirthday());
      if (age < 25) {
        shopIndex = 2;
      } else if (age >= 25 && age < 38) {
        shopIndex = 3;
      } else {
        shopIndex = 4;
      }
    } else if (position == 3) {
      shopIndex = 5;
    } else if (position == 9) {
      shopIndex = 6;
    } else {
      if (position != 4) {
        return;
      }
      if (!unlocked) {
        return;
      }
      shopIndex = 7;
    }
    int[] images = {R.drawable.shop_zishen_female, R.drawable.shop_zishen_male, R.drawable.shop_hunyin_lessthan25,
        R.drawable.shop_hunyin_25_38, R.drawable.shop_hunyin_morethan38, R.drawable.shop_zinv,
        R.drawable.shop_tianzhai, R.drawable.shop_caiyun};
    String[] explains = getResourcesSafe().getStringArray(R.array.goods_explain_text);
    String[] buttonTexts = getResourcesSafe().getStringArray(R.array.goods_btn_text);
    String[] benefits = getResourcesSafe().getStringArray(R.array.goods_benefit_text);
    String[] urls = getResourcesSafe().getStringArray(R.array.goods_url);
    LinearLayout container = (LinearLayout) findViewSafe(R.id.elrevan_plug_other_contair);
    container.setVisibility(View.VISIBLE);
    LinearLayout shopView = (LinearLayout) LayoutInflater.from(getActivityContext())
        .inflate(R.layout.elrevan_mingpan_analysis_shop, null);
    int image = images[shopIndex];
    String url = urls[shopIndex];
    container.addView(bindShopView(shopView, image, explains[shopIndex], buttonTexts[shopIndex], benefits[shopIndex], url));
  }
  
  /**
   * Text for a star that has a parent, chosen by the parent's id. 28, 29 and 30 query
   * FortuneTopicA, B and C with the gong and the star id, and C also takes the palace's heavenly
   * stem; other ids add nothing. The parent's description is first copied from the star and gets
   * the parent's name appended if it lacks it. The star's parent must not be null.
   */
  public void appendSiHuaDetail(Star star, int gong, SpannableStringBuilder builder, Palace palace)
  {
    Star parentStar = star.getParentStar();
    int siHuaId = parentStar.getId();
    parentStar.setDescription(star.getDescription());
    String starDescription = star.getDescription();
    String parentDescription = parentStar.getDescription();
    String parentName = parentStar.getName();
    if (parentDescription != null && parentName != null && !parentDescription.contains(parentName)) {
      parentStar.setDescription(starDescription + parentName);
    }
    if (siHuaId == 28) {
      String content = new FortuneTopicA(getActivityContext()).query(gong, String.valueOf(star.getId()));
      if (!DeviceUtils2.isEmpty(content)) {
        String title = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, parentStar.getDescription());
        builder.append(imageSpanPrefix(getResourcesSafe()));
        builder.append(coloredSizedText(title, titleColor, 16));
        builder.append("\n");
        appendParagraph(builder, content);
      }
    }
    if (siHuaId == 29) {
      String content = new FortuneTopicB(getActivityContext()).query(gong, String.valueOf(star.getId()));
      if (!DeviceUtils2.isEmpty(content)) {
        String title = getFormattedString(R.string.elrevan_plug_analysis_info_data_title, parentStar.getDescription());
        builder.append(imageSpanPrefix(getResourcesSafe()));
        builder.append(coloredSizedText(title, titleColor, 16));
        builder.append("\n");
        appendParagraph(builder, content);
      }
    }
    if (siHuaId == 30) {
      String content = new FortuneTopicC(getActivityContext()).query(gong, String.valueOf(star.getId()), palace.getHeavenlyStem());
      if (!DeviceUtils2.isEmpty(content)) {
        builder.append(imageSpanPrefix(getResourcesSafe()));
        builder.append(coloredSizedText(getFormattedString(R.string.elrevan_plug_analysis_info_data_title, parentStar.getDescription()), titleColor, 16));
        builder.append("\n");
        appendParagraph(builder, content);
      }
    }
  }
  
  @Override
  public void onSaveInstanceState(Bundle bundle)
  {
    super.onSaveInstanceState(bundle);
    // The key spelling must match the one onCreate reads.
    bundle.putInt("curretPosition", currentPosition);
  }
  
  @Override
  public String getPageName()
  {
    return "elrevan_analysis";
  }
  
  /**
   * Runs once per fragment instance: the flag keeps a recreated view from binding again or
   * starting a second build. The LoadThread goes to the activity's runInBackground after every
   * view field is bound.
   */
  @Override
  public void initViewData(View view, Bundle bundle)
  {
    if (viewsInitialized) {
      return;
    }
    viewsInitialized = true;
    analysisDataText = (TextView) view.findViewById(R.id.analysis_info_data_txt);
    analysisDataText.setMovementMethod(LinkMovementMethod.getInstance());
    analysisTextLayout = (LinearLayout) view.findViewById(R.id.analysis_text_layout);
    gongWeiText = (TextView) findViewSafe(R.id.elrevan_tv_analysis_gongwei);
    zhuXingText = (TextView) findViewSafe(R.id.elrevan_tv_analysis_zuxing);
    jiXingText = (TextView) findViewSafe(R.id.elrevan_tv_plug_analysis_jixing);
    xiongXingText = (TextView) findViewSafe(R.id.elrevan_tv_plug_analysis_xongxing);
    gongWeiJiXiongText = (TextView) findViewSafe(R.id.elrevan_tv_plug_analysis_gongweijixong);
    yinDaoText = (TextView) findViewSafe(R.id.elrevan_tv_yindao);
    resultPart2Text = (TextView) findViewSafe(R.id.elrevan_plug_result_part2);
    resultPart2Text.setMovementMethod(LinkMovementMethod.getInstance());
    tipsPart2Text = (TextView) findViewSafe(R.id.elrevan_plug_tips_part2);
    nextButton = (Button) view.findViewById(R.id.liunian_tv_next);
    prevButton = (Button) view.findViewById(R.id.liunian_tv_prev);
    prevButton.setOnClickListener(this);
    nextButton.setOnClickListener(this);
    ((TextView) findViewSafe(R.id.title_txt)).setText(menuTitles[0]);
    ((MingPanAnalysisDetailActivity) getActivityContext()).runInBackground(new LoadThread());
  }
  
  /**
   * Ignores messages once the fragment is inactive or detached. Codes that fill one TextView set
   * view and text, and all of them share the setText at the end. Codes that build whole views
   * return early. Any code not handled here, other than 27, is dropped.
   */
  @Override
  public boolean handleMessage(Message message)
  {
    if (isActive() && !isDetached()) {
      int what = message.what;
      CharSequence text;
      TextView view;
      if (what == 14) {
        text = (SpannableStringBuilder) message.obj;
        view = (TextView) findViewSafe(R.id.elrevan_plug_result_part2);
        ((TextView) findViewSafe(R.id.elrevan_plug_yingxiang_title)).setText(menuTitles[1]);
      } else if (what == 13) {
        view = tipsPart2Text;
        text = "\u3000\u3000" + message.obj.toString();
      } else if (what == 10) {
        ResultInfo info = (ResultInfo) message.obj;
        gongWeiText.setText(info.getGongWei());
        gongWeiJiXiongText.setText(info.getGongweiJixong());
        jiXingText.setText(info.getJiXing());
        xiongXingText.setText(info.getXiongXing());
        yinDaoText.setText("\u3000\u3000" + info.getYinDaoYu());
        view = zhuXingText;
        text = info.getZhuXing();
      } else if (what == 11) {
        showCareerAnalysis((List) message.obj, message.arg1);
        return true;
      } else if (what == 3) {
        if (AppStatePrefs.isPayTipEnabled(getActivityContext()) && !unlocked) {
          showPayView(true);
          return true;
        }
        if (AppStatePrefs.isPayTipEnabled(getActivityContext()) || unlocked) {
          if (unlocked) {
            showMarriageAnalysis();
            return true;
          }
        }
        showPayView(false);
        return true;
      } else if (what == 12) {
        GeJuResult geJuResult = (GeJuResult) message.obj;
        findViewSafe(R.id.elrevan_plug_geju).setVisibility(View.VISIBLE);
        findViewSafe(R.id.elrevan_plug_geju_linelayout).setVisibility(View.VISIBLE);
        TextView jiJuView = (TextView) findViewSafe(R.id.elrevan_plug_geju_jiju);
        TextView xiongJuView = (TextView) findViewSafe(R.id.elrevan_plug_geju_xiongju);
        TextView tipsView = (TextView) findViewSafe(R.id.elrevan_plug_geju_tips);
        jiJuView.setText(geJuResult.getJiJu());
        xiongJuView.setText(geJuResult.getXiongJu());
        tipsView.setText(geJuResult.getTips());
        view = (TextView) findViewSafe(R.id.elrevan_plug_geju_text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        text = geJuResult.getContent();
      } else if (what == 9) {
        List slots = (List) message.obj;
        LayoutInflater inflater = LayoutInflater.from(getActivityContext());
        ViewGroup containView = (LinearLayout) findViewSafe(R.id.contain_view);
        Resources resources = getResourcesSafe();
        // Exactly four drawings, one per slot from getDuiZhaoList; -2 is WRAP_CONTENT for both
        // width and height.
        for (int i = 0; i < 4; i++) {
          View panLayout = inflater.inflate(R.layout.elrevan_plug_mingpan_layout, null);
          MingPanView mingPanView = (MingPanView) panLayout.findViewById(R.id.minggong_view);
          mingPanView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
          GongSlot slot = (GongSlot) slots.get(i);
          PanPainter painter = new PanPainter(getActivityContext(), chart, mingPanView, slot.gongIndex, slot.iconRes);
          painter.setCenterDrawable(resources.getDrawable(R.drawable.elrevan_plug_mingpan_center_bg));
          painter.setGongNameBgColor(resources.getColor(R.color.elrevan_plug_gong_name_bg_color));
          painter.setGongLineColor(resources.getColor(R.color.elrevan_plug_gong_line_color));
          painter.setSanFangLineColor(resources.getColor(R.color.elrevan_plug_gong_sanfangsizheng_line_color));
          painter.setFocusBgColor(resources.getColor(R.color.elrevan_plug_gong_bgfocus_color));
          painter.setSiHuaBgColor(resources.getColor(R.color.elrevan_plug_gong_sihua_bg_color));
          mingPanView.setMingAdapter(painter);
          containView.addView(panLayout);
        }
        return true;
      } else if (what == 15) {
        List pairs = (List) message.obj;
        LinearLayout container = (LinearLayout) findViewSafe(R.id.elrevan_plug_other_contair);
        container.setVisibility(View.VISIBLE);
        for (int i = 0; i < pairs.size(); i++) {
          ResultPair pair = (ResultPair) pairs.get(i);
          View itemView = LayoutInflater.from(getActivityContext()).inflate(R.layout.elrevan_plug_reslut_item, null);
          TextView dataView = (TextView) itemView.findViewById(R.id.analysis_info_data_txt);
          TextView partTwoView = (TextView) itemView.findViewById(R.id.elrevan_plug_result_part2);
          TextView titleView = (TextView) itemView.findViewById(R.id.title_txt);
          TextView yinDaoView = (TextView) itemView.findViewById(R.id.elrevan_tv_yindao);
          int tipsRes;
          // Index 0 is the cai bo pair and any later index tian zai, matching the order in which
          // buildAnalysisResult adds them.
          if (i == 0) {
            titleView.setText(R.string.elrevan_plug_analysis_titile_sheng_caibo);
            tipsRes = R.string.elrevan_plug_analysis_tips_in_caibo;
          } else {
            titleView.setText(R.string.elrevan_plug_analysis_titile_sheng_tianzai);
            tipsRes = R.string.elrevan_plug_analysis_tips_in_minggong;
          }
          yinDaoView.setText(tipsRes);
          dataView.setText(pair.getMainText());
          partTwoView.setText(pair.getExtraText());
          container.addView(itemView);
        }
        return true;
      } else if (what == 4) {
        text = (SpannableStringBuilder) message.obj;
        View barView = LayoutInflater.from(getActivityContext()).inflate(R.layout.elrevan_plug_analysis_bar_layout, null);
        analysisTextLayout.addView(barView);
        TextView titleView = (TextView) barView.findViewById(R.id.title_txt);
        view = (TextView) barView.findViewById(R.id.data_txt);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setText(getString(R.string.elrevan_plug_analysis_titile_sheng_caibo));
      } else if (what == 5) {
        text = (SpannableStringBuilder) message.obj;
        View barView = LayoutInflater.from(getActivityContext()).inflate(R.layout.elrevan_plug_analysis_bar_layout, null);
        analysisTextLayout.addView(barView);
        TextView titleView = (TextView) barView.findViewById(R.id.title_txt);
        view = (TextView) barView.findViewById(R.id.data_txt);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setText(getString(R.string.elrevan_plug_analysis_titile_sheng_tianzai));
      } else if (what == 2 || what == 1) {
        text = (SpannableStringBuilder) message.obj;
        view = analysisDataText;
      } else if (what == 6) {
        showPayView(false);
        return true;
      } else {
        if (what == 27) {
          showShopView();
        }
        return true;
      }
      view.setText(text);
    }
    return true;
  }
  
  /**
   * The pay controls log an analytics event and open the activity's pay dialog. Prev moves the
   * pager one page back from a menuIndex of 1 or more. Next moves one page forward for indices up
   * to 10.
   */
  @Override
  public void onClick(View view)
  {
    if (view.getId() != R.id.elrevan_plug_analysis_pay && view.getId() != R.id.elrevan_pay_tip_container) {
      ViewPager viewPager;
      int item;
      if (view == prevButton) {
        int index = this.menuIndex;
        if (index < 1) {
          return;
        }
        viewPager = detailActivity.viewPager;
        item = index - 1;
      } else {
        if (view != nextButton) {
          return;
        }
        int index = this.menuIndex;
        // Next on the last palace (11) leaves the pager for the yearly view.
        if (index > 10) {
          // Indices above 11 do nothing.
          if (index == 11) {
            Bundle bundle = LiuNianActivity.createArgs(person.getContactId(), currentYear);
            Intent intent = new Intent(getActivityContext(), LiuNianActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("go_detail", "true");
            startActivitySafe(intent);
          }
          return;
        }
        viewPager = detailActivity.viewPager;
        item = index + 1;
      }
      viewPager.setCurrentItem(item);
    } else {
      MobclickAgent.onEvent(getActivityContext(), "show_pay_dialog");
      detailActivity.showPayDialog();
    }
  }
  
  /**
   * The ji stars come first, then the stars extractPairStars keeps. A star can appear twice when
   * it qualifies for both lists.
   */
  public List<Star> extractJiXiongStars(List<Star> stars)
  {
    List<Star> result = new ArrayList<>();
    result.addAll(extractJiXing(stars));
    result.addAll(extractPairStars(stars));
    return result;
  }
  
  /**
   * Keeps category 6 and 7 stars, in order.
   */
  public List<Star> filterByCategory(List<Star> stars)
  {
    Iterator<Star> iterator = stars.iterator();
    List<Star> result = new ArrayList<>();
    while (iterator.hasNext()) {
      Star star = iterator.next();
      int category = star.getCategory();
      if (category != 6 && category != 7) {
        continue;
      }
      result.add(star);
    }
    return result;
  }
  
  /**
   * Always adds the guide line. Positions 2, 3, 9 and 4 then schedule message 27, the shop view,
   * half a second later instead of adding the warning text; all other positions add the warning in
   * detailTextColor. It reads the gongPosition field, so it must run after a build has set it.
   */
  public SpannableStringBuilder appendWarning(SpannableStringBuilder builder)
  {
    builder.append(getGuideText(gongPosition));
    builder.append("\n");
    int position = gongPosition;
    if (position != 2 && position != 3 && position != 9 && position != 4) {
      builder.append(coloredText(getString(R.string.elrevan_plug_analysis_info_warning), detailTextColor));
      builder.append("\n");
    } else {
      Message message = new Message();
      message.what = 27;
      handler.sendMessageDelayed(message, 500L);
    }
    return builder;
  }
  
  class LoadThread
    extends Thread
  {
    @Override
    public void run()
    {
      // onDestroy clears the chart under the same lock: a page left before the build starts
      // builds nothing.
      synchronized (MingPanAnalysisFragment.this) {
        if (chart == null) {
          return;
        }
        // The slots go out before the build, so the chart drawings can appear before any text
        // message.
        List slots = MingPanAnalysisFragment.getDuiZhaoListStatic(MingPanAnalysisFragment.this);
        MingPanAnalysisFragment.getHandler(MingPanAnalysisFragment.this).obtainMessage(9, slots).sendToTarget();
        MingPanAnalysisFragment.runBuildResult(MingPanAnalysisFragment.this);
      }
    }
  }
  
  /**
   * One chart drawing: the palace index and the icon resource handed to PanPainter. The central
   * slot passes -1.
   */
  class GongSlot
  {
    int gongIndex;
    int iconRes;
    
    public GongSlot(int gongIndex, int iconRes)
    {
      this.gongIndex = gongIndex;
      this.iconRes = iconRes;
    }
  }
  
  /**
   * Link for positions 2, 3 and 11. It asks the registered ActionCallback to run add_person and
   * does nothing when none is registered. updateDrawState colors the link only while the fragment
   * is active, so a detached page does not read resources.
   */
  private class AddPersonSpan
    extends ClickableSpan
  {
    @Override
    public void onClick(View view)
    {
      ActionCallback callback = ActionRegistry.getInstance().getCallback();
      if (callback != null) {
        callback.onAction("add_person", MingPanAnalysisFragment.this.getActivityContext());
      }
    }
    
    @Override
    public void updateDrawState(TextPaint paint)
    {
      if (MingPanAnalysisFragment.this.isActive()) {
        paint.setColor(MingPanAnalysisFragment.this.getResourcesSafe().getColor(R.color.elrevan_global_color_pink));
        paint.setUnderlineText(true);
      }
    }
  }
  
  /**
   * Link for all other positions. It opens LiuNianActivity for this person's contact id and
   * currentYear, with go_detail set to the string "true", as the next button does after the last
   * palace.
   */
  private class LiuNianSpan
    extends ClickableSpan
  {
    @Override
    public void onClick(View view)
    {
      Bundle bundle = LiuNianActivity.createArgs(MingPanAnalysisFragment.getPerson(MingPanAnalysisFragment.this).getContactId(), MingPanAnalysisFragment.this.currentYear);
      Intent intent = new Intent(MingPanAnalysisFragment.this.getActivityContext(), LiuNianActivity.class);
      intent.putExtras(bundle);
      intent.putExtra("go_detail", "true");
      MingPanAnalysisFragment.this.startActivitySafe(intent);
    }
    
    @Override
    public void updateDrawState(TextPaint paint)
    {
      paint.setColor(MingPanAnalysisFragment.this.getResourcesSafe().getColor(R.color.elrevan_global_color_pink));
      paint.setUnderlineText(true);
    }
  }
  
  /**
   * Entry of starInfoMap. palaceIndex holds the group number 0 to 3 that putStarInfos passes, and
   * offset holds the index within that group's array.
   */
  private class StarPosition
  {
    String name;
    int palaceIndex;
    int offset;
    
    public StarPosition(String name, int palaceIndex, int offset)
    {
      this.name = name;
      this.palaceIndex = palaceIndex;
      this.offset = offset;
    }
  }
}
