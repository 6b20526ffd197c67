/*
 * Lazily created singleton whose isVip asks PayStateFactory on every call, so the member state is
 * never cached here.
 */
package application;

import android.content.Context;

import paystate.PayStateFactory;

/**
 * The ziwei module's view of the app: whether the user is a member (the app's one pay state).
 */
public class ZiWeiApp {

    private static ZiWeiApp instance;

    /**
     * synchronized keeps two first callers from creating two instances.
     */
    public static synchronized ZiWeiApp of(Context context) {
        if (instance == null) {
            instance = new ZiWeiApp();
        }
        return instance;
    }

    public boolean isVip() {
        return PayStateFactory.getInstance().isVip();
    }
}
