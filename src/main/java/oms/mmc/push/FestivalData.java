/*
 * Holds one solar date and its lunar equivalent, and looks up festival names for that date in
 * string tables loaded from app resources. set() must be called first: it stores the date,
 * converts it with LeonLunarCalendar into lyear, lmonth and lday, and clears the cached names.
 * Each getter scans its table for entries whose first four characters are two two-digit numbers,
 * takes the name from index 5 on, and keeps the last match.
 */
package oms.mmc.push;

import android.content.Context;

import java.util.Calendar;

import oms.mmc.push.util.LeonLunarCalendar;
import oms.mmc.push.util.Lunar;

public class FestivalData {

	public String[] sFtv = new String[]{};
	public String[] lFtv = new String[]{};
	public String[] wFtv = new String[]{};
	
	// 农历年
	public int lyear;
	// 农历月
	public int lmonth;
	// 农历日
	public int lday;
	// 当前年
	private int currentYear = 1901;
	// 当前月
	private int currentMonth = 1;
	// 当前日
	private int currentDay = 1;
	
	private String solarFestival = "";
	private String lunarFestival = "";
	private String solarTerms = "";
	
	private Context mcontext;
	
	public FestivalData(Context context){
		mcontext = context;
		sFtv = mcontext.getResources().getStringArray(R.array.push_solarFestival);
		lFtv = mcontext.getResources().getStringArray(R.array.push_lunarFestival);
		wFtv = mcontext.getResources().getStringArray(R.array.push_solarFestival2);
	}
	
	// 根据公历计算农历年、月、日
	public void CalculateLunarCalendar2(int currentYear, int currentMonth, int currentDay) {
		Lunar lunar = LeonLunarCalendar.solarToLundar(currentYear, currentMonth, currentDay);
		lyear = lunar.getLunarYear();
		lmonth = lunar.getLunarMonth();
		lday = lunar.getLunarDay();
	}
	
	public String getLunarDayString(){
		String[] strin1 = new String[] { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
		String[] strin2 = new String[] { "初", "十", "廿", "三" };
		int one;
		int two;
		// Example values: lday 15 gives two=1 and one=4, so 十五; lday 21 gives 廿一; 20 and 30 become
		// 二十 and 三十 through strin1; 10 is special-cased to 初十.
		if (lday % 10 == 0) {
			one = 9;
		} else {
			one = lday % 10 - 1;
		}
		two = lday / 10;
		if (lday > 30)
			return "";
		
		if (lday == 10)
			return "初十";
		else if (lday == 20 || lday == 30)
			return strin1[two - 1] + "十";
		else
			return strin2[two] + strin1[one];
	}
	
	public String getLunarFestival() {
		for (int i = 0; i < lFtv.length; i++) {
			if (Integer.parseInt(lFtv[i].substring(0, 2)) == lmonth) {
				if (Integer.parseInt(lFtv[i].substring(2, 4)) == lday) {
					lunarFestival = lFtv[i].substring(5);
				}
			}
		}
		// With no match this returns whatever the field already holds, which set() resets to the
		// empty string.
		return lunarFestival;
	}

	public String getLunarMonthString() {
		String[] strin1 = new String[] { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
		// lmonth must be 1 to 12, so a call before set(), while lmonth is still 0, throws.
		return strin1[lmonth - 1];
	}

	public String getSolarFestival() {
		for (int i = 0; i < sFtv.length; i++) {
			if (Integer.parseInt(sFtv[i].substring(0, 2)) == currentMonth) {
				if (Integer.parseInt(sFtv[i].substring(2, 4)) == currentDay) {
					solarFestival = sFtv[i].substring(5);
				}
			}
		}
		return solarFestival;
	}

	public String getSolarTerms() {
		for (int i = 0; i < SolarTermsTable.length; i++) {
			if (Integer.parseInt(SolarTermsTable[i].substring(0, 2)) == currentMonth) {
				if (Integer.parseInt(SolarTermsTable[i].substring(2, 4)) == currentDay) {
					solarTerms = SolarTermsTable[i].substring(5);
				}
			}
		}
		return solarTerms;
	}

	public String getSpecialFestival() {
		String specialFestival = "";
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence the minus one.
		c.set(currentYear, currentMonth - 1, currentDay);
		for (int i = 0; i < wFtv.length; i++) {
			if (Integer.parseInt(wFtv[i].substring(0, 2)) == currentMonth) {
				// Here the third character is the weekday's occurrence within the month and the
				// fourth is Calendar.DAY_OF_WEEK, so a prefix 0521 matches the second Sunday of
				// May.
				if (Integer.parseInt(wFtv[i].substring(2, 3)) == c.get(Calendar.DAY_OF_WEEK_IN_MONTH)) {
					if (Integer.parseInt(wFtv[i].substring(3, 4)) == c .get(Calendar.DAY_OF_WEEK)) {
						specialFestival = wFtv[i].substring(5);
					}
				}
			}
		}
		return specialFestival;
	}
	

	public void set(int year, int month, int day) {
		solarFestival = "";
		lunarFestival = "";
		solarTerms = "";
		currentYear = year;
		// Callers pass a zero-based month, as Calendar does, and it is stored one-based, so month
		// 0 means January.
		currentMonth = month + 1;
		currentDay = day;
		CalculateLunarCalendar2(year, month + 1, day);
	}

	private String[] SolarTermsTable = new String[]{};
	
	
	public void setSolarFestivals(String[] sFes){
		this.sFtv = sFes;
	}
}
