/*
 * Forwards every connectivity broadcast it receives to the manager's progressData, so a download
 * queue that was parked while offline starts again once a network returns.
 */
package oms.mmc.push.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
	final DownloadManager downloadManager;
    ConnectivityReceiver(DownloadManager dm) {
        downloadManager = dm;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        downloadManager.progressData();
    }
}
