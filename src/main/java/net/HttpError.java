/*
 * Carries a failure to a callback's onError; HttpClient builds it with status 0 for every
 * exception.
 */
package net;

/** Why an HTTP request failed: the status (0 when no answer came) and a message. */
public class HttpError {
    public final int code;
    public final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
