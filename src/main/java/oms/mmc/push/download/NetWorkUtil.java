/*
 * Package-private network check for the push download code, based on the connectivity service's
 * active network.
 */
package oms.mmc.push.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import oms.mmc.push.R;

class NetWorkUtil {
    /** True when a network is connected; showTip toasts the no-network text otherwise. */
    static boolean hasNetWorkStatus(Context context, boolean showTip) {
        // No active network gives null info, which counts as disconnected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showTip) {
            Toast.makeText(context, R.string.push_message_error_nonetwork, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }
}
