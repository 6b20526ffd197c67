/*
 * Polls a condition in tests whose work finishes on other threads and then on the main looper, and
 * fails the test if the condition never holds.
 */
package standin;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Waits for what the stand-in server's answers bring: real time passes and the main looper runs. */
public final class Waits {

    private Waits() {
    }

    /**
     * Sleeps sleepMillis and runs the main looper with its clock moved on by clockStepMillis, until
     * done holds or the tries run out; fails unless done holds.
     */
    public static void until(BooleanSupplier done, int tries, long sleepMillis, long clockStepMillis) {
        // The condition is checked before each try, so one that already holds costs no sleep; with
        // zero tries only the final assert checks it.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Moving the clock runs main-thread tasks that are due, including delayed ones that
            // fall within the step.
            ShadowLooper.idleMainLooper(clockStepMillis, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}
