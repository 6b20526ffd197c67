// Stand-in for the maker's tracking SDK manager (analytics host service): never started here, so it has no context.
package config;

import android.content.Context;

public class TrackManager {
    private static final TrackManager INSTANCE = new TrackManager();

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return null;
    }
}
