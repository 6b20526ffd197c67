/*
 * Adds no behaviour to LiuNianDetailActivity. createArgs delegates to the parent, so the extras
 * are the same.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.os.Bundle;

/**
 * The detail screen of the 2016 reading: the year's aspect tabs, as LiuNianDetailActivity shows them.
 */
public class LiuNianDetailActivity2016 extends LiuNianDetailActivity {

	public static Bundle createArgs(String personId, int year) {
		return LiuNianDetailActivity.createArgs(personId, year);
	}
}
