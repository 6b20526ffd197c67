/*
 * Wraps a Dialog that shows a spinning loading image. The constructor builds the rotation animator
 * but only show starts it. dismiss and the dismiss listener both cancel it, so closing the dialog
 * any way, including the back key, stops the animation.
 */
package dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.talvavan.mingdeng.R;

public class LoadingDialog {

    Dialog dialog;
    private ObjectAnimator rotationAnimator;

    public LoadingDialog(Context mContext) {
        View loadingView = LayoutInflater.from(mContext).inflate(R.layout.lingji_loading_layout, null);
        dialog = new Dialog(mContext, R.style.LingJiWaitDialog);
        dialog.setContentView(loadingView);
        ImageView rotationImg = loadingView.findViewById(R.id.loading_circle_iv);
        startRotation(rotationImg);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (rotationAnimator != null) {
                    rotationAnimator.cancel();
                }
            }
        });
    }

    private void startRotation(ImageView view) {
        // One full turn every 1500 ms. The interpolator returns its input unchanged, which gives
        // constant speed, and repeat count -1 keeps it turning until cancelled.
        rotationAnimator = ObjectAnimator.ofFloat(view, "Rotation", 0.0f, 360.0f).setDuration(1500L);
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        };
        rotationAnimator.setInterpolator(interpolator);
        rotationAnimator.setRepeatCount(-1);
    }

    public void dismiss() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        dialog.dismiss();
    }

    public void setCancelable(boolean flag) {
        if (dialog != null) {
            dialog.setCancelable(flag);
        }
    }

    public void show() {
        if (rotationAnimator != null) {
            rotationAnimator.start();
        }
        if (dialog != null) {
            dialog.show();
        }
    }
}
