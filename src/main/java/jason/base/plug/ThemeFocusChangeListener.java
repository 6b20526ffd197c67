/*
 * Focus listener that copies focus into the selected state of the view it is set on: gaining focus
 * selects the view, and losing focus deselects it.
 */
package jason.base.plug;

import android.view.View;

/** Shows the settings button as selected while it has focus (key navigation). */
class ThemeFocusChangeListener implements View.OnFocusChangeListener {
	private final ThemeControlActivity activity;

	ThemeFocusChangeListener(ThemeControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		v.setSelected(hasFocus);
	}
}
