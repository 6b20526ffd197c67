/*
 * Builds clickable spans that launch an activity registered for the QINGFU intent category, or
 * open a market page when none can be used. The constructor queries MAIN activities in that
 * category and fills the static intentMap under selfIntent, gmIntent, mmIntent or plugIntent. The
 * key depends on whether the activity belongs to this package with one of three class names, on
 * paid-version status, and on package names. On click, a QingfuSpan picks an intent in priority
 * order, fills a Bundle from its numeric code and title, logs an analytics event and starts the
 * activity; any exception falls back to the market. Because intentMap is static, each new factory
 * replaces the map that all spans read.
 */
package app.fortune2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.R;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.util.UrlBuilder;

public class QingfuSpanFactory extends SpanFactory {
    /**
     * Shared by every factory and span, and rebuilt from scratch by each constructor; for each
     * key, a later match in the query result overwrites an earlier one.
     */
    private static Map<String, Intent> intentMap;
    private PackageManager packageManager;
    private Context context;

    public QingfuSpanFactory(Context context) {
        super();
        this.packageManager = context.getPackageManager();
        this.context = context;
        //判断是否有插件存在
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory("oms.mmc.intent.category.QINGFU");
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        intentMap = new HashMap<String, Intent>();
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String pkg = resolveInfo.activityInfo.packageName;
            resolveInfo.loadLabel(packageManager).toString();
            String act = resolveInfo.activityInfo.name;

            // Only this app's own package with one of the three listed activity classes becomes
            // selfIntent. This check is separate from the chain below, so such an activity is also
            // stored under one of the other keys.
            if (pkg.equals(context.getPackageName())
                    && (act.equals("oms.mmc.fu.QingActivity") || act.equals("oms.mmc.fu.core.ui.FyDalroZaActivity") || act.equals("oms.mmc.fu.ui.FyDalroZaActivity"))) {
                Intent selfIntent = new Intent();
                selfIntent.setClassName(pkg, act);
                intentMap.put("selfIntent", selfIntent);
            }

            // In a paid version every match goes under gmIntent; otherwise it goes under mmIntent
            // when both packages contain "mmpay", and under plugIntent in all other cases.
            if (isPaidVersion(context)) {
                Intent gmIntent = new Intent();
                gmIntent.setClassName(pkg, act);
                intentMap.put("gmIntent", gmIntent);
            }
            else if (pkg.contains("mmpay") && context.getPackageName().contains("mmpay")) {
                Intent mmIntent = new Intent();
                mmIntent.setClassName(pkg, act);
                intentMap.put("mmIntent", mmIntent);
            }
            // 其他情况作为插件跳转
            else {
                Intent plugIntent = new Intent();
                plugIntent.setClassName(pkg, act);
                intentMap.put("plugIntent", plugIntent);
            }
        }
    }

    static Map getIntentMap() {
        return intentMap;
    }

    static boolean checkPaidVersion(Context context) {
        return isPaidVersion(context);
    }

    private static boolean isPaidVersion(Context context) {
        // Any nonzero channel type counts as paid.
        return UrlBuilder.getChannelType(context) != 0;
    }

    public String getTypeCode() {
        return "F";
    }

    @Override
    public Object createSpan(String code, String fuzhouName) {
        // The code is not checked here; it is parsed only when the span is clicked.
        return new QingfuSpan(code, fuzhouName, context);
    }

    private static class QingfuSpan extends ClickableSpan {

        String code;
        String fuzhouName;
        Context context;

        public QingfuSpan(String code, String fuzhouName, Context context) {
            this.code = code;
            this.fuzhouName = fuzhouName;
            this.context = context;
        }

        /**
         * 获取标签的对应的传递过去的code参数
         * int[]{markcode, paramcode}
         */
        private int[] mapPosition(int code) {
            // Splits a code of 1 to 52 into a group and an offset within that group: 13 gives {2,
            // 2}, 37 gives {7, 0} and 52 gives {7, 1}. Any code outside 1 to 52 gives {1, 0}.
            int markcode = 1, paramcode = 0;
            if (code >= 1 && code <= 10) {
                markcode = 1;
                paramcode = code - 1;
            }
            if (code >= 11 && code <= 17) {
                markcode = 2;
                paramcode = code - 11;
            }

            if (code >= 18 && code <= 20) {
                markcode = 3;
                paramcode = code - 18;
            }
            if (code >= 21 && code <= 26) {
                markcode = 4;
                paramcode = code - 21;
            }

            if (code >= 27 && code <= 34) {
                markcode = 5;
                paramcode = code - 27;
            }
            if (code >= 35 && code <= 36) {
                markcode = 6;
                paramcode = code - 35;
            }
            if (code == 37) {
                markcode = 7;
                paramcode = code - 37;
            }
            if (code >= 38 && code <= 39) {
                markcode = 8;
                paramcode = code - 38;
            }
            if (code >= 40 && code <= 51) {
                markcode = 9;
                paramcode = code - 40;
            }
            if (code == 52) {
                markcode = 7;
                paramcode = 1;
            }

            return new int[]{markcode, paramcode};
        }

        @Override
        public void onClick(View v) {
            // Launching uses the clicked view's Context; the Context stored in the span is used
            // only for drawing.
            Context context = v.getContext();
            new StringBuilder().append("F====").append(code).append(" fuzhouName: ").append(fuzhouName);
            if (context == null) {
                return;
            }
            try {
                Intent intent = (Intent) QingfuSpanFactory.getIntentMap().get("selfIntent");
                // Without a self activity, packages containing ".gm" or "_gm", and paid versions,
                // go to the market page instead of trying the other keys.
                if (intent == null && ((context.getPackageName().contains(".gm") || QingfuSpanFactory.checkPaidVersion(context)))) {
                    String marketUrl = "oms.mmc.fortunetelling.braratra.fu";
                    UrlBuilder.openMarket(context, marketUrl);
                    return;
                } else if (intent == null && ((context.getPackageName().contains("_gm") || QingfuSpanFactory.checkPaidVersion(context)))) {
                    String marketUrl = "oms.mmc.fortunetelling.braratra.fu";
                    UrlBuilder.openMarket(context, marketUrl);
                    return;
                }
                if (intent == null) {
                    intent = (Intent) QingfuSpanFactory.getIntentMap().get("mmIntent");
                }
                if (intent == null) {
                    intent = (Intent) QingfuSpanFactory.getIntentMap().get("gmIntent");
                }
                if (intent == null) {
                    // Otherwise the fallback order is mmIntent, then gmIntent, then plugIntent. If
                    // all are absent, putExtras below throws and the catch opens the market.
                    intent = (Intent) QingfuSpanFactory.getIntentMap().get("plugIntent");
                }

                // 获取app名字（当前的app名字）
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                // 得到App 名字
                String appname = packageManager.getApplicationLabel(applicationInfo).toString();

                Bundle mbundle = new Bundle();
                mbundle.putString("appname", appname);
                mbundle.putString("title", fuzhouName);
                // A non-numeric code throws here and also ends in the market fallback.
                int code = Integer.parseInt(this.code);

                int pos = 0;
                boolean istianshi = true;
                // The group and offset come from the original code, before the shift by 30 below.
                int[] position = mapPosition(code);
                // Codes above 30 are shifted down: 35 gives pos 4 and istianshi false, while 12
                // gives pos 11 and istianshi true.
                if (code > 30) {
                    code = code - 30;
                    istianshi = false;
                }
                pos = code - 1;

                mbundle.putInt("ext_data", position[0]);
                mbundle.putInt("ext_data_1", position[1]);
                mbundle.putInt("ext_flag", 1);
                mbundle.putString("appsource", context.getClass().getName());
                mbundle.putInt("position", pos);
                // The same index is sent under both keys.
                mbundle.putInt("hushenposition", pos);
                mbundle.putString("subject", fuzhouName);
                mbundle.putBoolean("istianshi", istianshi);
                intent.putExtras(mbundle);
                // The title is already in the Bundle, so the "SDK" replacement only affects the
                // analytics label.
                if (DeviceUtils2.isEmpty(fuzhouName)) {
                    fuzhouName = "SDK";
                }
                MobclickAgent.onEvent(context, "kaiyun_qingfu", fuzhouName);
                context.startActivity(intent);
            } catch (Exception e) {
                // Any failure, including a missing target activity or a start that is refused,
                // opens the market page instead.
                String qinfuBraraTra = "oms.mmc.fortunetelling.braratra.fu";
                UrlBuilder.openMarket(context, qinfuBraraTra);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the span as an underlined link in the library's link colour.
            ds.setColor(context.getResources().getColor(R.color.oms_mmc_link_color));
            ds.setUnderlineText(true);
        }
    }
    
}
