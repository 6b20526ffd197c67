package tipdialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.velviria.lorneto.R;

/**
 * Tells that saving the order record failed: tip type "tipRetry" offers to try again, "tipService"
 * to ask customer service. The listener hears which button closed it.
 */
public class RetryTipDialog {
    private final Activity activity;
    private String tipType = "tipRetry";
    private OnTipClickListener listener;

    public interface OnTipClickListener {
        void onConfirm();

        void onCancel();
    }

    public RetryTipDialog(Activity activity) {
        this.activity = activity;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        boolean retry = "tipRetry".equals(tipType);
        new AlertDialog.Builder(activity)
                .setMessage(retry ? R.string.fslp_record_retry_tip : R.string.fslp_record_service_tip)
                .setPositiveButton(retry ? R.string.fslp_record_retry : R.string.fslp_record_service, (d, w) -> {
                    if (listener != null) listener.onConfirm();
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (listener != null) listener.onCancel();
                })
                .show();
    }
}
