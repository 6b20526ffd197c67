/*
 * Shows the description layout in the given theme, with an optional close button.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talvavan.mingdeng.R;

/** Explanation of the lamps; with closable true its close button dismisses it. */
public class DescriptionDialog extends Dialog {
    public DescriptionDialog(Context context, int theme, boolean closable) {
        super(context, theme);
        setContentView(R.layout.md_description_dialog);
        View close = findViewById(R.id.md_description_close);
        close.setVisibility(closable ? View.VISIBLE : View.GONE);
        // The listener is set either way; a GONE button receives no clicks.
        close.setOnClickListener(v -> dismiss());
    }
}
