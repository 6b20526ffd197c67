// Stand-in for the maker's tracking SDK settings (analytics host service): debug logging off.
package config;

public class TrackSettings {
    private static final TrackSettings INSTANCE = new TrackSettings();

    public boolean debug;

    public static TrackSettings getInstance() {
        return INSTANCE;
    }
}
