/*
 * parse reduces a Response to a message and an HTTP code, and prefers the exception's own message
 * over the status line.
 */
package app.net.error;

import com.lzy.okgo.model.Response;

/** Turns a failed HTTP response into a message for the user. */
public class ErrorParser {
    private final String message;
    /** The HTTP code of a failed response; -1 when the response carries no error. */
    private final int code;

    private ErrorParser(String message) {
        this(message, -1);
    }

    private ErrorParser(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public static ErrorParser parse(Response<?> response) {
        // A missing response gives a generic message and code -1.
        if (response == null) return new ErrorParser("network error");
        Throwable e = response.getException();
        if (e != null && e.getMessage() != null) return new ErrorParser(e.getMessage(), response.code());
        // A successful response still yields a status-line message such as "HTTP 200 OK", but with
        // code -1.
        if (response.isSuccessful()) return new ErrorParser("HTTP " + response.code() + " " + response.message());
        // A 404, for example, gives "HTTP 404" plus the reason text, with code 404.
        return new ErrorParser("HTTP " + response.code() + " " + response.message(), response.code());
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /** The code as the fast layer's Response names it (core). */
    public int getCore() {
        return code;
    }
}
