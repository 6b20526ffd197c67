package app.net.error;

import com.lzy.okgo.model.Response;

/** Turns a failed HTTP response into a message for the user. */
public class ErrorParser {
    private final String message;

    private ErrorParser(String message) {
        this.message = message;
    }

    public static ErrorParser parse(Response<?> response) {
        if (response == null) return new ErrorParser("network error");
        Throwable e = response.getException();
        if (e != null && e.getMessage() != null) return new ErrorParser(e.getMessage());
        return new ErrorParser("HTTP " + response.code() + " " + response.message());
    }

    public String getMessage() {
        return message;
    }
}
