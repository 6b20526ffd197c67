/*
 * Shows a dialog that offers to turn on Wi-Fi or mobile data and reports success through
 * NetworkListener. The Wi-Fi toggle calls WifiManager directly. The mobile toggle calls
 * setMobileDataEnabled on ConnectivityManager by reflection, and if that throws, it opens system
 * settings and sets pendingNetworkCheck. When the window regains focus with that flag set,
 * onWindowFocusChanged checks the mobile connection. Each success path posts message 1 to the
 * shared handler after a delay; the handler then toasts, dismisses the dialog and calls
 * onResult(1).
 */
package com.velviria.lorneto.pass.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

import oms.mmc.R;

public class NetworkDialog extends Dialog {

    private ImageView gprsIcon;
    private ImageView wifiAnimView;
    private ImageView gprsAnimView;
    private AnimationDrawable gprsAnim;
    private AnimationDrawable wifiAnim;
    private Activity activity;
    private ImageView wifiIcon;
    private NetworkDialog.NetworkListener listener;
    /**
     * Message 1 is the success signal posted by both toggles and by the focus check. The listener
     * is called without a null check, so a NetworkListener must be supplied.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                Toast.makeText(activity, R.string.oms_mmc_netword_open_text, Toast.LENGTH_SHORT).show();
                NetworkDialog.this.dismiss();
                listener.onResult(1);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set only when the reflective call fails and settings are opened, so the focus check runs
     * only after the user is sent away to enable data by hand.
     */
    private boolean pendingNetworkCheck = false;

    /**
     * Checks only the mobile network type and needs it in the CONNECTED state, so a device on
     * Wi-Fi alone returns false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo gprsInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return gprsInfo != null && NetworkInfo.State.CONNECTED == gprsInfo.getState();
    }

    private void applyMobileData(Context context, boolean enabled) {
        ConnectivityManager gprs = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> gpsClass = gprs.getClass();
            // The method is looked up by name on the runtime class, so any exception, such as
            // NoSuchMethodException or a failure inside the invocation, takes the catch path.
            Method openDataMethod = gpsClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            openDataMethod.invoke(gprs, enabled);
            // Success is assumed once the call returns: the dialog closes after 6 seconds without
            // checking that data actually connected.
            handler.sendEmptyMessageDelayed(1, 6000);
            this.startGprsAnimation();
        } catch (Exception e) {
            Toast.makeText(context, R.string.oms_mmc_netword_hand_open_text, Toast.LENGTH_SHORT).show();
            Intent openGPSIntent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(openGPSIntent);
            pendingNetworkCheck = true;
            e.printStackTrace();
        }
    }

    protected void startGprsAnimation() {
        gprsIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
        gprsAnim.start();
    }

    /**
     * Logs a pop-up event on construction, so each new instance counts once even if it is never
     * shown.
     */
    public NetworkDialog(Activity activity, int theme, NetworkListener networkListener) {
        super(activity, theme);
        this.activity = activity;
        listener = networkListener;
        MobclickAgent.onEvent(activity, "no_ internet_pop-up_number");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The dialog is 80% of the screen width, for example 864 pixels on a 1080-pixel-wide
        // display, with height wrapping the content.
        int width = (int) (metrics.widthPixels * 0.8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(activity).inflate(R.layout.oms_mmc_network_dialog, null);
        wifiIcon = (ImageView) view.findViewById(R.id.oms_mmc_toggle_wifi);
        wifiAnimView = (ImageView) view.findViewById(R.id.iv_network_wifi_anim);
        gprsIcon = (ImageView) view.findViewById(R.id.oms_mmc_toggle_gprs);
        gprsAnimView = (ImageView) view.findViewById(R.id.iv_network_gprs_anim);
        // The layout's animation views must hold AnimationDrawable images, or these casts fail.
        // Both animations are stopped until a toggle is tapped.
        wifiAnim = (AnimationDrawable) wifiAnimView.getDrawable();
        wifiAnim.stop();
        gprsAnim = (AnimationDrawable) gprsAnimView.getDrawable();
        gprsAnim.stop();
        wifiIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "click_WiFi_switch_number");
                Toast.makeText(activity, R.string.oms_mmc_netword_opening_text, Toast.LENGTH_SHORT).show();
                wifiIcon.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.oms_mmc_network_toggle_pre));
                WifiManager manager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
                // If setWifiEnabled returns false, the icon is reset, the user is told to enable
                // it by hand, and no success message is posted.
                if (!manager.setWifiEnabled(true)) {
                    wifiIcon.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.oms_mmc_network_toggle));
                    Toast.makeText(activity, R.string.oms_mmc_netword_hand_open_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                wifiAnim.start();
                handler.sendEmptyMessageDelayed(1, 6000);
            }
        });
        gprsIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "click_network_switch_number");
                Toast.makeText(activity, R.string.oms_mmc_netword_opening_text, Toast.LENGTH_SHORT).show();
                applyMobileData(activity, true);
            }
        });
        ((TextView) view.findViewById(R.id.tvclose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "close_network_button");
                dismiss();
            }
        });

        this.setContentView(view, params);
    }

    /**
     * The dialog window regains focus when the user returns from settings; this runs only while
     * pendingNetworkCheck is set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && pendingNetworkCheck) {
            if (isNetworkConnected(this.getContext())) {
                gprsIcon.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.oms_mmc_network_toggle_pre));
                gprsAnimView.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.oms_mmc_network_gprs_icon6));
                // A shorter 1.5-second delay is used here, because the connection has already been
                // confirmed.
                handler.sendEmptyMessageDelayed(1, 1500);
            } else {
                gprsIcon.setImageDrawable(activity.getResources()
                        .getDrawable(R.drawable.oms_mmc_network_toggle));
                gprsAnimView
                        .setImageDrawable(activity.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_anim));
                // Puts the animation drawable back on the view and re-reads it, so a later
                // startGprsAnimation starts the drawable that is actually shown.
                gprsAnim = (AnimationDrawable) gprsAnimView.getDrawable();
                gprsAnim.stop();
            }
        }
    }

    public interface NetworkListener {
        public void onResult(int msgResult);
    }
}
