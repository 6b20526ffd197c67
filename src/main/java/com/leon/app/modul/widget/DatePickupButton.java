/*
 * Button that shows a date and opens a DateSelectDialog when clicked; it starts with today's date
 * in mode 0. Months are 1-based. setDate stores the date, formats the text and notifies the
 * listener. The dialog reports a selection back through ButtonDateListener.
 */
package com.leon.app.modul.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.leon.app.DateSelectDialog;
import com.leon.app.OnDateSelectedListener;
import com.leon.util.CalendarConverter;
import com.leon.util.ConvertedDate;

import java.util.Calendar;

public class DatePickupButton extends Button implements View.OnClickListener {
	public interface OnDateChangedListener {
		void onDateChanged(DatePickupButton picker);
	}

	public DatePickupButton(Context context) {
		super(context);
		init();
	}

	public DatePickupButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DatePickupButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnClickListener(this);
		// Calendar.MONTH is 0-based, so adding 1 gives 1..12.
		mode = 0;
		Calendar c = Calendar.getInstance();
		setDate(mode, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Still null while init runs from the constructor, so the setDate call there notifies no one.
	 */
	private OnDateChangedListener dateListener;
	private DateSelectDialog dialog;

	final void notifyDateChanged() {
		if (dateListener != null) {
			dateListener.onDateChanged(this);
		}
	}

	int year, month, day;
	// 0 : the date is shown as entered
	// 1 : the date is shown converted by CalendarConverter
	int mode;

	public final int getMode() {
		return mode;
	}

	/**
	 * Mode 0 takes the month name from index month - 1, so month 3 uses months[2]. Any other mode
	 * is stored as 1 and the date is passed through CalendarConverter.
	 */
	public final void setDate(int mode, int year, int month, int day) {
		this.mode = mode;
		this.year = year;
		this.month = month;
		this.day = day;
		String text;
		if (this.mode == 0) {
			text = getContext()
					.getString(
							WidgetStrings.dateFormat,
							this.year,
							getResources().getStringArray(WidgetArrays.months)[this.month - 1],
							String.valueOf(this.day));
		} else {
			this.mode = 1;
			Calendar c = Calendar.getInstance();
			// Calendar expects a 0-based month, hence month - 1.
			c.set(year, month - 1, day);
			ConvertedDate date = CalendarConverter.convert(c);
			text = ConvertedDate.format(getContext(), date);
		}
		setText(text);
		// Fires on every call, even when the date is unchanged.
		notifyDateChanged();
	}

	public final void setOnDateChangedListener(OnDateChangedListener dateListener) {
		this.dateListener = dateListener;
	}

	public final int getYear() {
		return year;
	}

	public final int getMonth() {
		return month;
	}

	public final int getDay() {
		return day;
	}

	private OnDateSelectedListener dialogListener = new ButtonDateListener(this);

	@Override
	public void onClick(View v) {
		// The dialog is created on the first click and reused afterwards, reset to the current
		// values each time.
		if (dialog == null) {
			dialog = new DateSelectDialog(getContext(), dialogListener,
					mode, year, month, day);
		} else {
			dialog.setDate(mode, year, month, day);
		}
		dialog.show();
	}
}
