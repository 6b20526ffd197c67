/*
 * Pairs a solar Calendar date with a lunar date supplied by the caller. From the solar date it
 * derives 60-cycle stem/branch indices for year, month and day. It also renders lunar month, day,
 * zodiac animal and year name as Chinese text. set(...) must run before the getters; the cyclical
 * indices come from solar-term day lookups on one shared UTC calendar.
 */
package oms.mmc.push.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Lunar {
	public static final String[] chineseNumber = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
	private static final int[] solarTermInfo = { 0, 21208, 42467, 63836, 85337, 107014, 128867, 150921, 173149, 195551, 218072, 240693, 263343,
		285989, 308563, 331033, 353350, 375494, 397447, 419210, 440795, 462224, 483532, 504758 };
	private static GregorianCalendar utcCal = null;

	/**
	 * Both locks keep the clear/set/read sequence on the shared calendar from interleaving between
	 * threads.
	 */
	public static synchronized long UTC(int year, int month, int date, int hrs, int min, int sec) {
		makeUTCCalendar();
		synchronized (utcCal) {
			utcCal.clear();
			utcCal.set(year, month, date, hrs, min, sec);
			return utcCal.getTimeInMillis();
		}
	}

	/**
	 * num%10 picks the stem and num%12 the branch; for example, 13 gives 丁丑. A negative num would
	 * index out of bounds.
	 */
	private static final String cyclicalm(int num) {
		String[] Gan = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
		String[] Shu = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
		return new StringBuilder().append(Gan[num % 10]).append(Shu[num % 12]).toString();
	}

	/**
	 * For day 15, n=4, so the result is 十 + 五; days 20 and 30 become 二十 and 三十. Days above 30 give
	 * "".
	 */
	public static String getChinaDayString(int day) {
		String[] chineseTen = { "初", "十", "廿", "卅" };
		int n = day % 10 == 0 ? 9 : day % 10 - 1;
		if (day > 30) {
			return "";
		}
		if (day == 10) {
			return "初十";
		} else if (day == 20 || day == 30) {
			return chineseNumber[day / 10 - 1] + "十";
		} else {
			return (new StringBuilder()).append(chineseTen[day / 10]).append(chineseNumber[n]).toString();
		}
	}

	private static int getSolarTermDay(int y, int n) {
		// The term's table entry is in minutes (hence ×60000), added to (y-1900) fixed year
		// lengths in ms, then offset from a base instant.
		long millis = ((Long.valueOf(31556925974L).longValue() * (y - 1900)) + (solarTermInfo[n] * 60000L));
		long l = UTC(1900, 0, 6, 2, 5, 0) + millis;
		Date date = new Date(l);
		return getUTCDay(date);
	}

	public static synchronized int getUTCDay(Date date) {
		makeUTCCalendar();
		synchronized (utcCal) {
			utcCal.clear();
			utcCal.setTimeInMillis(date.getTime());
			// Field 5 is Calendar.DATE, so this returns the day of month in UTC.
			return utcCal.get(5);
		}
	}

	private static synchronized void makeUTCCalendar() {
		if (utcCal == null) {
			utcCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		}
	}

	private boolean isLeap;

	private boolean isLeapYear;

	private boolean leap = false;
	private int lunarDay;
	private int lunarMonth;
	private int lunarYear;
	private Calendar solar;
	private int solarDay;
	private int solarMonth;
	private int solarYear;

	private int cyclicalYear = 0;// 干支年

	private int cyclicalMonth = 0;// 干支月

	private int cyclicalDay = 0;// 干支日

	private int maxDayInMonth = 29;

	public final String animalsYear() {
		final String[] Animals = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
		// Years below 4 give a negative index; a year of 16 maps to 0, which is 鼠.
		return Animals[(getLunarYear() - 4) % 12];
	}

	public final int animalsYearInNum() {
		return new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }[(getLunarYear() - 4) % 12];
	}

	public final String cyclical() {
		// The +36 offset makes year 1900 index 36, which is 庚子.
		int num = getLunarYear() - 1900 + 36;
		return cyclicalm(num);
	}

	public int getCyclicalDay() {
		return this.cyclicalDay;
	}

	public int getCyclicalMonth() {
		return this.cyclicalMonth;
	}

	public int getCyclicalYear() {
		return this.cyclicalYear;
	}

	private void getCyclicalData() {
		int y;
		// solarMonth is 0-based, so the year index advances only from February's term-2 day
		// onward; January, and February before that day, use the previous year.
		int term2 = getSolarTermDay(solarYear, 2);
		y = (solarMonth > 1 || (solarMonth == 1 && solarDay >= term2)) ? ((solarYear - 1900 + 36) % 60) : ((solarYear - 1900 + 36 - 1) % 60);

		// Index solarMonth*2 picks this month's even-numbered term; dates before it use +12 and
		// dates on or after it use +13.
		int term = getSolarTermDay(solarYear, solarMonth * 2);
		int m = solarDay < term ? ((solarYear - 1900) * 12 + solarMonth + 12) % 60 : ((solarYear - 1900) * 12 + solarMonth + 13) % 60;

		Date date = new Date(UTC(solarYear, solarMonth, solarDay, 0, 0, 0));
		// Whole UTC days since the epoch, shifted by fixed offsets; the result is reduced mod 60
		// below.
		int res = (int) (date.getTime() / 86400000L + 25567) + 10;
		int d = res % 60;

		this.cyclicalYear = y;
		this.cyclicalMonth = m;
		this.cyclicalDay = d;
	}

	public static int getDiZhiIndex(int n) {
		return n % 12;
	}

	public static int getTianGanIndex(int n) {
		return n % 10;
	}

	public int getLunarDay() {
		return lunarDay;
	}

	public int getLunarMonth() {
		// Months above 12 encode a leap month. The first call subtracts 12 and sets leap, so later
		// calls see the reduced value.
		if (lunarMonth > 12) {
			lunarMonth -= 12;
			leap = true;
		}
		return lunarMonth;
	}

	public int getLunarYear() {
		return lunarYear;
	}

	public void set() {
	}

	/**
	 * Calendar fields 1, 2 and 5 are YEAR, the 0-based MONTH and DAY_OF_MONTH.
	 */
	public void set(Calendar solar, int lunarYear, int lunarMonth, int lunarDay) {
		this.solar = solar;
		this.lunarYear = lunarYear;
		this.lunarMonth = lunarMonth;
		this.lunarDay = lunarDay;

		solarYear = this.solar.get(1);
		solarMonth = this.solar.get(2);
		solarDay = this.solar.get(5);

		getCyclicalData();
	}

	@Override
	public String toString() {
		// This call must come first so leap is already set when the prefix is chosen below.
		getLunarMonth();
		return new StringBuilder().append(leap ? "闰" : "").append(chineseNumber[getLunarMonth() - 1]).append("月").append(getChinaDayString(getLunarDay())).toString();
	}
}
