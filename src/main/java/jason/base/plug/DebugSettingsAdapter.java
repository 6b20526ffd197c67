/*
 * List adapter with a fixed two rows, each a TextView showing a string resource from ROWS. Tapping
 * row 0 turns adverts on and row 1 turns them off through ThemeControlActivity, then dismisses the
 * dialog the adapter was given.
 */
package jason.base.plug;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velviria.lorneto.R;

/** Rows of the debug settings dialog: adverts on, adverts off; a tap applies the row and closes the dialog. */
class DebugSettingsAdapter extends BaseAdapter {
	private static final int[] ROWS = { R.string.jason_advert_on, R.string.jason_advert_off };

	private final ThemeControlActivity activity;
	private final Dialog dialog;

	DebugSettingsAdapter(ThemeControlActivity activity, View dialogView, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return ROWS.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's string resource id as a boxed Integer, not its text.
		return ROWS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		row.setPadding(32, 24, 32, 24);
		row.setText(ROWS[position]);
		// The listener is set again on every bind, so a recycled row acts on its new position, not
		// the one it was first made for.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThemeControlActivity.setAdvertEnabled(position == 0);
				dialog.dismiss();
			}
		});
		return row;
	}
}
