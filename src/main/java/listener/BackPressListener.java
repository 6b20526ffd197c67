/*
 * Single-method interface; the caller learns from the result whether the page handled the key.
 */
package listener;

/** A page that may use the back key itself (step back in its web history); true when it did. */
public interface BackPressListener {
    boolean onBackPressed();
}
