/*
 * Builds and shows an alert dialog titled with the palace's stem-branch and name, listing its
 * stars separated by two spaces.
 */
package mingpan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import chart.Palace;
import chart.Star;

/**
 * Shows the stars of a palace tapped on the chart; reports RESULT_OK when it is closed.
 */
public class ChartDialog {

    public interface Callback {
        void onDialogResult(int resultCode);
    }

    public static void show(Context context, Palace palace, final Callback callback) {
        StringBuilder text = new StringBuilder();
        for (Star star : palace.getStars()) {
            if (text.length() > 0) text.append("  ");
            text.append(star);
        }
        new AlertDialog.Builder(context)
                .setTitle(palace.getGanZhi() + " " + palace.getName())
                .setMessage(text)
                .setOnDismissListener(dialog -> {
                    // Runs on any dismissal, however the dialog closes; a null callback is allowed
                    // and skipped.
                    if (callback != null) callback.onDialogResult(Activity.RESULT_OK);
                })
                .show();
    }
}
