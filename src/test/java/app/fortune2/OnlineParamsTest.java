/*
 * Writes a JSON body straight into KeyValueStore under the onlineData key, then reads three keys
 * through the OnlineParams singleton. It then overwrites the body with non-JSON, which sends even
 * a key that had a value back to its default.
 */
package app.fortune2;

import static org.junit.Assert.assertEquals;

import oms.mmc.util.KeyValueStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Online params are read from the stored copy of the last fetched body; a missing key or bad body gives the default. */
@RunWith(RobolectricTestRunner.class)
public class OnlineParamsTest {

    @Test
    public void paramsComeFromTheStoredBody() {
        OnlineParams params = OnlineParams.getInstance();
        params.setAppId("10308");
        KeyValueStore.put("onlineData", "{\"show_ad\":\"1\",\"price\":\"9.9\"}");

        assertEquals("1", params.getParam("show_ad", "0"));
        assertEquals("9.9", params.getParam("price", "0"));
        assertEquals("none", params.getParam("absent", "none"));

        // The same key that read "1" above now yields its default, so getParam has to re-read the
        // stored text on every call rather than keep the first parse.
        KeyValueStore.put("onlineData", "not json");
        assertEquals("0", params.getParam("show_ad", "0"));
    }
}
