/*
 * Shows a scrollable list of days in a chosen range that match one activity type, using yi data
 * for yi types and ji data otherwise, optionally checked against one or two stored birth times.
 * onActivityCreated reads the type, restores the dates and the switch state, builds the presenter
 * and the adapter, then asks for page 1. requestPage feeds fetchResults, which calls a paged
 * server API for one pair of type names and otherwise runs ZeriQueryTask over every day of the
 * range. Both paths end in applyResults, which stores the result in cachedResult and hands it to
 * displayResult, where the weekend and score filters run over the unfiltered list kept in items.
 * The fields page and totalPages are set only by server replies and drive load-more, error retry
 * and the refill of pages that filtering leaves empty.
 */
package app.almanac.zeri;

import app.util.AlmanacCalc;
import app.util.AlmanacResources;
import app.util.Analytics;
import app.util.DateUtil;
import app.util.NumberChecker;
import app.util.ZeriDetailLauncher;
import app.util.ZeriNetwork;
import app.util.ZeriPrefs;
import app.util.ZeriPresenter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.http.BaseHttpCallback;

import app.paging.PageLoader;
import app.paging.PageRequest;

import net.HttpError;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarConverter;
import com.velviria.lorneto.lib_base.utils.GsonUtils;
import com.leon.app.modul.widget.FontTextView;
import com.velviria.huangli.R;
import com.velviria.huangli.adapter.ZeriResultAdapter;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ResultProfile;
import com.velviria.huangli.bean.ScoreCalculator;
import com.velviria.huangli.bean.ZeriResult;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.customview.SwitchView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.numerology.LunarCalendar;
import oms.mmc.util.ChineseTextUtil;

/**
 * Acts as its own click listener for every header, bar and error view, as the PageLoader whose
 * loadNextPage asks for the next server page, and as the presenter's listener for detail taps on a
 * result row.
 */
public class ZeriFragment extends AlmanacDatePickerFragment implements View.OnClickListener, PageLoader, ZeriPresenter.Listener {
    /**
     * Client-side filter that keeps only weekend days; either filter view toggles it, and
     * displayResult applies it over the unfiltered items.
     */
    private boolean weekendOnly;
    /**
     * Client-side filter that keeps only items scoring at least 30; together with weekendOnly it
     * selects the double filter in displayResult.
     */
    private boolean auspiciousOnly;
    // view
    private View headerView;
    /**
     * Inflated from its own layout and set as the adapter's empty view; showError puts errorView
     * in its place, and a tap on errorView retries page + 1.
     */
    private View emptyView;
    private View errorView;
    /**
     * Filter bar pinned in the fragment layout above the list; the scroll listener shows it only
     * once the header's own filter group has scrolled out of view.
     */
    private View limitLayout;
    private View malePanel;
    private View femalePanel;
    private View birthTip;
    private View typeDescLine;
    private View baziPanel1;
    private View baziPanel2;
    /**
     * Filter group inside the header; it is hidden for non-yi types, and its height sets the
     * scroll point at which the pinned bar appears.
     */
    private ViewGroup limitGroup;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ZeriResultAdapter adapter;
    /**
     * Pinned-bar copy of the weekend filter; weekendFilterAlt is the header copy with the same id,
     * and both are always restyled together.
     */
    private TextView weekendFilter; //周末=周六日
    private TextView weekendFilterAlt;
    private TextView auspiciousFilter;
    private TextView auspiciousFilterAlt;
    private TextView startDateText;
    private TextView endDateText;
    private TextView maleMessage;
    private TextView maleDateText;
    private TextView maleTimeText;
    private TextView femaleMessage;
    private TextView femaleTimeText;
    private TextView typeDescText;
    private FontTextView typeTitleText;
    /**
     * Its opened state decides whether birth times are sent with queries and whether picked birth
     * times are saved to preferences.
     */
    private SwitchView birthSwitch;

    // data
    private ZeriType zeriType;
    /**
     * Query range sent with every request; it defaults to now and three months later and is
     * replaced by the picker's calendar after a valid pick.
     */
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Birth times, restored from preferences or a fixed default; femaleDate is sent only for
     * double types, but validateDates checks it whenever the switch is open.
     */
    private Calendar maleDate;
    private Calendar femaleDate;
    // presenters
    private ZeriPresenter presenter;

    // data
    private ZeriResult cachedResult;
    /**
     * Unfiltered list for the current result: null right after a replacing result, snapshotted by
     * displayResult on its next run, then extended by each appended page.
     */
    private List<ResultData.Item> items;
    /**
     * Page number last reported by the server; it stays 0 until a server reply arrives, so a retry
     * from errorView asks for page 1.
     */
    private int page;
    /**
     * Page count from the server; the local query never sets it, so after a local result it keeps
     * whatever value it had before.
     */
    private int totalPages;

