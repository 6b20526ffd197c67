/*
 * Background service that keeps Wi-Fi awake with a WifiLock taken in onCreate and runs a
 * ServerThread rooted at the app's data directory. onStart creates and starts the thread only when
 * none exists or the previous one was interrupted. onDestroy releases the lock and stops the
 * server. Binding is not offered, since onBind returns null.
 */
package com.leon.web;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

public class WebService extends Service {
    
    private ServerThread serverThread;
    private WifiManager.WifiLock wifiLock;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        WifiManager wm = (WifiManager)getSystemService(WIFI_SERVICE);
        wifiLock = wm.createWifiLock("WebService_lock");       
        wifiLock.acquire();
    }
    
    @Override
    public void onDestroy() {
        if(wifiLock != null) {
            // Release is guarded by isHeld, so a lock that was never acquired or was already
            // released is left alone.
            if(wifiLock.isHeld()) {
                wifiLock.release();
            }
        }
        serverThread.stopServer();
        serverThread = null;
        super.onDestroy();
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        // Repeated start requests reuse the running thread; a new one is made only when none
        // exists or the current one reports an interrupt.
        if(serverThread == null || serverThread.isInterrupted()) {
            String nowPath = getApplicationInfo().dataDir;
            serverThread = new ServerThread(this, nowPath);
            // As a daemon, the server thread does not keep the process's VM alive by itself.
            serverThread.setDaemon(true);
            serverThread.start();
        }
    }
}
