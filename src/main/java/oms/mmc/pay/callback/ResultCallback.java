/*
 * Generic callback whose single method receives the typed answer.
 */
package oms.mmc.pay.callback;

/** Answer of one pay-server request; null when the request failed. */
public interface ResultCallback<T> {
    void onResult(T data);
}
