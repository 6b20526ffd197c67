package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.velviria.lorneto.pass.module.bean.DayYunshiBean;

import net.jalvovia.callback.HttpCallback;
import net.jalvovia.response.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The daily-fortune request: the server's encrypted answer decrypts with the key the fragment gives and parses into the bean. */
@RunWith(RobolectricTestRunner.class)
public class DailyFortuneTest {
    private static final String KEY = "YOUR_AES_KEY_16B";

    private static String fetch(String birthday, int gender) throws Exception {
        String[] body = new String[1];
        FengShuiApi.queryYunshiLocalized("李四", birthday, gender, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                body[0] = response.body();
            }
        });
        for (int i = 0; i < 500 && body[0] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no answer", body[0]);
        return new JSONObject(body[0]).getString("data");
    }

    @Test
    public void answerDecryptsIntoTodayAndTheWeek() throws Exception {
        String data = fetch("19890725000000", 1);
        DayYunshiBean bean = new Gson().fromJson(CryptoUtils.decrypt(data, KEY, KEY), DayYunshiBean.class);
        assertEquals(7, bean.getWeek().getDaily_scores().size());
        assertEquals(7, bean.getWeek().getWealth_scores().size());
        assertEquals(bean.today.score_today, (int) bean.getWeek().getDaily_scores().get(0));
        assertEquals(bean.today.score_wealth, (int) bean.getWeek().getWealth_scores().get(0));
        assertTrue(bean.today.score_career >= 40 && bean.today.score_career <= 95);
        assertNotNull(bean.cai_shen.today.dec);
        // The same person on the same day gets the same fortune.
        assertEquals(CryptoUtils.decrypt(data, KEY, KEY), CryptoUtils.decrypt(fetch("19890725000000", 1), KEY, KEY));
    }

    @Test
    public void wrongKeyOrBrokenTextGivesNull() throws Exception {
        String data = fetch("19900101120000", 0);
        assertNull(CryptoUtils.decrypt(data, "AAAAAAAAAAAAAAAA", "AAAAAAAAAAAAAAAA"));
        assertNull(CryptoUtils.decrypt("not base64 !", KEY, KEY));
    }
}
