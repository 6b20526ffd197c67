/*
 * Starts StandInServer when the JUnit run begins and stops it when the run finishes, so one server
 * spans every test class in between.
 */
package standin;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Surefire listener: runs the stand-in server on -Dstandin.port while the tests (and the start command) run. */
public class StandInListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Integer.getInteger reads the system property and gives 0 when it is missing or not a
        // number.
        StandInServer.start(Integer.getInteger("standin.port", 0));
    }

    @Override
    public void testRunFinished(Result result) {
        StandInServer.stop();
    }
}
