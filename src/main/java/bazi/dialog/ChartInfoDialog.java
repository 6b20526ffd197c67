/*
 * Shows one explanation text from a string array resource in a plain dialog. The constructor makes
 * a padded TextView the dialog's only content, and setIndex picks which array entry it shows.
 */
package bazi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;

/** Explains one cell group of the natal chart (ten gods, hidden stems, nayin, stages, ...). */
public class ChartInfoDialog extends Dialog {
    private final TextView textView;

    public ChartInfoDialog(Context context) {
        super(context);
        textView = new TextView(context);
        // Turns 16 density-independent pixels into device pixels, truncated to an int; at density
        // 2.0 this gives 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        setContentView(textView);
    }

    /** Shows entry index of the explanations (0 ten gods ... 7 zodiac). */
    public void setIndex(int index) {
        String[] texts = getContext().getResources().getStringArray(R.array.eightcharacters_bazi_introductions);
        // An index outside the array leaves the current text as it was instead of throwing.
        if (index >= 0 && index < texts.length) {
            textView.setText(texts[index]);
        }
    }
}
