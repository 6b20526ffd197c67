/*
 * A saved person as a list row through PersonItem. Name, sex and database id are fixed at
 * construction. The birth fields and a display date text are set afterwards through setters.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.content.Context;

import com.leon.app.modul.widget.PersonItem;

/**
 * One saved person of the plugin's list: the birth data as entered (a solar date, dayType only
 * says how it was shown), time as the index of the two-hour period.
 */
public class PersonInfo implements PersonItem {
	private final String name;
	private final int sex;
	/**
	 * The database row id; RemovePersonListener deletes by it through the _id column.
	 */
	private final int id;
	/**
	 * The birth fields stay 0 until their setters run. The constructor never takes them.
	 */
	private int year;
	private int month;
	private int day;
	private int time;
	private int dayType;
	/**
	 * Not set by the constructor, so it stays null until setDateText is called.
	 */
	private String dateText;

	/** The context and note are not kept: rows show only the name. */
	public PersonInfo(Context context, String name, int sex, String note, int id) {
		this.name = name;
		this.sex = sex;
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	/** The gender as stored: 1 for the first choice of the input screen, 0 for the other. */
	public int getSex() {
		return sex;
	}

	public int getId() {
		// The key a delete is matched on, sent as text in the _id selection.
		return id;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getDayType() {
		return dayType;
	}

	public void setDayType(int dayType) {
		this.dayType = dayType;
	}

	public String getDateText() {
		return dateText;
	}

	public void setDateText(String dateText) {
		this.dateText = dateText;
	}
}
