/*
 * Creates a single HttpClient on the first call; the class lock keeps concurrent first calls from
 * making two.
 */
package network;

import android.content.Context;

/** The one HttpClient of the app. */
public class HttpClientProvider {
    private static HttpClient client;

    public static synchronized HttpClient get(Context context) {
        if (client == null) client = new HttpClient();
        return client;
    }
}
