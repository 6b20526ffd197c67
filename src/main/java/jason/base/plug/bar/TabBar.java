/*
 * Builds a horizontal bar of two equal-width buttons, the tab button and a share button, and
 * appends it as the last child of the contentLayout view. Until setup runs, getButton(0) and
 * getExtraButton return null. Each setup call makes new buttons and appends another bar.
 */
package jason.base.plug.bar;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velviria.lorneto.R;

import jason.base.plug.ViewResourceIds;

/**
 * A bottom bar of the themed frame: the plugin's tab button (labelled with "pluginName") and the
 * extra share button. setup() adds it under the content, so the screen's content must be set first.
 */
public class TabBar {
	private final Activity activity;
	private final Bundle params;
	/**
	 * One slot, filled by setup; any index other than 0 throws ArrayIndexOutOfBoundsException.
	 */
	private final Button[] buttons = new Button[1];
	private Button extraButton;

	TabBar(Activity activity, Bundle params) {
		this.activity = activity;
		this.params = params;
	}

	public void setup() {
		LinearLayout bar = new LinearLayout(activity);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		Button tabButton = new Button(activity);
		// params must be non-null here, or setup throws NullPointerException.
		tabButton.setText(params.getString("pluginName"));
		extraButton = new Button(activity);
		extraButton.setText(R.string.jason_tab_share);
		// Width 0 with weight 1 on both buttons splits the bar in half, e.g. a 720 px bar gives
		// each button 360 px.
		bar.addView(tabButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(extraButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		// The cast and addView need this view to exist in the current layout; without it, addView
		// throws NullPointerException.
		ViewGroup content = (ViewGroup) activity.findViewById(ViewResourceIds.contentLayout);
		content.addView(bar);
		buttons[0] = tabButton;
	}

	/** The bar's tab buttons; it has one, index 0. */
	public Button getButton(int index) {
		return buttons[index];
	}

	public Button getExtraButton() {
		return extraButton;
	}
}
