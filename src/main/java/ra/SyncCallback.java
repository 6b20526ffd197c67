/*
 * It passes no result, so success and failure reach it alike.
 */
package ra;

/** Told when a record sync with the server has finished, whatever its outcome. */
public interface SyncCallback {
    void onComplete();
}
