/*
 * Builds a single text view from the intent's birth data. A Calendar for the birth moment goes to
 * BaziCalculator, which returns four pillar indices. Their ganzhi and nayin names and the five
 * element counts then fill one formatted string resource.
 */
package oms.mmc.fortunetelling.fate.zhouyibazi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.enter.bazicesuan.R;

import bazi.calculator.BaziCalculator;

import java.util.Calendar;

import jason.base.plug.ThemeControlActivity;

/**
 * The analysis of one person: the four pillars with their nayin and the five elements' counts.
 * Extras: year, month, day (a solar date; dayType only tells how it was shown), hour (the two-hour
 * period index, 0 = zi), sex (0 man, 1 woman) and name.
 */
public class BaZi2 extends ThemeControlActivity {

	TextView chartText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Calendar birth = Calendar.getInstance();
		// clear() drops the current time's seconds and milliseconds, so only the fields set below
		// count.
		birth.clear();
		// Calendar months start at 0, hence month - 1. The period index times 2 gives the hour the
		// period starts: index 3 gives 06:00 and index 0 gives 00:00.
		birth.set(intent.getIntExtra("year", 0), intent.getIntExtra("month", 1) - 1, intent.getIntExtra("day", 1),
				intent.getIntExtra("hour", 0) * 2, 0);
		int[] pillars = BaziCalculator.pillars(birth);
		int[] counts = BaziCalculator.wuxingCounts(pillars);
		// Sex 0 picks the male string, and any other value picks the female one.
		String sex = getString(intent.getIntExtra("sex", 0) == 0 ? R.string.bazi_male : R.string.bazi_female);
		chartText = new TextView(this);
		chartText.setTextSize(18);
		// The format receives, in order: name, sex, the four pillars' ganzhi, their four nayin,
		// then the five counts.
		chartText.setText(getString(R.string.bazi_analysis_text, intent.getStringExtra("name"), sex,
				BaziCalculator.ganzhi(pillars[0]), BaziCalculator.ganzhi(pillars[1]),
				BaziCalculator.ganzhi(pillars[2]), BaziCalculator.ganzhi(pillars[3]),
				BaziCalculator.nayin(pillars[0]), BaziCalculator.nayin(pillars[1]),
				BaziCalculator.nayin(pillars[2]), BaziCalculator.nayin(pillars[3]),
				counts[0], counts[1], counts[2], counts[3], counts[4]));
		setContentView(chartText);
	}
}
