/*
 * Four-wheel date picker made of a calendar-type wheel, a year wheel covering 1901 to 2049, a
 * month wheel, and a day wheel whose items are rebuilt for each month. Every wheel change or
 * finished scroll calls setDate with the wheels' current values. setDate recomputes the month list
 * and day count, then repositions all wheels. Calendar type 0 sizes months with java.util.Calendar
 * and labels days with plain numbers; any other type asks LunarCalendar for the leap month and
 * month length and labels days from lunar_day_names. Months are numbers 1 to 12, with 13 and above
 * marking leap months, and the getters return the same encoding.
 */
package com.leon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.leon.ResArray;
import com.leon.ResId;
import com.leon.ResLayout;

import java.util.Calendar;

import oms.mmc.numerology.LunarCalendar;
import oms.mmc.widget.WheelView;
import oms.mmc.widget.wheel.ArrayWheelAdapter;
import oms.mmc.widget.wheel.NumericWheelAdapter;

/**
 * 农历日期选择控件。
 */
public class LunarDatePicker extends FrameLayout implements
        WheelView.OnWheelChangedListener, WheelView.OnWheelScrollListener {
	
	/**
	 * leapAdapter lists calendar_types for the first wheel; its position is the index passed to
	 * setDate.
	 */
	private ArrayWheelAdapter<String> leapAdapter;
	private ArrayWheelAdapter<String> dayAdapter;

	/** Month items. */
	LunarItem[] monthItems;

	/** LeapMonth items. */
	LunarItem[] leapMonthItems;

	/** Calendar type wheel. */
	private WheelView leapWheel;
	
	private LunarMonthAdapter monthAdapter;

	/** Day numbers, such as 1 - 10. */
	private String[] dayNumbers;

	/** Day names. */
	private String[] dayNames;
    
    private WheelView yearWheel;
    private NumericWheelAdapter yearAdapter;
    /** Month wheel. */
    private WheelView monthWheel;
    /** Day wheel. */
    private WheelView dayWheel;

	public LunarDatePicker(Context context) {
		super(context);
		setupViews(context);
	}

	public LunarDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}
    
    private void setupViews(Context context) {
        inflate(context, ResLayout.lunar_date_picker, this);
        
        leapWheel = (WheelView) findViewById(ResId.type_wheel);
        yearWheel = (WheelView) findViewById(ResId.year_wheel);
        monthWheel = (WheelView) findViewById(ResId.month_wheel);
        dayWheel = (WheelView) findViewById(ResId.day_wheel);
        
		final String[] months = context.getResources().getStringArray(
				ResArray.lunar_months);
		// Regular months are numbered 1 upward in array order, so position i stands for month i +
		// 1.
		monthItems = new LunarItem[months.length];
		for (int i = 0; i < months.length; i++) {
			monthItems[i] = new LunarItem(this, months[i], i + 1);
		}

		final String[] leapMonths = context.getResources().getStringArray(
				ResArray.leap_months);
		// Leap months are numbered from 13, so entry i stands for month i + 1 plus 12. For
		// example, the fourth entry is 16, which setDate reads as the leap month of month 4.
		leapMonthItems = new LunarItem[leapMonths.length];
		for (int i = 0; i < leapMonths.length; i++) {
			leapMonthItems[i] = new LunarItem(this, leapMonths[i], i + 13);
		}

		// Labels 1 to 31, used as the day list for calendar type 0.
		dayNumbers = new String[31];

		for (int i = 1; i <= 31; i++) {
			dayNumbers[(i - 1)] = String.valueOf(i);
		}

		dayNames = context.getResources().getStringArray(ResArray.lunar_day_names);
        
		leapAdapter = new ArrayWheelAdapter<String>(context,
				context.getResources().getStringArray(ResArray.calendar_types));
        // Wheel position equals year minus 1901, so position 99 is 2000; every getter and setDate
        // apply the same offset.
        yearAdapter = new NumericWheelAdapter(context,
				1901, 2049);
        monthAdapter = new LunarMonthAdapter(this, context);
        // Starts empty; setDate fills it with exactly as many labels as the chosen month has days.
        dayAdapter = new ArrayWheelAdapter<String>(getContext(), new String[0]);
        
        leapAdapter.setItemResource(ResLayout.wheel_item);
        leapAdapter.setItemTextResource(ResId.wheel_item_text);
        yearAdapter.setItemResource(ResLayout.wheel_item);
        yearAdapter.setItemTextResource(ResId.wheel_item_text);
        monthAdapter.setItemResource(ResLayout.wheel_item);
        monthAdapter.setItemTextResource(ResId.wheel_item_text);
        dayAdapter.setItemResource(ResLayout.wheel_item);
        dayAdapter.setItemTextResource(ResId.wheel_item_text);
        
        leapWheel.setViewAdapter(leapAdapter);
        leapWheel.setCurrentItem(0);
        leapWheel.addChangingListener(this);
        
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.addChangingListener(this);
        // Year, month and day wheels wrap around, so scrolling past the last item returns to the
        // first.
        yearWheel.setCyclic(true);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.addChangingListener(this);
        monthWheel.setCyclic(true);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.addChangingListener(this);
        dayWheel.setCyclic(true);
    }

	@Override
	public final void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The month number is taken from the adapter item, not the wheel position, because
		// positions shift when a leap month is inserted. The day is the wheel position plus one.
		LunarItem item = monthAdapter.getItem(monthWheel.getCurrentItem());
        int month = item.month;
        setDate(leapWheel.getCurrentItem(), yearWheel.getCurrentItem() + 1901, month, dayWheel.getCurrentItem() + 1);
	}
	
	public final void setDate(int index, int year, int month, int day) {
        leapWheel.setCurrentItem(index);
        yearWheel.setCurrentItem(year - 1901);
        
        int leapMonth = LunarCalendar.getLeapMonth(year);
        boolean isleap = false;
        // A month above 12 counts as leap only if month - 12 equals that year's leap month. For
        // example, 16 is leap in a year whose leap month is 4.
        if(month > 12) {
            if(month - 12 == leapMonth) {
                isleap = true;
            }
        }
        int maxDay = -1;
        if (index == 0) {
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			// 先设为1日，避免切换月份时日期溢出到下个月
			calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
			calendar.set(java.util.Calendar.YEAR, year);
			// Calendar months are zero-based, hence month - 1. For example, year 2000 and month 2
			// give a maximum of 29 days.
			calendar.set(java.util.Calendar.MONTH, month - 1);
			maxDay = calendar
					.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            // Type 0 shows only the regular months, so any leap entry is removed from the adapter.
            monthAdapter.clearLeapMonth();
		} else {
            monthAdapter.setLeapMonth(leapMonth);
			// The month passed on is leapMonth + 12 for a leap month, otherwise month with 12
			// subtracted when above 12. For example, 16 in a year whose leap month is 5 is not
			// leap and becomes 4.
			maxDay = LunarCalendar.getMonthDays(year, isleap ? leapMonth + 12 : (month > 12 ? month - 12 : month));
		}
		
        // The position is looked up after the adapter's leap month was set or cleared, so it
        // matches the current month list.
        monthWheel.setCurrentItem(monthAdapter.getPosition(month));
        
        // The day is clamped to the month's length; day 31 in a 30-day month becomes 30.
        if (day > maxDay) {
        	day = maxDay;
        }
        
        if (maxDay != -1) {
        	// Copies the first maxDay labels, so the source array needs at least that many
        	// entries; dayNumbers has 31.
        	String[] dayStringRep = new String[maxDay];
        	System.arraycopy(index == 0 ? dayNumbers : dayNames, 0,
        			dayStringRep, 0, dayStringRep.length);
        	dayAdapter.setItems(dayStringRep);
        } else {
            Object[] args = new Object[] { index, year, month, day };
        }
        // Day wheel positions are zero-based, so day 1 is position 0.
        dayWheel.setCurrentItem(day - 1);
	}

    /**
     * The external listener is added alongside this picker's own, so it runs on every wheel's
     * change.
     */
    public final void setOnDateChangedListener(WheelView.OnWheelChangedListener mOnDateChangedListener) {
        leapWheel.addChangingListener(mOnDateChangedListener);
        yearWheel.addChangingListener(mOnDateChangedListener);
        monthWheel.addChangingListener(mOnDateChangedListener);
        dayWheel.addChangingListener(mOnDateChangedListener);
    }

    public final int getLeapIndex() {
        return leapWheel.getCurrentItem();
    }

    public final int getYear() {
        return yearWheel.getCurrentItem() + 1901;
    }

    public final int getMonth() {
        // Returns the encoded month, which can be 13 or higher for a leap month.
        return monthAdapter.getItem(monthWheel.getCurrentItem()).month;
    }

    public final int getDay() {
        return dayWheel.getCurrentItem() + 1;
    }

    @Override
    public final void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public final void onScrollingFinished(WheelView wheel) {
        // Same recomputation as onChanged, applied again once a fling or drag settles.
        LunarItem item = monthAdapter.getItem(monthWheel.getCurrentItem());
        int month = item.month;
        setDate(leapWheel.getCurrentItem(), yearWheel.getCurrentItem() + 1901, month, dayWheel.getCurrentItem() + 1);
    }
}
