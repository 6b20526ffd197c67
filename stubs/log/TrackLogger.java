// Stand-in for the maker's tracking SDK logger (analytics host service): writes to logcat.
package log;

import android.util.Log;

public class TrackLogger {
    private static final TrackLogger INSTANCE = new TrackLogger();

    public static TrackLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("Track", message);
    }
}
