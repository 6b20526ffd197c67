/*
 * Returns a new AppSetClient for the given Context by constructing q_2; each call creates a
 * separate instance.
 */
package app.appset;

import android.content.Context;

import com.google.android.gms.internal.appset.q_2;

public final class AppSetClientFactory {
    public static AppSetClient createAppSetClient(Context context) {
        return new q_2(context);
    }
}
