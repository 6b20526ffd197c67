/*
 * Builds today's suitable and unsuitable activity text from an almanac engine. getHuangLiText
 * reads an integer from a string resource and initialises the almanac. It then creates a reader
 * whose data files come from entries of an asset archive, and queries it for the current date.
 * Each result arrives either as a '#'-separated string or as an enum marker, which yiJiName turns
 * into a fixed phrase. The class also holds static lookup tables.
 */
package app.lorneto;

import android.content.Context;

import com.velviria.alg.huangli.core.HuangLi;
import com.velviria.alg.huangli.core.HuangLiFactory;

import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import almanac.AlmanacInitializer;
import assets.AssetLoader;
import oms.mmc.app.baziyunshi.R;
import resource.ResourceUtils;

public class HuangLiUtils {
	/**
	 * Calendar months are zero-based, so month 0 makes this 1 January 1901.
	 */
	public static final Calendar BASE_DATE = new GregorianCalendar(1901, 0, 1);
	private static final int[] DIGITS = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	private static final int[] SCORES_A = new int[] { 95, 90, 85, 80, 75, 70, 55, 50 };
	private static final int[] MONTH_FLAGS = new int[] { 0, 0, 1, 1, 0, 0, 1, 0, 1, 1, 0, 1 };

	static final int[][] PAIR_MAP =    {{0, 1, 3, 2, 5, 4, 7, 6, 9, 8},
			{ 1, 0, 2, 3, 4, 5, 6, 7, 8, 9 }, { 9, 8, 0, 1, 3, 2, 5, 4, 7, 6 },
			{ 8, 9, 1, 0, 2, 3, 4, 5, 6, 7 }, { 7, 6, 9, 8, 0, 1, 3, 2, 5, 4 },
			{ 6, 7, 8, 9, 1, 0, 2, 3, 4, 5 }, { 5, 4, 7, 6, 9, 8, 0, 1, 3, 2 },
			{ 4, 5, 6, 7, 8, 9, 1, 0, 2, 3 }, { 3, 2, 5, 4, 7, 6, 9, 8, 0, 1 },
			{ 2, 3, 4, 5, 6, 7, 8, 9, 1, 0 } };

	private static int[][] SCORE_MATRIX = {
			{ 85, 50, 85, 95, 85, 55, 75, 50, 95, 50 },
			{ 85, 50, 55, 95, 50, 50, 75, 75, 85, 50 },
			{ 85, 75, 50, 90, 80, 95, 55, 55, 90, 75 },
			{ 90, 70, 80, 95, 95, 95, 90, 50, 95, 50 },
			{ 95, 85, 75, 95, 95, 85, 95, 90, 95, 75 },
			{ 85, 50, 90, 95, 90, 95, 80, 85, 95, 55 },
			{ 95, 85, 50, 95, 95, 95, 90, 55, 95, 55 },
			{ 85, 80, 50, 80, 95, 80, 50, 50, 95, 80 },
			{ 90, 90, 50, 95, 55, 90, 95, 95, 85, 85 },
			{ 85, 50, 55, 55, 98, 95, 80, 50, 80, 55 } };

	private static final int[][] STEM_MAP = {
			{ 1, 1, 4, 4, 5, 5, 3, 3, 2, 2 },
			{ 3, 3, 2, 2, 1, 1, 5, 5, 4, 4 } };

	private static final int[] BRANCH_A = {1, 1, 2, 2, 5, 5, 4, 4, 3, 3};
	private static final int[] BRANCH_B = {2, 2, 1, 1, 4, 4, 5, 5, 3, 3};

	public static String[] getHuangLiText(final Context context) {
		// Slot 0 gets the suitable text and slot 1 the unsuitable text; with a null context both
		// slots stay null.
		String[] data = new String[2];

		// Calendar.getInstance() gives the current date and time in the default time zone, so the
		// result always describes today.
		Calendar calendar = Calendar.getInstance();
		if (context != null) {
			// The resource text must parse as an integer, otherwise NumberFormatException
			// propagates; the number is the first argument to the factory.
			int dd = Integer.parseInt(ResourceUtils.getString(context, R.string.eightcharacters_data_jianfanti));
			AlmanacInitializer.init(context);
			HuangLi huangli = HuangLiFactory.create(dd, new HuangLiFactory.DataProvider() {
				@Override
				public InputStream open(String fileName) {
					// Any failure to open an entry is swallowed, and the factory receives null for
					// that file name.
					InputStream is = null;
					try {
						is = AssetLoader.openEntry(context, "data_hlwfestival.dt", fileName);
					} catch (Exception ex) {
					}
					return is;
				}
			}).getHuangLi(calendar);

			Object y = huangli.yidata;
			Object yext = huangli.yidataExt;
			Object j = huangli.jidata;

			// 处理宜、忌
			String yts = "";
			String jts = "";
			if (y instanceof String) {
				// String form: '#' separators become the Chinese list comma, so "A#B" becomes
				// "A、B".
				yts = ((String) y).replace("#", "、");
			} else if (y instanceof HuangLiFactory.YIJI) {
				// Enum form: yts is still empty at this point, so += simply sets the phrase.
				yts += yiJiName((HuangLiFactory.YIJI) y);
			}
			// RUZHAI is appended as one more item with a leading separator; any other YI_EXT value
			// adds nothing.
			if (yext != null && yext instanceof HuangLiFactory.YI_EXT) {
				HuangLiFactory.YI_EXT ext = (HuangLiFactory.YI_EXT) yext;
				switch (ext) {
					case RUZHAI:
					{
						yts += "、入宅";
						break;
					}
				}
			}
			if (j instanceof String) {
				jts = ((String) j).replace("#", "、");
			} else if (j instanceof HuangLiFactory.YIJI) {
				// The unsuitable side has no extra marker, so only the string or enum form
				// applies.
				jts = yiJiName((HuangLiFactory.YIJI) j);
			}

			data[0] = yts;
			data[1] = jts;
		}
		return data;
	}

	/**
	 * Maps the four special markers to fixed phrases; any other YIJI value yields an empty string.
	 */
	private static String yiJiName(HuangLiFactory.YIJI y) {
		String tf = "";
		switch (y) {
			case BUYI:
				tf = "大事不宜";
				break;
			case SUIPO:
				tf = "日值岁破";
				break;
			case SHANGSHUO:
				tf = "日值上朔";
				break;
			case WUYONG:
				tf = "大事勿用";
				break;
		}
		return tf;
	}
}
