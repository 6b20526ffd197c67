/*
 * Shows a five-wheel picker (calendar type, year, month, day, hour) that keeps the month list and
 * day count consistent with the chosen calendar and year. Both listener callbacks read every wheel
 * and pass the values to updateDate, which sets the year range, rebuilds the month list (adding a
 * leap month for lunar years that have one), recomputes how many days the month has, and
 * repositions each wheel. Leap lunar months use month number leap+12 internally, and
 * getMonthOfYear folds this back to a 1–12 value. Callers should call updateDate once after
 * construction, because the day wheel starts empty.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Calendar;

import oms.mmc.fu.R;
import oms.mmc.numerology.LunarCalendar;
import oms.mmc.widget.WheelView;
import oms.mmc.widget.wheel.AbstractWheelTextAdapter;
import oms.mmc.widget.wheel.ArrayWheelAdapter;
import oms.mmc.widget.wheel.NumericWheelAdapter;

public class LunarDatePicker extends FrameLayout implements WheelView.OnWheelScrollListener, WheelView.OnWheelChangedListener {

	private WheelView typeWheel;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;

	private ArrayWheelAdapter<String> typeAdapter;
    private NumericWheelAdapter yearAdapter;
    private LunarMonthAdapter monthAdapter;
    private ArrayWheelAdapter<String> dayAdapter;
    private NumericWheelAdapter hourAdapter;

    /**
     * Pairs a display name with a month number; number is 1–12 for ordinary months and leap+12 for
     * a lunar leap month.
     */
    class LunarMonth {
    	String name;
    	int number;

    	public LunarMonth(String name, int number) {
			super();
			this.name = name;
			this.number = number;
		}

    }

    /** 阴历月份:正月、二月、三月……*/
    private LunarMonth[] lunarMonths;
    /** 阳历月份：1月，2月，…… */
    private LunarMonth[] solarMonths;
    private String[] days;
    private String[] lunarDays;

	/**
	 * Builds the month tables with numbers 1..n, the solar day labels "1" to "31", and the five
	 * adapters, and attaches this picker as change listener to every wheel; only the type wheel is
	 * not cyclic.
	 */
	private void initViews(Context context) {
		View.inflate(context, R.layout.fy_layout_lunar_date, this);
		typeWheel = (WheelView) findViewById(R.id.lunar_date_type);
		yearWheel = (WheelView) findViewById(R.id.lunar_date_year);
		monthWheel = (WheelView) findViewById(R.id.lunar_date_month);
		dayWheel = (WheelView) findViewById(R.id.lunar_date_day);
		hourWheel = (WheelView) findViewById(R.id.lunar_date_hour);

		String[] monthsStr = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_calendar_month);
		solarMonths = new LunarMonth[monthsStr.length];
		for (int i = 0; i < monthsStr.length; i++) {
			solarMonths[i] = new LunarMonth(monthsStr[i], i+1);
		}

		String[] lunarmonthsStr = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_month);
		lunarMonths = new LunarMonth[lunarmonthsStr.length];
		for (int i = 0; i < lunarmonthsStr.length; i++) {
			lunarMonths[i] = new LunarMonth(lunarmonthsStr[i], i+1);
		}
		days = new String[31];
		for (int i = 1; i <= days.length; i++) {
			days[i - 1] = String.valueOf(i);
		}
		lunarDays = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_day);

		typeAdapter = new ArrayWheelAdapter<String>(context, context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_date_type));
        // Year index 0 is 1901; getYear, onChanged and updateDate all depend on this offset.
        yearAdapter = new NumericWheelAdapter(context, 1901, 2049);
        // Passing 0 starts the month wheel on the solar month table.
        monthAdapter = new LunarMonthAdapter(context, 0);
        // Stays empty until updateDate fills it with the current month's day labels.
        dayAdapter = new ArrayWheelAdapter<String>(getContext(), new String[] {});
        hourAdapter = new LunarHourAdapter(getContext());

        typeAdapter.setItemResource(oms.mmc.R.layout.oms_mmc_lunar_date_layout_item);
        typeAdapter.setItemTextResource(oms.mmc.R.id.date_text);
        yearAdapter.setItemResource(oms.mmc.R.layout.oms_mmc_lunar_date_layout_item);
        yearAdapter.setItemTextResource(oms.mmc.R.id.date_text);
        monthAdapter.setItemResource(oms.mmc.R.layout.oms_mmc_lunar_date_layout_item);
        monthAdapter.setItemTextResource(oms.mmc.R.id.date_text);
        dayAdapter.setItemResource(oms.mmc.R.layout.oms_mmc_lunar_date_layout_item);
        dayAdapter.setItemTextResource(oms.mmc.R.id.date_text);
        hourAdapter.setItemResource(oms.mmc.R.layout.oms_mmc_lunar_date_layout_item);
        hourAdapter.setItemTextResource(oms.mmc.R.id.date_text);


        typeWheel.setViewAdapter(typeAdapter);
        typeWheel.setCurrentItem(0);
        typeWheel.addChangingListener(this);

        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.addChangingListener(this);
        yearWheel.setCyclic(true);

        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.addChangingListener(this);
        monthWheel.setCyclic(true);

        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.addChangingListener(this);
        dayWheel.setCyclic(true);

        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.addChangingListener(this);
        hourWheel.setCyclic(true);
	}

	/**
	 * Only the XML-inflation constructor exists, so the picker is meant to be declared in a
	 * layout.
	 */
	public LunarDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public int getDayOfMonth() {
		return dayWheel.getCurrentItem() + 1;
	}

	public WheelView getDayWheelView() {
		return dayWheel;
	}

	/**
	 * Returns the wheel index itself, 0–23, since the hour adapter starts at 0.
	 */
	public int getHourOfDay() {
		return hourWheel.getCurrentItem();
	}

	public WheelView getHourWheelView() {
		return hourWheel;
	}

	/**
	 * In lunar mode with a leap month, the leap month sits at index leapMonth and pushes later
	 * months down by one; e.g. leap 4: index 4 (leap fourth) gives 4 and index 5 gives 5, so a
	 * leap month reports the same number as its ordinary month.
	 */
	public int getMonthOfYear() {
        int item = monthWheel.getCurrentItem();
        int leapMonth = LunarCalendar.getLeapMonth(getYear());
        if (leapMonth > 0 && item >= leapMonth && getType() == 1) {
		    item--;
	    }
		return item + 1;
	}

	public WheelView getMonthWheelView() {
		return monthWheel;
	}

	public int getType() {
		return typeWheel.getCurrentItem();
	}

	public WheelView getTypeWheelView() {
		return typeWheel;
	}

	public int getYear() {
		return yearWheel.getCurrentItem() + 1901;
	}

	public WheelView getYearWheelView() {
		return yearWheel;
	}

    /**
     * Copies the first count labels, Arabic numerals for solar and resource names for lunar, so
     * count must not exceed the source array length.
     */
    private String[] getDayNames(int type, int count) {
        String[] names = new String[count];
        System.arraycopy(type == 0 ? days : lunarDays, 0, names, 0, count);
        return names;
    }

	@Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
	    // Uses the month entry's number rather than its index, so a leap month reaches updateDate
	    // as leap+12 and is recognized there.
	    LunarMonth c = monthAdapter.getMonth(monthWheel.getCurrentItem());
	    updateDate(typeWheel.getCurrentItem(), yearWheel.getCurrentItem() + 1901, c.number, dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem());
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
	    LunarMonth c = monthAdapter.getMonth(monthWheel.getCurrentItem());
	    updateDate(typeWheel.getCurrentItem(), yearWheel.getCurrentItem() + 1901, c.number, dayWheel.getCurrentItem() + 1, hourWheel.getCurrentItem());
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    /**
     * Registers the listener on the type, year, month and day wheels.
     */
    public void addWheelListener(WheelView.OnWheelChangedListener cha) {
	    typeWheel.addChangingListener(cha);
	    yearWheel.addChangingListener(cha);
	    monthWheel.addChangingListener(cha);
	    dayWheel.addChangingListener(cha);
    }

    public void addScrollListener(WheelView.OnWheelScrollListener listener) {
        typeWheel.addScrollingListener(listener);
        yearWheel.addScrollingListener(listener);
        monthWheel.addScrollingListener(listener);
        dayWheel.addScrollingListener(listener);
    }

    private class LunarMonthAdapter extends AbstractWheelTextAdapter {

	    private LunarMonth[] months;
	    private Context context;

	    /**
	     * A textResource of 0 selects the solar month table, and any other value selects the lunar
	     * table.
	     */
	    protected LunarMonthAdapter(Context context, int textResource) {
		    super(context);
		    this.context = context;
		    months = (textResource == 0) ?  solarMonths : lunarMonths;
		    setTextSize(8);
	    }

	    @Override
	    public int getItemsCount() {
		    return months != null ? months.length : 0;
	    }

	    @Override
	    protected CharSequence getItemText(int index) {
		    if (index >= 0 && months != null && index < months.length) {
				return months[index].name;
		    }
		    return null;
	    }

	    public LunarMonth getMonth(int index) {
	    	return months[index];
	    }

		/**
		 * Falls back to index 0 when no entry has the requested number.
		 */
		public int indexOfMonth(int month) {
			for (int i = 0; i < months.length; i++) {
				if (months[i].number == month) {
					return i;
				}
			}
			return 0;
	    }

	    public void useSolarMonths() {
		    months = solarMonths;
		    notifyDataChangedEvent();
	    }

		/**
		 * With leap 4 and twelve lunar names, the new 13-entry array holds months 1–4 at indices
		 * 0–3, the leap fourth month (number 16) at index 4, and months 5–12 at indices 5–12.
		 */
		public void useLunarMonths(int leapMonth) {
	    	if (leapMonth > 0) {
				LunarMonth[] tempmonths = new LunarMonth[13];
				System.arraycopy(lunarMonths, 0, tempmonths, 0, leapMonth);
				// Leap-month names are indexed by leap month minus one.
				String name = context.getResources().getStringArray(oms.mmc.R.array.oms_mmc_leap_month)[leapMonth - 1];
				tempmonths[leapMonth] = new LunarMonth(name, leapMonth + 12);
				System.arraycopy(lunarMonths, leapMonth, tempmonths, leapMonth + 1, lunarMonths.length - leapMonth);
				months = tempmonths;
		    } else {
	    		months = lunarMonths;
		    }
	    	notifyDataChangedEvent();
		}
    }

    /**
     * Keeps the numeric range 0–23 but displays labels from the oms_mmc_time2 array, one per hour
     * index, and returns an empty string for an index outside that range.
     */
    private class LunarHourAdapter extends NumericWheelAdapter {

        private Resources res = null;

        public LunarHourAdapter(Context context) {
            super(context, 0, 23);
            res = context.getResources();
        }

        @Override
        public CharSequence getItemText(int index) {
            if (index >= 0 && index < getItemsCount()) {
                String[] vals = res.getStringArray(oms.mmc.R.array.oms_mmc_time2);
                return vals[index];
            }

            return "";
        }
    }

	/**
	 * Sets the year range before selecting the year, so the year index is valid for the calendar
	 * type being shown.
	 */
	public void updateDate(int type, int year, int month, int day, int hour) {
		typeWheel.setCurrentItem(type);
		// Lunar mode stops one year earlier, at 2048.
		yearAdapter.setMaxValue(type == 0 ? 2049 : 2048);
		yearWheel.setCurrentItem(year - 1901);
		int maxDays;
		if (type == 0) {
    		Calendar cal = Calendar.getInstance();
    		cal.set(Calendar.YEAR, year);
    		cal.set(Calendar.MONTH, month - 1);// 月是从0开始*******
    		// Setting the date to 1 stops a lenient Calendar from carrying a current day such as
    		// the 31st into the next month, which would give the wrong maximum.
    		cal.set(Calendar.DATE, 1);
    		maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    		monthAdapter.useSolarMonths();
    	} else {
    		int leapMonth = LunarCalendar.getLeapMonth(year);
    		monthAdapter.useLunarMonths(leapMonth);
    		// A month above 12 is a leap month only if it equals leap+12; e.g. 16 with leap 4
    		// takes the leap month's length.
    		if (month > 12 && (month - 12) == leapMonth) {
    			maxDays = LunarCalendar.getLeapMonthDays(year);
    		} else {
    			maxDays = LunarCalendar.getMonthDays(year, month);
    		}
    	}
		// The month list is rebuilt first so that indexOfMonth searches the list that matches the
		// type and year.
		monthWheel.setCurrentItem(monthAdapter.indexOfMonth(month));
		// Clamps the day to the month length; e.g. day 31 in a 30-day month becomes 30.
		day = (day > maxDays) ? maxDays : day;
    	// The day labels are replaced only when maxDays is not -1.
    	if (maxDays != -1) {
		    dayAdapter.setItems(getDayNames(type, maxDays));
        }
		dayWheel.setCurrentItem(day - 1);
		hourWheel.setCurrentItem(hour);
	}
}
