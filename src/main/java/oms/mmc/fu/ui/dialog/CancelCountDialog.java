/*
 * Shows a non-cancelable dialog with four checkable reason options plus cancel and OK buttons, and
 * logs analytics events tagged with the given id. One listener serves all six views. Clicking an
 * option unchecks the others, OK logs the first checked reason, and cancel logs a close event.
 */
package oms.mmc.fu.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fu.R;
import oms.mmc.fu.utils.AnalyticsEvents;
import oms.mmc.util.ViewUtils;
import oms.mmc.widget.BaseDialog;

public class CancelCountDialog extends BaseDialog {

	public CancelCountDialog(final Context context, final int id) {
		super(context, R.style.FyCountDialog);
		setContentLayout(R.layout.fy_layout_fu_dialog_cancelcount);
		View view = getContentView();
		// The list is filled after the listener is built, but the listener reads it only at click
		// time, so all four options are present by then.
		final List<View> optionViews = new ArrayList<View>();

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.fy_fu_dialog_count_cancel) {
					dismiss();
					AnalyticsEvents.logCloseButtonClick(context, id);
				} else if (v.getId() == R.id.fy_fu_dialog_count_ok) {
					dismiss();
					// Walks the options in the order they were added and stops at the first
					// checked one, so at most one reason is logged. If none is checked, the dialog
					// closes without a reason event.
					for (View option : optionViews) {
						// Each option view must implement Checkable, or this cast fails.
						Checkable cb = (Checkable) option;
						if (cb.isChecked()) {
							if (option.getId() == R.id.fy_fu_dialog_count_price) {
								AnalyticsEvents.logPriceReasonClick(context, id);
							} else if (option.getId() == R.id.fy_fu_dialog_count_soft) {
								AnalyticsEvents.logNoPhonePayClick(context, id);
							} else if (option.getId() == R.id.fy_fu_dialog_count_mistake) {
								AnalyticsEvents.logErrorButtonClick(context, id);
							} else if (option.getId() == R.id.fy_fu_dialog_count_other) {
								AnalyticsEvents.logOtherButtonClick(context, id);
							}
							break;
						}
					}
				} else {
					// Any other clicked view is one of the options. The others are unchecked, and
					// the clicked option keeps whatever state its own click gave it.
					for (View option : optionViews) {
						if (option != v)
							((Checkable) option).setChecked(false);
					}
				}
			}
		};

		ViewUtils.findViewFromViewAndSetClick(view, R.id.fy_fu_dialog_count_cancel, onClickListener);
		ViewUtils.findViewFromViewAndSetClick(view, R.id.fy_fu_dialog_count_ok, onClickListener);
		optionViews.add(ViewUtils.findViewFromViewAndSetClick(view, Integer.valueOf(R.id.fy_fu_dialog_count_price), onClickListener));
		optionViews.add(ViewUtils.findViewFromViewAndSetClick(view, Integer.valueOf(R.id.fy_fu_dialog_count_soft), onClickListener));
		optionViews.add(ViewUtils.findViewFromViewAndSetClick(view, Integer.valueOf(R.id.fy_fu_dialog_count_mistake), onClickListener));
		optionViews.add(ViewUtils.findViewFromViewAndSetClick(view, Integer.valueOf(R.id.fy_fu_dialog_count_other), onClickListener));
		// The back key cannot close the dialog, so only the cancel and OK buttons dismiss it.
		setCancelable(false);
	}
}
