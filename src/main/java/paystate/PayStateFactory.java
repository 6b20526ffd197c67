/*
 * Both getters return the same eagerly built PayState, so every caller shares one flag.
 */
package paystate;

/** The one PayState of the app. */
public class PayStateFactory {
    private static final PayState STATE = new PayState();

    public static PayState getInstance() {
        return STATE;
    }

    public static PayState getPayState() {
        return STATE;
    }
}
