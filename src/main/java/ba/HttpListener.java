/*
 * Callback set for one request; ZeriNetwork calls it on the main thread, with onFinish always
 * last.
 */
package ba;

import net.HttpError;

/** Listener of one request: each stage of it, with the body as T on success. */
public interface HttpListener<T> {

    void onSuccess(T result);

    void onError(HttpError error);

    void onResponse(HttpResponse response);

    void onFinish();
}
