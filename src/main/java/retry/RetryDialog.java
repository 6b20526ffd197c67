/*
 * Builds a new two-button AlertDialog on each show(), with wording that follows tipType, and
 * reports the chosen button to the callback.
 */
package retry;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks what to do after the order records could not be fetched: "tipRetry" offers to try again,
 * "tipService" to contact customer service. The callback hears the user's choice.
 */
public class RetryDialog {
    private final Context context;
    private String tipType = "tipRetry";
    private RetryCallback callback;

    public interface RetryCallback {
        void onConfirm();

        void onCancel();
    }

    public RetryDialog(Context context) {
        this.context = context;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public void setCallback(RetryCallback callback) {
        this.callback = callback;
    }

    public void show() {
        // Any other value, null included, shows the customer-service wording.
        boolean retry = "tipRetry".equals(tipType);
        // Back press and outside touches don't close it, so the user must pick a button, and the
        // matching callback runs if one is set.
        new AlertDialog.Builder(context)
                .setMessage(retry ? "订单记录获取失败，是否重试？" : "订单记录仍未获取成功，请联系客服处理。")
                .setPositiveButton(retry ? "重试" : "联系客服", (d, w) -> {
                    // Without a callback the buttons just close the dialog.
                    if (callback != null) callback.onConfirm();
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (callback != null) callback.onCancel();
                })
                .setCancelable(false)
                .show();
    }
}