    /**
     * zeri type
     */
    public static ZeriFragment newInstance(ZeriType mType) {
        Bundle args = new Bundle();
        // This key must match the one read in onActivityCreated.
        args.putSerializable("ext_data", mType);
        final ZeriFragment fragment = new ZeriFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alc_zeri_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(View cv, Bundle savedInstanceState) {
        super.onViewCreated(cv, savedInstanceState);
        // The empty and error views are inflated without a parent and taken out of their layouts
        // by id, so they can later be handed to the adapter as its empty view.
        emptyView = View.inflate(getActivity(), R.layout.alc_zeri_result_empty, null).findViewById(R.id.alc_base_emptyview);
        errorView = View.inflate(getActivity(), R.layout.alc_zeri_result_error, null).findViewById(R.id.alc_base_errorview);
        // The header is added to the adapter in setupRecyclerView; most of the views below are
        // looked up inside it rather than in cv.
        headerView = View.inflate(getActivity(), R.layout.alc_zeri_result_header, null);

        limitLayout = cv.findViewById(R.id.alc_zeri_limit_layout);
        weekendFilter = limitLayout.findViewById(R.id.alc_zeri_date_limit_checkbox_fes);
        auspiciousFilter = limitLayout.findViewById(R.id.alc_zeri_date_limit_checkbox_good);
        recyclerView = (RecyclerView) cv.findViewById(R.id.alc_zeri_date_rv);
        refreshLayout = (SwipeRefreshLayout) cv.findViewById(R.id.alc_zeri_date_refresh);

        // init views.
        startDateText = (TextView) headerView.findViewById(R.id.alc_zeri_date_limit_start_text);
        endDateText = (TextView) headerView.findViewById(R.id.alc_zeri_date_limit_end_text);
        maleMessage = (TextView) headerView.findViewById(R.id.almanac_zeri_result_man_message);
        femaleMessage = (TextView) headerView.findViewById(R.id.almanac_zeri_result_famale_message);
        maleTimeText = (TextView) headerView.findViewById(R.id.alc_zeri_fale_time);
        femaleTimeText = (TextView) headerView.findViewById(R.id.alc_zeri_famale_time);
        malePanel = headerView.findViewById(R.id.alc_zeri_fale_pannel);
        femalePanel = headerView.findViewById(R.id.alc_zeri_famale_pannel);
        maleDateText = (TextView) headerView.findViewById(R.id.alc_zeri_bazi_part1_date_text);
        birthTip = headerView.findViewById(R.id.alc_zeri_bazi_part1_date_tip);
        typeDescText = (TextView) headerView.findViewById(R.id.alc_zeri_date_type_desc_text);
        typeTitleText = (FontTextView) headerView.findViewById(R.id.alc_zeri_date_type_title_text);
        typeDescLine = headerView.findViewById(R.id.alc_zeri_date_type_desc_line);
        baziPanel1 = headerView.findViewById(R.id.alc_zeri_bazi_part1_date_panel1);
        baziPanel2 = headerView.findViewById(R.id.alc_zeri_bazi_part1_date_panel2);
        birthSwitch = (SwitchView) headerView.findViewById(R.id.alc_zeri_date_limit_checkbox);
        // The header repeats the bar's filter ids, so looking them up in headerView yields the
        // header copies, which are separate from weekendFilter and auspiciousFilter found in
        // limitLayout.
        weekendFilterAlt = (TextView) headerView.findViewById(R.id.alc_zeri_date_limit_checkbox_fes);
        auspiciousFilterAlt = (TextView) headerView.findViewById(R.id.alc_zeri_date_limit_checkbox_good);
        limitGroup = headerView.findViewById(R.id.alc_zeri_date_limit_checkbox_group);

        // Pull-to-refresh reloads from page 1 with the current range and birth settings.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestPage(1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        //set listeners.
        errorView.setOnClickListener(this);
        weekendFilterAlt.setOnClickListener(this);
        auspiciousFilterAlt.setOnClickListener(this);
        recyclerView.setNestedScrollingEnabled(true);

        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        maleDateText.setOnClickListener(this);
        birthSwitch.setOnClickListener(this);
        femalePanel.setOnClickListener(this);
        weekendFilter.setOnClickListener(this);
        auspiciousFilter.setOnClickListener(this);
        malePanel.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects the arguments built by newInstance; this type object is kept, and
        // onBirthSwitchChanged later changes its useBazi flag.
        zeriType = (ZeriType) getArguments().getSerializable("ext_data");
        if (!zeriType.isYi) {
            limitGroup.setVisibility(View.GONE);
        }

        // init views.
        if (zeriType.id == -1) {
            typeDescText.setVisibility(View.GONE);
            typeTitleText.setVisibility(View.GONE);
            typeDescLine.setVisibility(View.GONE);
        } else {
            typeDescText.setText(getContext().getResources().getStringArray(R.array.almanac_yiji_analysis)[zeriType.id]);
            //优先显示 shownName
            String title = TextUtils.isEmpty(zeriType.shownName) ? zeriType.name : zeriType.shownName;
            // For zeri types the chosen title is wrapped in a format string resource before
            // display.
            if (zeriType.isZeri) {
                title = getString(R.string.alc_almanac_zeri_text_type_title, title);
            }
            typeTitleText.setText(title);
        }

        // The range starts at the current moment and ends three months later; if the target month
        // is shorter, Calendar.add clamps the day, so day 31 becomes 30.
        startDate = Calendar.getInstance();
        displayDateAlt(startDate, startDateText);

        endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 3);
        displayDateAlt(endDate, endDateText);

        // A stored value of -1 is treated as nothing saved; the default then sets only the year,
        // month and day, so its hour and minute come from the current time.
        long maleTime = ZeriPrefs.getLong(getActivity(), "key_zeri_male");
        long femaleTime = ZeriPrefs.getLong(getActivity(), "key_zeri_famale");
        if (maleTime != -1) {
            maleDate = Calendar.getInstance();
            maleDate.setTimeInMillis(maleTime);
        } else {
            maleDate = Calendar.getInstance();
            maleDate.set(Calendar.YEAR, 1990);
            maleDate.set(Calendar.MONTH, Calendar.MARCH);
            maleDate.set(Calendar.DAY_OF_MONTH, 1);
        }
        // The male time is shown in two views, the female time in one.
        displayDate(maleDate, maleDateText);
        displayDate(maleDate, maleTimeText);

        if (femaleTime != -1) {
            femaleDate = Calendar.getInstance();
            femaleDate.setTimeInMillis(femaleTime);
        } else {
            femaleDate = Calendar.getInstance();
            femaleDate.set(Calendar.YEAR, 1990);
            femaleDate.set(Calendar.MONTH, Calendar.MARCH);
            femaleDate.set(Calendar.DAY_OF_MONTH, 1);
        }
        displayDate(femaleDate, femaleTimeText);
        // Runs after both dates exist. A saved open state is restored, and the change handler is
        // called directly so that useBazi, the panels and the profile text match; the handler also
        // writes the value back and logs an open event.
        boolean isOpen = ZeriPrefs.getBoolean(getActivity(), "key_zeri_is_open_birth");
        if (isOpen) {
            birthSwitch.setOpened(true);
            onBirthSwitchChanged(birthSwitch, true);
        }
        // The presenter must exist before setupRecyclerView, since the adapter is built with it.
        presenter = new ZeriPresenter(getActivity(), zeriType, this);
        presenter.setBirthTimes(maleDate.getTimeInMillis(), femaleDate.getTimeInMillis());
        setupRecyclerView();
        requestPage(1);

    }

