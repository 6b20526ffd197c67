/*
 * Receives the outcome of a list request: subclasses must implement onSuccess, while the empty,
 * failure, error and cancel hooks do nothing unless a subclass overrides them.
 */
package api;

/** Result of a list request: the list, an empty list, a failed request or an unreadable answer. */
public abstract class ListCallback<T> {
    public abstract void onSuccess(T data);

    /** The server holds no entries. */
    public void onEmpty() {
    }

    /** The request did not reach the server or was refused. */
    public void onFailure() {
    }

    /** The answer could not be read. */
    public void onError() {
    }

    /** The request was called off before it finished. */
    public void onCancel() {
    }
}
