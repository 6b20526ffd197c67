/*
 * Builds clickable text spans that open market links listed in a bundled JSON asset. The
 * constructor reads datas/market_url.json once into config. createSpan then picks an entry from
 * its "datas" array by a 1-based code, adds the MMC_MARKET_CHANNEL value as a query parameter, and
 * wraps the URL in a MarketSpan. On click, the span opens the URL in a browser and records an
 * analytics event. The factory holds its Context weakly, so createSpan returns null once that
 * Context is gone.
 */
package app.fortune2;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import oms.mmc.R;
import oms.mmc.fortunetelling.independent.elrevan.ActionBarBrower;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketSpanFactory extends SpanFactory {
    private JSONObject config;
    /**
     * Held weakly so the factory does not keep the Context alive; createSpan checks it first and
     * gives up with null after collection.
     */
    private WeakReference<Context> contextRef;

    public MarketSpanFactory(Context context) {
        super();
        contextRef = new WeakReference<Context>(context);

        AssetManager assets = context.getAssets();
        InputStream open = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            // The whole asset is joined line by line without separators, which leaves valid JSON
            // intact because line breaks there are only whitespace.
            open = assets.open("datas" + File.separator + "market_url.json");
            inputStreamReader = new InputStreamReader(open);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            StringBuilder builder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            config = new JSONObject(builder.toString());
        } catch (Exception e) {
            DebugConfig.warn(e.getMessage(), e);
        } finally {
            UrlBuilder.closeQuietly(bufferedReader, inputStreamReader, open);
        }
    }

    public String getTypeCode() {
        return "T";
    }

    @Override
    public Object createSpan(String code, String name) {
        try {
            Context context = contextRef.get();
            if (context == null) {
                return null;
            }
            // The code is 1-based: "1" selects datas[0]. A non-numeric code or one outside the
            // array throws, is caught below, and yields null.
            int index = Integer.parseInt(code);
            JSONArray items = config.getJSONArray("datas");
            JSONObject object = items.getJSONObject(index - 1);
            String url = object.getString("url").trim();
            String channel = UrlBuilder.getValue(context, "MMC_MARKET_CHANNEL");
            // For example, a URL ending in /shop with channel c1 becomes /shop?channel=c1; with no
            // channel value the URL is used unchanged and only a log line is written.
            if (channel != null) {
                url += "?channel=" + channel;
            } else {
                DebugConfig.log("请在Manifest添加MMC_MARKET_CHANNEL");
            }
            return new MarketSpan(url, name, context);
        } catch (Exception e) {
            DebugConfig.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Unlike the factory, the span keeps a strong reference to the Context it was created with,
     * for both navigation and drawing.
     */
    private static class MarketSpan extends ClickableSpan {
        String url;
        String label;
        Context context;

        public MarketSpan(String rul, String label, Context context) {
            this.url = rul;
            this.label = label;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            ActionBarBrower.goBrowser(context, url, null);
            // A null or empty label is replaced by "unknown" before the "kaiyun_shop" event, and
            // the replacement is kept for later clicks.
            if (TextUtils.isEmpty(label)) {
                label = "unknown";
            }
            MobclickAgent.onEvent(context, "kaiyun_shop", label);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the span as an underlined link in the library's link colour.
            ds.setColor(context.getResources().getColor(R.color.oms_mmc_link_color));
            ds.setUnderlineText(true);
        }
    }

}