    /**
     * Reacts only to birthSwitch and saves its state on every call. Opening sets useBazi on the
     * shared type and, for double types, shows the second panel with fresh profile text, otherwise
     * the first panel; closing clears useBazi, shows the tip and hides both panels.
     */
    public void onBirthSwitchChanged(View buttonView, boolean isChecked) {
        if (buttonView == birthSwitch) {
            ZeriPrefs.putBoolean(getActivity(), "key_zeri_is_open_birth", isChecked);
            if (isChecked) {
                Analytics.onEvent(getActivity().getApplicationContext(), "zeri_list_open_bazi_click");
                zeriType.useBazi = true;
                birthTip.setVisibility(View.GONE);
                if (zeriType.isDouble) {
                    baziPanel1.setVisibility(View.GONE);
                    baziPanel2.setVisibility(View.VISIBLE);
                    fillBaziProfile();
                } else {
                    baziPanel1.setVisibility(View.VISIBLE);
                }
            } else {
                Analytics.onEvent(getActivity().getApplicationContext(), "zeri_list_close_bazi_click");
                zeriType.useBazi = false;
                birthTip.setVisibility(View.VISIBLE);
                baziPanel1.setVisibility(View.GONE);
                baziPanel2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Differs from displayDate only in its format resource; Calendar.MONTH is zero-based, so March
     * (2) is shown as month 3.
     */
    public void displayDateAlt(Calendar date, TextView textView) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        textView.setText(getString(R.string.alc_base_date_format_ymd2, year + "", DateUtil.padZero(month), DateUtil.padZero(day)));
    }

    /**
     * Used for birth times; the month and day are padded by DateUtil.padZero before formatting.
     */
    public void displayDate(Calendar date, TextView textView) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        textView.setText(getString(R.string.alc_base_date_format_ymd, year + "", DateUtil.padZero(month), DateUtil.padZero(day)));
    }

    /**
     * Converts the solar date with LunarConverter and builds a string of lunar year, month name
     * and day name from resource arrays.
     */
    public String formatLunarDate(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        Lunar lunar = LunarConverter.solarToLunar(date);
        int lunarYear = lunar.getLunarYear();
        int lunarMonth = lunar.getLunarMonth();
        // Values above 12 mark the leap month and are folded back by 12.
        boolean isLeapMonth = lunarMonth > 12;
        if (lunarMonth > 12)
            lunarMonth -= 12;
        int lunarDay = lunar.getLunarDay();
        // A leap prefix needs both a leap month in that lunar year and a folded month value.
        int da = LunarConverter.getLeapMonth(lunarYear);
        boolean isRun = false;
        // In a year with a leap month, only the leap month itself gets the leap prefix. Other
        // months keep their own number to index the twelve-name array.
        if (da > 0 && isLeapMonth) {
            isRun = true;
        }
        String[] lunarMonths = getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_month);
        String[] lunarDays = getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_day);
        // Names are indexed from 1, so month 1 reads lunarMonths[0]; a leap value of 16 folds to
        // 4, reads lunarMonths[3] and gets the alc_lunar_text prefix.
        String lunars = lunarMonths[lunarMonth - 1];
        if (isRun) {
            lunars = getResources().getString(R.string.alc_lunar_text) + lunars;
        }

