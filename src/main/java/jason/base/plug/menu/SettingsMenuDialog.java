/*
 * Dialog built once from a list of items, laid out top to bottom in list order; touching outside
 * closes it.
 */
package jason.base.plug.menu;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/** The title bar's menu: a dialog with one button per item; a click closes it and runs the item. */
public class SettingsMenuDialog extends Dialog {

	private boolean blocked = false;

	public SettingsMenuDialog(Context context, List<DebugMenuItem> items) {
		super(context);
		setCanceledOnTouchOutside(true);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (final DebugMenuItem item : items) {
			Button button = new Button(context);
			button.setText(item.title);
			button.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu is closed before the item's action runs, so it is already gone when
					// that action, for example, opens another dialog.
					dismissMenu();
					item.listener.onClick(v);
				}
			});
			list.addView(button);
		}
		setContentView(list);
	}

	/** True while the dialog must not be closed with back. */
	public boolean isBlocked() {
		return blocked;
	}

	public void dismissMenu() {
		// Guarded by isShowing, so a second call, or a call after the dialog has closed, does
		// nothing.
		if (isShowing())
			dismiss();
	}
}
