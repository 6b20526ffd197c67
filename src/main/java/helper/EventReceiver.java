/*
 * Lets a screen take analytics events passed by id.
 */
package helper;

/** A screen that takes analytics events by id. */
public interface EventReceiver {
    void onEvent(Object event);
}