        // Day names are also indexed from 1, so day 30 reads lunarDays[29].
        return getResources().getString(R.string.almanac_calendar_year_month_day_lunar, lunarYear, lunars, lunarDays[lunarDay - 1]);
    }


    /**
     * Disables the pickers first; setLoading(false) comes from the HTTP onFinish or from
     * ZeriQueryTask.onPostExecute. Only the network path uses page, while the local path computes
     * the whole range in one pass.
     */
    protected void fetchResults(String yi, long dateStart, long dateEnd, long maleTime, long femaleTime, final int page) {
        setLoading(true);
        // Only yi types whose name equals one of these two fixed strings go to the server; every
        // other type, including the same names on a ji type, is computed on the device.
        if (zeriType.isYi && (zeriType.name.equals("結婚") || zeriType.name.equals("结婚"))) {
            ZeriNetwork.requestDates(getActivity(), yi, 13, dateStart, dateEnd, maleTime, femaleTime, page,
                    new BaseHttpCallback(getActivity()) {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            setLoading(false);
                        }

                        @Override
                        public void onError(HttpError error) {
                            super.onError(error);
                            // Errors are ignored unless the fragment is resumed. With more pages
                            // known, the adapter marks load-more as failed so it can be retried;
                            // otherwise, including a first-page failure where totalPages is still
                            // 0, the error view replaces the list.
                            if (isResumed()) {
                                if (ZeriFragment.this.page < totalPages) {
                                    adapter.loadMoreFail();
                                } else {
                                    showError();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            // The body is parsed with Gson; a null result, a missing or empty
                            // list, or a paused fragment shows the empty view, which also clears
                            // any rows already loaded from earlier pages.
                            if (getActivity() != null && getActivity().isFinishing()) {
                                return;
                            }
                            ZeriResult result = GsonUtils.fromJson(response, ZeriResult.class);
                            if (result == null || !isResumed() || result.dates == null || result.dates.list == null || result.dates.list.size() <= 0) {
                                showEmpty();
                                return;
                            }
                            // page and totalPages are set before applying, since the load-more
                            // listener, the error retry and displayResult's refill all read them.
                            ZeriFragment.this.page = result.dates.page;
                            totalPages = result.dates.total_pages;
                            fillTimestamps(result);
                            // Page 1 replaces the cache; later pages are appended to items and
                            // shown through the cached result.
                            applyResults(result, ZeriFragment.this.page == 1);
                            showList();
                            // Ends load-more when the reply's page equals its total, else lets the
                            // adapter ask again.
                            updateLoadMoreState(ZeriFragment.this.page, totalPages);
                        }
                    }
            );
        } else {
            // The yi flag picks yi or ji data in the task and turns on its birth-animal skip.
            startLocalQuery(yi, dateStart, dateEnd, maleTime, femaleTime, zeriType.isYi);
        }
    }


    /**
     * 根据年月日补齐时间戳，建除只保留首字
     */
    private void fillTimestamps(ZeriResult result) {
        // Each item gets a timestamp at local midnight: clear() zeroes every field first, and the
        // month is made zero-based, so month "3" becomes Calendar month 2. Integer.parseInt throws
        // NumberFormatException on a non-numeric year, month or day.
        if (result == null || result.dates == null || result.dates.list == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        ResultData dates = result.dates;
        for (int i = 0; i < dates.list.size(); ++i) {
            ResultData.Item item = dates.list.get(i);
            int year = Integer.parseInt(item.year);
            int month = Integer.parseInt(item.month);
            int day = Integer.parseInt(item.day);
            c.clear();
            c.set(year, month - 1, day);
            item.timeStamp = c.getTimeInMillis();
            // Values of one character are left as they are.
            if (item.jian_chu != null && item.jian_chu.length() >= 2) {
                item.jian_chu = String.valueOf(item.jian_chu.charAt(0));
            }
        }
    }

    /**
     * Keeps only items whose week text, from its third character on, is exactly "六" or "日"; labels
     * shorter than three characters or with a longer tail are dropped. The new list replaces
     * result.dates.list, so the original list object, which displayResult holds in items, is not
     * changed.
     */
    private void filterWeekends(ZeriResult result) {
        // filter weekend...
        List<ResultData.Item> list = result.dates.list;
        List<ResultData.Item> temp = new ArrayList<ResultData.Item>();
        for (int i = 0; i < list.size(); ++i) {
            ResultData.Item item = list.get(i);
            if (item.week.length() >= 3) {
                String week = item.week.substring(2);
                if (week.equals("六") || week.equals("日")) {
                    temp.add(item);
                }
            }
        }
        result.dates.list = temp;
    }

    /**
     * Same replacement pattern as filterWeekends with a threshold of 30: a score of 30 stays, 29
     * is dropped.
     */
    private void filterByScore(ZeriResult result) {
        List<ResultData.Item> list = result.dates.list;
        List<ResultData.Item> temp = new ArrayList<ResultData.Item>();
        for (int i = 0; i < list.size(); ++i) {
            ResultData.Item item = list.get(i);
            if (item.score >= 30) {
                temp.add(item);
            }
        }
        result.dates.list = temp;
    }

    /**
     * Builds the adapter with the presenter, the header, the empty view and a load-more listener;
     * setHeaderAndEmpty keeps the header shown while the empty view is up.
     */
    private void setupRecyclerView() {
        adapter = new ZeriResultAdapter(R.layout.alc_zeri_result_item_base, presenter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page while one exists: page 2 of 3 asks for 3, and page 3 of 3
                // ends load-more.
                if (page + 1 <= totalPages) {
                    requestPage(page + 1);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        adapter.setHeaderAndEmpty(true);
        adapter.setLoadMoreView(new SimpleLoadMoreView());
        adapter.setEmptyView(emptyView);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Non-yi types hide limitGroup in onActivityCreated, so the pinned bar is never toggled for them.
                if (zeriType == null || !zeriType.isYi || recyclerView.getLayoutManager() == null) {
                    return;
                }
                int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                // Position 0 is the header, whose top goes negative as it scrolls up. With a 600
                // px header and a 100 px filter group, a scroll of 450 px leaves the header's
                // group on screen and hides the pinned bar, while 550 px shows it.
                if (firstItem == 0
                        && (-adapter.getHeaderLayout().getTop())
                        < (headerView.getHeight() - limitGroup.getHeight())) {
                    limitLayout.setVisibility(View.INVISIBLE);
                } else {
                    limitLayout.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Only exact equality ends load-more; ZeriQueryTask passes 1 and 1, so a local result never
     * asks for more.
     */
    private void updateLoadMoreState(int curPage, int totalPages) {
        if (curPage == totalPages) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Birth times are 0 when the switch is closed, and the female time is 0 unless the type is
     * double; ZeriQueryTask treats 0 as no person given.
     */
    private void requestPage(int page) {
        fetchResults(
                zeriType.name,
                startDate.getTimeInMillis(),
                endDate.getTimeInMillis(),
                birthSwitch.isOpened() ? maleDate.getTimeInMillis() : 0L,
                birthSwitch.isOpened() && zeriType.isDouble ? femaleDate.getTimeInMillis() : 0L,
                page
        );
    }

    /**
     * Maps the two filter flags to a state: weekend only 0, score only 1, both 2, none -1, and -1
     * leaves the list unfiltered.
     */
    private void displayResult(ZeriResult mCacheResult) {
        int state;
        if (weekendOnly && auspiciousOnly) {
            state = 2;
        } else if (auspiciousOnly) {
            state = 1;
        } else if (weekendOnly) {
            state = 0;
        } else {
            state = -1;
        }
        refreshLayout.setRefreshing(true);
        // The first run after a replacing result snapshots the unfiltered list into items; later
        // runs put items back before filtering, so turning a filter off brings the hidden rows
        // back.
        if (items == null) {
            items = mCacheResult.dates.list;
        } else {
            mCacheResult.dates.list = items;
        }
        // modify
        switch (state) {
            case 0: //周六、日
                filterWeekends(mCacheResult);
                break;
            case 1: //评分筛选
                filterByScore(mCacheResult);
                break;
            case 2: //双重筛选
                filterWeekends(mCacheResult);
                filterByScore(mCacheResult);
                break;
        }
        //Page 项过滤没结果自动加载下一页
        if (mCacheResult.dates.list != null && mCacheResult.dates.list.size() == 0) {
            if (page + 1 <= totalPages) {
                requestPage(page + 1);
            }
        }

        // reset
        adapter.setNewData(mCacheResult.dates.list);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Which date the open picker edits: 0 start, 1 end, 2 male birth, 3 female birth;
     * onDateSelected reads it.
     */
    private int pickMode = 0;

    @Override
    public void onClick(View v) {
        int type = 1;
        Calendar calendar;
        if (v == maleDateText || v == malePanel) {
            calendar = maleDate;
            pickMode = 2;
            type = 2;
        } else if (v == femalePanel) {
            calendar = femaleDate;
            pickMode = 3;
            type = 3;
        } else {
            if (v == startDateText) {
                Analytics.onEvent(getActivity().getApplicationContext(), "zeri_list_date_start_click");
                pickMode = 0;
                // The start picker uses type 0 and the end picker uses type, which is still 1 at
                // that point.
                showPicker(startDate, 0);
            } else if (v == endDateText) {
                Analytics.onEvent(getActivity().getApplicationContext(), "zeri_list_date_end_click");

                pickMode = 1;
                showPicker(endDate, type);
            } else if (v == errorView) {
                // Retries the page after the last good one; with page still 0 that is page 1.
                requestPage(page + 1);
                return;
            } else if (v == auspiciousFilter) {
                // The filters work on cachedResult, so without data they only show a toast. Both
                // copies of the control are restyled before the list is filtered again.
                if (cachedResult == null) {
                    Toast.makeText(getActivity(), R.string.alc_almanac_zeri_data_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                auspiciousOnly = !auspiciousOnly;
                setCheckboxState(v, auspiciousOnly);
                setCheckboxState(auspiciousFilterAlt, auspiciousOnly);
                displayResult(cachedResult);
                Analytics.onEvent(getActivity().getApplicationContext(), "zeri_list_shangji_click");
            } else if (v == auspiciousFilterAlt) {
                // The header copy delegates to the bar copy, so the toggle and its event run only
                // once.
                auspiciousFilter.callOnClick();
            } else if (v == weekendFilter) {
                if (cachedResult == null) {
                    Toast.makeText(getActivity(), R.string.alc_almanac_zeri_data_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                weekendOnly = !weekendOnly;
                setCheckboxState(v, weekendOnly);
                setCheckboxState(weekendFilterAlt, weekendOnly);
                displayResult(cachedResult);
                Analytics.onEvent(getActivity().getApplicationContext(), "zeri_list_week_click");
            } else if (v == weekendFilterAlt) {
                weekendFilter.callOnClick();
            } else if (v == birthSwitch) {
                // Passes the switch's current opened state to the handler, then reloads from page
                // 1 with or without birth times.
                onBirthSwitchChanged(birthSwitch, birthSwitch.isOpened());
                requestPage(1);
            } else {
                return;
            }
            return;
        }
        this.showPickerView(calendar, 1048560L, type);
    }

    @Override
    protected void onDateSelected(int format, int pickType, String dateStr, Calendar calendar, Lunar lunar) {
        super.onDateSelected(format, pickType, dateStr, calendar, lunar);
        if (pickMode == 0) {
            if (!checkRangeWithinLimit(calendar, endDate)) {
                return;
            }
            startDate = calendar;
            startDateText.setText(formatDateText(dateStr, false));
        } else if (pickMode == 1) {
            if (!checkRangeWithinLimit(startDate, calendar)) {
                return;
            }
            endDate = calendar;
            endDateText.setText(formatDateText(dateStr, false));
        } else if (2 == pickMode) {
            maleDate = calendar;
            // calendar is the same object just stored in maleDate, so these changes apply to
            // maleDate too.
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            maleDateText.setText(formatDateText(dateStr, true));
            String dd;
            if (format != 1) {
                dd = formatLunarDate(calendar);
            } else {
                dd = formatDateText(dateStr, true);
            }
            maleTimeText.setText(dd);
            fillBaziProfile();
        } else if (3 == pickMode) {
            femaleDate = calendar;
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            String dd;
            if (format != 1) {
                dd = formatLunarDate(calendar);
            } else {
                dd = formatDateText(dateStr, true);
            }
            femaleTimeText.setText(dd);
            fillBaziProfile();
        }
        // Birth times reach the presenter even if the check below then fails.
        presenter.setBirthTimes(maleDate.getTimeInMillis(), femaleDate.getTimeInMillis());
        // A failed check keeps the newly picked values but skips saving and reloading.
        if (!validateDates()) {
            return;
        }
        // Birth times are saved only while the switch is open, and the female time only for double
        // types.
        if ((pickMode == 2 || pickMode == 3) && birthSwitch.isOpened()) {
            ZeriPrefs.putLong(getActivity(), "key_zeri_male", maleDate.getTimeInMillis());
            if (zeriType.isDouble) {
                ZeriPrefs.putLong(getActivity(), "key_zeri_famale", femaleDate.getTimeInMillis());
            }
        }
        requestPage(1);
    }

    /**
     * Birth text is kept as picked; range text has its year and month characters turned into
     * hyphens and the day character removed, so Y年M月D日 becomes Y-M-D.
     */
    private String formatDateText(String dateStr, boolean isBazi) {
        if (isBazi) {
            return dateStr;
        } else {
            return dateStr.replace("年", "-").replace("月", "-").replace("日", "");
        }
    }

    /**
     * 查询的日期范围不能超过 1825 天
     */
    private boolean checkRangeWithinLimit(Calendar firstTime, Calendar endTime) {
        // Uses the absolute day count, so argument order does not matter; 1825 passes and 1826
        // fails, so five calendar years that include a leap day count as too long.
        long day = LunarCalendar.daysBetween(firstTime, endTime);
        boolean result = Math.abs(day) <= 5 * 365;
        if (!result) {
            Toast.makeText(getActivity(), R.string.alc_zeri_tips_time_toolarge, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * The start must be strictly before the end, so equal times fail. With the switch open,
     * neither birth time may be later than now, and the female time is checked even for single
     * types.
     */
    private boolean validateDates() {
        if (startDate.getTimeInMillis() - endDate.getTimeInMillis() >= 0) {
            Toast.makeText(getActivity(), R.string.alc_zeri_tips_time_nolate, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (birthSwitch.isOpened()) {
            Calendar today = Calendar.getInstance();
            if (today.before(maleDate) || today.before(femaleDate)) {
                Toast.makeText(getActivity(), R.string.alc_zeri_tips_time_birth_late, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Disables the date views, birth panels and switch while a request runs and ties the refresh
     * spinner to it; the filter views stay enabled.
     */
    private void setLoading(boolean loading) {
        startDateText.setEnabled(!loading);
        endDateText.setEnabled(!loading);
        maleDateText.setEnabled(!loading);
        malePanel.setEnabled(!loading);
        femalePanel.setEnabled(!loading);
        refreshLayout.setRefreshing(loading);
        birthSwitch.setClickable(!loading);
    }

    /**
     * Both the empty and the error state clear the adapter's data so only the chosen placeholder
     * shows.
     */
    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        adapter.setEmptyView(emptyView);
        adapter.setNewData(null);
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
        adapter.setEmptyView(errorView);
        adapter.setNewData(null);
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void setCheckboxState(View v, boolean state) {
        if (state) {
            // setCompoundDrawables draws nothing without bounds, so the check icon gets its
            // minimum size first. v is cast to TextView, so only TextViews may be passed.
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.almanac_zeri_result_check);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            v.setBackgroundResource(R.drawable.alc_zeri_checkbox_select);
            ((TextView) v).setCompoundDrawables(drawable, null, null, null);
            ((TextView) v).setTextColor(0xFFB82B33);
        } else {
            v.setBackgroundResource(R.drawable.alc_zeri_checkbox_nor);
            ((TextView) v).setCompoundDrawables(null, null, null, null);
            ((TextView) v).setTextColor(Color.GRAY);
        }
    }

    protected void startLocalQuery(String yi, long dateStart, long dateEnd, long maleTime, long femaleTime, boolean avoidParam) {
        AsyncTask<Object, Object, Object> task = new ZeriQueryTask();
        // For two fixed names the query term is first replaced by entry 46 of almanac_yiji_list.
        if ("装修".equals(yi) || "裝修".equals(yi)) {
            yi = getActivity().getResources().getStringArray(R.array.almanac_yiji_list)[46];
        }
        //可能查找的時候用繁體字
        String[] strarr = AlmanacResources.getStringArray(R.array.almanac_yiji_list);
        String simpleYi = ChineseTextUtil.toSimplified(yi);
        String traditionalYi = ChineseTextUtil.toTraditional(yi);
        // Normalizes the term to an entry of almanac_yiji_list, trying it as given, then
        // simplified, then traditional; a later match overrides an earlier one, and with no match
        // the term stays as given.
        for (int i = 0; i < strarr.length; i++) {
            if (strarr[i].equals(yi)) {
                yi = strarr[i];
            } else {
                if (strarr[i].equals(simpleYi)) {
                    yi = strarr[i];
                } else {
                    if (strarr[i].equals(traditionalYi)) {
                        yi = strarr[i];
                    }
                }
            }
        }

        // The six arguments are boxed as Objects and must keep this order and these types to match
        // the casts in doInBackground.
        task.execute(
                yi,
                dateStart,
                dateEnd,
                maleTime,
                femaleTime,
                avoidParam
        );
    }

    /**
     * Walks day by day from the start to the end date inclusive, building one item for each day
     * whose yi or ji text contains the type name, plus a profile for each birth time given.
     */
    private class ZeriQueryTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            String yi = (String) params[0];
            long startTime = (Long) params[1];
            long endTime = (Long) params[2];
            long maleTime = (Long) params[3];
            long femaleTime = (Long) params[4];
            boolean isYi = (Boolean) params[5];
            ZeriResult result = null;
            Activity activity = getActivity();

            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(startTime);
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(endTime);

            if (getActivity() == null || getActivity().isFinishing()) {
                return null;
            }
            // 命宫
            String[] lifes = getActivity().getResources().getStringArray(R.array.alc_base_minggong_items);

            Calendar malec = null;
            Calendar famalec = null;
            int maleAnimal = 0;
            int femaleAnimal = 0;
            result = new ZeriResult();
            ResultProfile profile = new ResultProfile();
            profile.male = new ResultProfile.Item();
            profile.female = new ResultProfile.Item();
            // A nonzero time builds that person's zodiac, life entry and four cyclical pillars
            // from its lunar date; the female entry uses NumberChecker.calcDigitResult where the
            // male one uses calcCheckDigit.
            if (0 != maleTime) {
                malec = Calendar.getInstance();
                malec.setTimeInMillis(maleTime);
                Lunar lunar = LunarConverter.solarToLunar(malec);
                maleAnimal = lunar.getAnimal();
                profile.male.zodiac = Lunar.getAnimal(lunar.getAnimal());
                profile.male.life = lifes[NumberChecker.calcCheckDigit(lunar.getSolarYear())];
                profile.male.bazi = new ResultProfile.Bazi();
                profile.male.bazi.y = Lunar.getCyclicalString(lunar.getCyclicalYear());
                profile.male.bazi.m = Lunar.getCyclicalString(lunar.getCyclicalMonth());
                profile.male.bazi.d = Lunar.getCyclicalString(lunar.getCyclicalDay());
                profile.male.bazi.h = Lunar.getCyclicalString(lunar.getCyclicalTime());
            }
            if (0 != femaleTime) {
                famalec = Calendar.getInstance();
                famalec.setTimeInMillis(femaleTime);
                Lunar lunar = LunarConverter.solarToLunar(famalec);
                femaleAnimal = lunar.getAnimal();
                profile.female.zodiac = Lunar.getAnimal(lunar.getAnimal());
                profile.female.life = lifes[NumberChecker.calcDigitResult(lunar.getSolarYear())];
                profile.female.bazi = new ResultProfile.Bazi();
                profile.female.bazi.y = Lunar.getCyclicalString(lunar.getCyclicalYear());
                profile.female.bazi.m = Lunar.getCyclicalString(lunar.getCyclicalMonth());
                profile.female.bazi.d = Lunar.getCyclicalString(lunar.getCyclicalDay());
                profile.female.bazi.h = Lunar.getCyclicalString(lunar.getCyclicalTime());
            }
            result.profile = profile;
            // data
            result.dates = new ResultData();
            result.dates.list = new ArrayList<ResultData.Item>();
            // The loop also stops if the activity goes away or finishes, returning the days found
            // so far.
            while (activity != null && !activity.isFinishing()) {
                AlmanacData ad = AlmanacCalc.getAlmanacData(activity, start, false);
                // For yi types a day is skipped when its animal plus 6, modulo 12, equals either
                // given person's birth animal: a day animal of 2 gives 8 and is skipped for a
                // birth animal of 8. The skip path checks the end itself, since it bypasses the
                // step at the loop's foot.
                if (isYi && (malec != null && (ad.animal + 6) % 12 == maleAnimal
                        || famalec != null && (ad.animal + 6) % 12 == femaleAnimal)) {
                    start.add(Calendar.DAY_OF_MONTH, 1);
                    if (end.before(start)) {
                        return result;
                    }
                    continue;
                }
                // contains is a substring test, so the type name also matches inside a longer
                // entry.
                String yiOrJi = (isYi ? ad.yidata : ad.jidata).toString();
                if (!TextUtils.isEmpty(yiOrJi) && yiOrJi.contains(yi)) {
                    ResultData.Item item = new ResultData.Item();
                    item.jia_zi = (ad.cyclicalYearStr + "年 " + ad.cyclicalMonthStr + "月 " + ad.cyclicalDayStr + "日").replace("#", "");
                    item.yi = zeriType.name;
                    if (!TextUtils.isEmpty(zeriType.shownName)) {
                        item.yi = zeriType.shownName;
                    }
                    item.year = String.valueOf(ad.solarYear);
                    // ad.solarMonth is raised by one for display, while ad.week is lowered by one
                    // to index the week names, so week 1 reads the first name.
                    item.month = String.valueOf(ad.solarMonth + 1);
                    item.day = String.valueOf(ad.solarDay);
                    item.week = getContext().getResources().getStringArray(R.array.almanac_week_cn)[ad.week - 1];
                    item.lunar = ad.lunarMonthStr + ad.lunarDayStr;
                    item.solar = getString(R.string.alc_base_date_format_ym2, String.valueOf(ad.solarYear), String.valueOf(ad.solarMonth + 1));
                    item.xing_chen = ad.xingshenStr;
                    item.jian_chu = ad.jianChuStr;
                    item.xing_xiu = ad.xingXiuStr;
                    // The first three characters of animalzcStr are dropped; a non-empty remainder
                    // adds a detail entry built from it.
                    item.noAnaimal = ad.animalzcStr.substring(3);
                    // Unlike fillTimestamps, this timestamp keeps the time of day carried by the
                    // start calendar.
                    item.timeStamp = start.getTimeInMillis();
                    // This score is what filterByScore compares with 30.
                    item.score = ScoreCalculator.calculate(ad, zeriType.name);
                    if (!TextUtils.isEmpty(item.noAnaimal)) {
                        if (item.detail == null) {
                            item.detail = new ArrayList<ResultData.Ext>();
                        }
                        ResultData.Ext ext = new ResultData.Ext();
                        ext.title = getString(R.string.alc_almanac_zeri_item_status2, item.noAnaimal);
                        ext.description = getString(R.string.alc_almanac_zeri_chong_content, item.noAnaimal, item.noAnaimal, TextUtils.isEmpty(zeriType.shownName) ? zeriType.name : zeriType.shownName);
                        item.detail.add(ext);
                    }
                    result.dates.list.add(item);
                }
                start.add(Calendar.DAY_OF_MONTH, 1);
                if (end.before(start)) {
                    break;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object res) {
            super.onPostExecute(res);
            // Does nothing once the activity is gone; otherwise a non-empty result replaces the
            // cache, and load-more is ended because the whole range arrived in one result.
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ZeriResult result = (ZeriResult) res;
            if (result == null || result.dates.list.size() == 0) {
                showEmpty();
            } else {
                applyResults(result, true);
                showList();
            }
            setLoading(false);
            updateLoadMoreState(1, 1);
        }
    }

    @Override
    public void loadNextPage(PageRequest request) {
        // Ignores the request and asks the server for the page after the last one received.
        requestPage(page + 1);
    }

    @Override
    public void onDetailClick(ResultData.Item data) {
        // Opens the detail screen with the same query settings as requestPage, plus a weekend flag
        // for the tapped row and the yi flag; any exception is printed and the tap has no other
        // effect.
        try {
            ZeriDetailLauncher.launch(getActivity(), zeriType.name, 13,
                    startDate.getTimeInMillis(), endDate.getTimeInMillis(),
                    birthSwitch.isOpened() ? maleDate.getTimeInMillis() : 0L,
                    birthSwitch.isOpened() && zeriType.isDouble ? femaleDate.getTimeInMillis() : 0L,
                    isWeek(data) ? 1 : 0,
                    zeriType.isYi ? 1 : 0
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isWeek(ResultData.Item selected) {
        // Same weekend test as filterWeekends, on the week text from its third character.
        String day = selected.week.substring(2);
        return "六".equals(day) || "日".equals(day);
    }

    private void fillBaziProfile() {
        // Recomputes both header messages from the current birth times, building the female
        // profile even for single types.
        String[] lifes = getContext().getResources().getStringArray(R.array.alc_base_minggong_items);
        ResultProfile profile = new ResultProfile();
        profile.male = new ResultProfile.Item();
        profile.female = new ResultProfile.Item();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(maleDate.getTimeInMillis());
        Lunar lunar = LunarConverter.solarToLunar(c);
        profile.male.zodiac = Lunar.getAnimal(lunar.getAnimal());
        profile.male.life = lifes[NumberChecker.calcCheckDigit(lunar.getSolarYear())];
        profile.male.bazi = new ResultProfile.Bazi();
        profile.male.bazi.y = Lunar.getCyclicalString(lunar.getCyclicalYear());
        profile.male.bazi.m = Lunar.getCyclicalString(lunar.getCyclicalMonth());
        profile.male.bazi.d = Lunar.getCyclicalString(lunar.getCyclicalDay());
        profile.male.bazi.h = Lunar.getCyclicalString(lunar.getCyclicalTime());

        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(femaleDate.getTimeInMillis());
        lunar = LunarConverter.solarToLunar(c1);
        profile.female.zodiac = Lunar.getAnimal(lunar.getAnimal());
        profile.female.life = lifes[NumberChecker.calcDigitResult(lunar.getSolarYear())];
        profile.female.bazi = new ResultProfile.Bazi();
        profile.female.bazi.y = Lunar.getCyclicalString(lunar.getCyclicalYear());
        profile.female.bazi.m = Lunar.getCyclicalString(lunar.getCyclicalMonth());
        profile.female.bazi.d = Lunar.getCyclicalString(lunar.getCyclicalDay());
        profile.female.bazi.h = Lunar.getCyclicalString(lunar.getCyclicalTime());

        maleMessage.setText(getString(R.string.alc_almanac_zeri_text_fale_message, profile.male.zodiac, profile.male.life, profile.male.bazi.getString()));
        femaleMessage.setText(getString(R.string.alc_almanac_zeri_text_famale_message, profile.female.zodiac, profile.female.life, profile.female.bazi.getString()));
    }

    public void scrollToTop() {
        // Scrolls only when the list is visible.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.scrollToPosition(0);
        }
    }

    private void applyResults(ZeriResult result, boolean isFromNet) {
        // reset
        if (isFromNet) {
            cachedResult = result;
            items = null;
        } else {
            if (adapter == null) {
                return;
            }
            items.addAll(result.dates.list);
            result = cachedResult;
        }
        displayResult(result);
    }
}
