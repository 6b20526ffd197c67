/*
 * Turns a date picked in a PickerPopup into a Calendar, a Lunar and a display string, then hands
 * all three to the onDateSelected hook for subclasses. showPicker or showPickerView opens the
 * popup and stores the picker mode. The popup reports back through onDatePicked, which passes that
 * stored mode on, so each selection belongs to the latest showPickerView call.
 */
package app.almanac.zeri;

import app.base2.ThemedBaseFragment;
import app.util.DateUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velviria.alg.lunar.Lunar;
import com.velviria.alg.lunar.LunarConverter;
import com.velviria.huangli.R;
import com.velviria.huangli.customview.DatePickerView;
import com.velviria.huangli.customview.PickerPopup;

import java.util.Calendar;

public class AlmanacDatePickerFragment extends ThemedBaseFragment implements PickerPopup.PickerListener {
    private PickerPopup pickerView;
    private int pickerMode;
    private long pickerFlags;

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return null;
    }

    @Override
    public void onDatePicked(DatePickerView v, int calendarType, int year, int month, int day, int hour, int minute, String second) {
        // Years outside 1901 to 2048 inclusive get a toast and no callback; 1900 or 2049 stop
        // here.
        if(year > 2048 || year < 1901) {
            Toast.makeText(getActivity(), R.string.almanac_zeri_start_error_tips2, android.widget.Toast.LENGTH_LONG).show();
            return;
        }
        String dateStr = null;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        Lunar lunar;
        // calendarType 1 is read as a solar date and any other value as lunar; month is 1-based,
        // hence month-1 for Calendar.
        if (1 == calendarType) {
            calendar.set(year, month-1, day, hour, minute);
            lunar = LunarConverter.solarToLunar(calendar);
            dateStr = getResources().getString(R.string.alc_base_date_format_ymd, ""+year, DateUtil.padZero(month), DateUtil.padZero(day));
        } else {
            boolean isLeap = false;
            // In a year with a leap month the picker has an extra slot right after it: with leap
            // month 4, picked month 5 is the leap fourth month and picked month 6 becomes month 5.
            int leapMonth = LunarConverter.getLeapMonth(year);
            if (leapMonth > 0 && month == leapMonth + 1) {
                isLeap = true;
            }
            if (leapMonth != 0 && month > leapMonth) {
                month -= 1;
            }
            // 闰月以月份加 12 表示
            calendar = LunarConverter.lunarToSolar(year, (isLeap) ? month + 12 : month, day, hour);
            lunar = LunarConverter.solarToLunar(calendar);
            // Both arrays are zero-based, so month and day must be 1-based and in range; the leap
            // month shows the normal month name plus the leap prefix.
            String[] months = getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_month);
            String[] days = getResources().getStringArray(oms.mmc.R.array.oms_mmc_lunar_day);
            String ms = months[month - 1];
            if (isLeap) {
                ms = getResources().getString(R.string.alc_lunar_text) + ms;
            }

            dateStr = getResources().getString(R.string.almanac_calendar_year_month_day_lunar, year,  ms, days[day - 1]);
        }
        onDateSelected(calendarType, pickerMode, dateStr, calendar, lunar);
    }

    protected void onDateSelected(int calendarType, int pickerMode, String selectDate, Calendar selectCal, Lunar selectLunar) {
    }

    protected void showPicker(Calendar cal, int pickerMode) {
        // 日期选择器的默认字段掩码
        showPickerView(cal, 1048320L, pickerMode);
    }

    /**
     * The popup is reused while the flags stay the same and rebuilt when they change; the mode is
     * saved because onDatePicked reads it later.
     */
    protected void showPickerView(Calendar cal, long mDateFlags, int pickerMode) {
        if (pickerView == null || mDateFlags != pickerFlags) {
            pickerView = new PickerPopup(getActivity(), mDateFlags, this);
        }
        this.pickerMode = pickerMode;
        pickerFlags = mDateFlags;
        pickerView.show(getActivity().getWindow().getDecorView(), 0, cal);
    }
}
