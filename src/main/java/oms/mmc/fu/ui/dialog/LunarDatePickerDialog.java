/*
 * Wraps a LunarDatePicker in a dialog that switches between solar (type 0) and lunar (type 1)
 * display through two buttons. The constructor sizes the window, wires the buttons, hides the
 * picker's type wheel and starts at the current time. On confirm it builds display text, turns a
 * lunar pick back into a solar date, and passes the result to OnDateConfirmListener. The scroll
 * callbacks are registered but do nothing.
 */
package oms.mmc.fu.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.fu.view.LunarDatePicker;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarCalendar;
import calendar.DateFormatUtils;
import oms.mmc.util.UrlBuilder;
import oms.mmc.util.ViewUtils;
import oms.mmc.widget.BaseDialog;
import oms.mmc.widget.WheelView;

public class LunarDatePickerDialog extends BaseDialog implements WheelView.OnWheelScrollListener {
    private LunarDatePicker datePicker;
    private OnDateConfirmListener listener;
    
    public static interface OnDateConfirmListener {
        void onDateConfirmed(LunarDatePicker picker, int type, int year, int month, int day, int hour, String displayText);
    }
    
    
    @Override
    public void onScrollingStarted(WheelView wheel) {
        
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        
    }

	/**
	 * The leap month sits in the month sequence as an extra slot right after the month it repeats.
	 * For example, with leapMonth 4, month 5 is the leap 4th month, month 6 becomes the 5th month
	 * and month 3 is unchanged. A leapMonth of 0 leaves the month as is.
	 */
	public String formatDate(int year, int month, int day, int leapMonth) {
		boolean isleap = leapMonth != 0 && month == leapMonth + 1;
		if (leapMonth != 0 && month > leapMonth)
			month -= 1;

		return DateFormatUtils.formatLunarDate(getContext(), year, month, day, isleap);
	}

    /**
     * Type 0 passes the values straight to the picker. Any other type first converts the solar
     * date to lunar; the month is reduced by 1 because GregorianCalendar months start at 0. Minute
     * and second are not passed on.
     */
    public void setPickerDate(int type, int dateym, int datem, int dated, int timeh, int timem, int times) {
        Lunar lunar;
        LunarDatePicker picker;
        if (type==0) {
            picker = datePicker;
        } else {
            lunar = LunarCalendar.solarToLunar(new java.util.GregorianCalendar(dateym, datem - 1, dated));
            picker = datePicker;
            dateym = lunar.getLunarYear();
            datem = lunar.getLunarMonth();
            dated = lunar.getLunarDay();
        }
        picker.updateDate(type, dateym, datem, dated, timeh);
    }
    
    public void setDateFromCalendar(int type, Calendar cal) {
        int dateym = cal.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, so 1 is added to give the 1 to 12 month that setPickerDate
        // expects.
        int datem = cal.get(Calendar.MONTH) + 1;
        int dated = cal.get(Calendar.DAY_OF_MONTH);
        int timeh = cal.get(Calendar.HOUR_OF_DAY);
        int timem = cal.get(Calendar.MINUTE);
        int times = cal.get(Calendar.SECOND);
        setPickerDate(type, dateym, datem, dated, timeh, timem, times);
    }

