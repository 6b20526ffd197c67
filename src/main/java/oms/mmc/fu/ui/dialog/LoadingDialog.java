/*
 * Wraps a plain Dialog whose image spins continuously while it is shown. start() begins the
 * rotation and shows the dialog, and stop() cancels the rotation and dismisses it. A dismissal by
 * any other route also cancels the rotation through the dismiss listener. When built with a
 * finishing Activity nothing is created, and start() and stop() then do nothing.
 */
package oms.mmc.fu.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import oms.mmc.fu.R;

public class LoadingDialog {

    Dialog loadingDialog;
    private ObjectAnimator rotateAnimator;

    public LoadingDialog(Context context) {
		if (context instanceof Activity) {
			Activity act = (Activity) context;
			// Returning early leaves both fields null, and start() and stop() check for that.
			if (act.isFinishing()) {
				return;
			}
		}

		View mLoadingView = LayoutInflater.from(context).inflate(R.layout.lingji_loading_layout, null);
        loadingDialog = new Dialog(context, R.style.LingJiWaitDialog);
        loadingDialog.setContentView(mLoadingView);

        ImageView vwImg = mLoadingView.findViewById(R.id.loading_circle_iv);
		createRotation(vwImg);
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				rotateAnimator.cancel();
			}
		});
	}

	private void createRotation(ImageView view)
    {
		// One full turn every 1500 ms; the identity interpolator keeps the speed constant, so the
		// repeated turns join without easing.
		rotateAnimator = ObjectAnimator.ofFloat(view, "Rotation", 0f, 360f)
				.setDuration(1500);  // 动画执行时间
		rotateAnimator.setInterpolator(new Interpolator() {
			public float getInterpolation(float input)
			{
				return input;
			}
		});
		rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
	}
	
	public void stop()
    {
		try {
			if (rotateAnimator != null) {
				rotateAnimator.cancel();
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.getLocalizedMessage();
		}
	}
	
	public void start() {
		try {
			if (rotateAnimator != null) {
				rotateAnimator.start();
			}
			// The isShowing check keeps a second start() call from showing an already visible
			// dialog again.
			if (loadingDialog != null && ! loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
