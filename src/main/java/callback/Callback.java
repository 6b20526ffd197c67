/*
 * Single-method callback that receives the result of an asynchronous request, typed by T.
 */
package callback;

/** Answer of an asynchronous request. */
public interface Callback<T> {
    void onResult(T result);
}