    public LunarDatePickerDialog(final Context context, int type, final OnDateConfirmListener listener) {
        super(context, R.style.OMSMMCDialog);      
        setContentLayout(oms.mmc.fu.R.layout.fy_layout_fu_dialog_datepicker);
        // The width is adjusted only when the context is an Activity: display width minus 10dp in
        // pixels. For example, 1080 px at density 3 gives 1050.
        if (context instanceof Activity) {
            Display d = ((Activity)context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            int margin = UrlBuilder.dipToPx(context, 10.0F);
            params.width = d.getWidth() - margin;
            getWindow().setAttributes(params);
        }
        
        View.OnClickListener olistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == oms.mmc.fu.R.id.fy_fu_dialog_picker_lunar) {
                    // Both mode buttons keep the current year, month, day and hour and only change
                    // the type the picker renders them in.
                    datePicker.updateDate(1, datePicker.getYear(), datePicker.getMonthOfYear(), datePicker.getDayOfMonth(), datePicker.getHourOfDay());
                } else if (v.getId() == oms.mmc.fu.R.id.fy_fu_dialog_picker_solar) {
                    datePicker.updateDate(0, datePicker.getYear(), datePicker.getMonthOfYear(), datePicker.getDayOfMonth(), datePicker.getHourOfDay());
                } else if (v.getId() == oms.mmc.fu.R.id.fy_fu_dialog_picker_confirm) { // 确认
                    dismiss();
                    int timeh = datePicker.getHourOfDay();
                    int type = datePicker.getType();
                    int dateym = datePicker.getYear();
                    int datem = datePicker.getMonthOfYear();
                    int dated = datePicker.getDayOfMonth();
                    String displayText = null;
	                // Type 0 passes the picked solar values unchanged. A type other than 0 or 1
	                // leaves displayText null.
	                if (type == 0) {
	                    displayText = DateFormatUtils.formatSolarDate(getContext(), dateym, datem, dated);
	                } else if (type == 1) {
	                    boolean isleap = false;
	                    int leap = LunarCalendar.getLeapMonth(dateym);
	                    // Example with leap month 4: a picked month 4 becomes 5 and is marked
	                    // leap, month 5 becomes 6, and month 3 stays 3. formatDate then receives
	                    // these shifted values.
	                    if (leap != 0 && datem >= leap) datem++;
	                    if (leap > 0)
	                        if (datem == leap + 1) isleap = true;   // 通过自增后的date判断是否是闰月
	                    displayText = formatDate(dateym, datem, dated, leap);
	                    if (leap != 0 && datem > leap) {    // 使用自增后的date减回去了
	                        datem -= 1;
	                    }
	                    // After being shifted back, a leap month is passed to lunarToSolar as
	                    // month plus 12. For example, the leap 4th month becomes 16.
	                    if (isleap) datem +=12;
	                    Calendar cal = LunarCalendar.lunarToSolar(dateym, datem, dated);
	                    dateym = cal.get(Calendar.YEAR);
	                    datem = cal.get(Calendar.MONTH) + 1;
	                    dated = cal.get(Calendar.DAY_OF_MONTH);
	                    // Odd hours are moved up to the next even hour, so 3 becomes 4; this
	                    // happens only for lunar picks.
	                    if (timeh % 2 != 0) timeh += 1;
	                }
	                // For type 1 the listener receives the converted solar year, month and day,
	                // not the lunar values shown in displayText. The listener is called without a
	                // null check.
	                listener.onDateConfirmed(datePicker, type, dateym, datem, dated, timeh, displayText);
                }
            }
        };
        
        View v = getContentView();
        ViewUtils.findViewFromViewAndSetClick(v, oms.mmc.fu.R.id.fy_fu_dialog_picker_lunar, olistener);
        ViewUtils.findViewFromViewAndSetClick(v, oms.mmc.fu.R.id.fy_fu_dialog_picker_solar, olistener);
        ViewUtils.findViewFromViewAndSetClick(v, oms.mmc.fu.R.id.fy_fu_dialog_picker_confirm, olistener);
        datePicker = (LunarDatePicker) ViewUtils.findViewFromView(v, oms.mmc.fu.R.id.fy_fu_dialog_lunarpicker);
        // With the type wheel hidden, the type changes only through the lunar and solar buttons.
        datePicker.getTypeWheelView().setVisibility(View.GONE);
        
        this.listener = listener;
        // The current time is read as a solar date and converted to lunar when type is not 0.
        setDateFromCalendar(type, Calendar.getInstance());
        datePicker.addScrollListener(this);
    }

}
