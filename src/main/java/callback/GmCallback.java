package callback;

/** Marker for the callbacks the app hands to its start-up trackers. */
public interface GmCallback {
}
