/*
 * Every step does nothing, so a subclass overrides only the ones it needs.
 */
package http;

import net.HttpError;

/** The outcome of one request, on the main thread: onSuccess or onError, then onFinish. */
public class HttpCallback<T> {

    public void onSuccess(T result) {
    }

    public void onError(HttpError error) {
    }

    public void onFinish() {
    }
}
