/*
 * Holds an integer code and a message string, both fixed once in the constructor.
 */
package app.identity;

public class ResultStatus {
    private final int code;
    private final String message;

    public ResultStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
