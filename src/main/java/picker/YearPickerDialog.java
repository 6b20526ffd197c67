/*
 * A dialog built in code that shows one year's label and a pay button; a click buys that year for
 * the person's contact through the PayHelper set on it. Call setYear and setPayHelper before
 * showing it. Forward the host's activity results to handleActivityResult so the PayHelper sees
 * the pay page's answer.
 */
package picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.pay.PayHelper;

/**
 * Offers the reading of a locked year for sale: shows the year and starts its purchase through the
 * PayHelper.
 */
public class YearPickerDialog extends Dialog {

    private final ZiWeiPersonWrap personWrap;
    private final TextView yearText;
    private final Button payButton;
    private PayHelper payHelper;
    private int year;

    public YearPickerDialog(Activity activity, ZiWeiPersonWrap personWrap) {
        super(activity);
        this.personWrap = personWrap;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, e.g. 32 at density 2; the cast truncates any fraction.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        yearText = new TextView(activity);
        payButton = new Button(activity);
        payButton.setId(R.id.elrevan_plug_analysis_pay);
        payButton.setText(R.string.elrevan_plug_pay_button_multi_text);
        // The dialog closes on every click; without a PayHelper nothing is bought.
        payButton.setOnClickListener(v -> {
            if (payHelper != null) {
                // Uses the year last set, which is 0 before any setYear.
                payHelper.payYear(this.personWrap.getContactId(), year);
            }
            dismiss();
        });
        layout.addView(yearText);
        layout.addView(payButton);
        setContentView(layout);
    }

    public void setPayHelper(PayHelper payHelper) {
        this.payHelper = payHelper;
    }

    public void setYear(int year) {
        this.year = year;
        yearText.setText(getContext().getString(R.string.elrevan_plug_liunian_years, year));
    }

    public int getYear() {
        return year;
    }

    /**
     * Still works after dismiss, because the host keeps this object and its PayHelper.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (payHelper != null) {
            payHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
