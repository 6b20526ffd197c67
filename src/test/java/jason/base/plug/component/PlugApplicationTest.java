/*
 * Starts Robolectric with PlugApplication and the zh-rHK qualifier. After the Application's
 * startup, the default locale must be Locale.TAIWAN.
 */
package jason.base.plug.component;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** At start the plugin Application moves Hong Kong Chinese to the Traditional Chinese (Taiwan) locale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PlugApplication.class, qualifiers = "zh-rHK")
public class PlugApplicationTest {

    /**
     * No activity is needed, because the Config annotation alone creates the Application under the
     * Hong Kong locale.
     */
    @Test
    public void hongKongChineseBecomesTaiwan() {
        assertEquals(Locale.TAIWAN, Locale.getDefault());
    }
}
