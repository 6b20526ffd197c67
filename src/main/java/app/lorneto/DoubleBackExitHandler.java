/*
 * Turns two back presses into one exit signal. The first press shows a toast and sets backPending.
 * A back press while backPending is still set is passed to keyListener. A Timer thread clears
 * backPending after the delay and sets exitConfirmed, and once exitConfirmed is set, later first
 * presses schedule no new timer. Other keys are ignored.
 */
package app.lorneto;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class DoubleBackExitHandler {

    private Activity activity;

    private KeyListener keyListener;
    private Boolean exitConfirmed = false;
    private Boolean backPending = false;

    public DoubleBackExitHandler(Activity activity, KeyListener keyListener) {
        this.activity = activity;
        this.keyListener = keyListener;
    }
    public interface KeyListener {
        public void onKey(int keyCode, KeyEvent event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Uses a fixed prompt and a 2000 ms window.
        return handleKeyDown(keyCode, event, "再按一次退出程序", 2000);

    }

    public boolean handleKeyDown(int keyCode, KeyEvent event, String msg, int duration) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!backPending) {
                backPending = true;
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                //如果未被确认，一定时间后重置backPending并设置exitConfirmed为true
                if (!exitConfirmed) {
                    final Timer exitTimer = new Timer();
                    exitTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            backPending = false;
                            exitConfirmed = true;
                        }
                    }, duration);
                }

            } else {


                if (keyListener != null) {
                    keyListener.onKey(keyCode, event);
                }

            }
        }

        // Returns false for every key, so the event is never reported as handled.
        return false;

    }
}
