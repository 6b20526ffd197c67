/*
 * Static helpers used around the account: a text check that strips common ASCII and fullwidth
 * punctuation and then requires at least two characters, each from a CJK-related Unicode block,
 * and a post-login step that clears cached local data and binds the session's user id to the
 * payment backend.
 */
package app.lorneto;

import android.content.Context;

import com.talvavan.mingdeng.LampAppConfig;
import com.talvavan.pay.http.PayHttpApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import account.UserSession;

public class AccountHelper {

    /**
     * 检测是否为中文
     *
     * @return true 为中文，false 不是中文
     */
    public static boolean isChineseText(String content) {
        //过滤标点符号
        Pattern pattern = Pattern.compile("[?,-.。；，;'\\[\\]{}~!@#$%^&*()_+|\\-\\\\~！@#￥%……&*（）——+|、]");
        // content must not be null, since Pattern.matcher rejects null. Example: "你好，世界" loses the
        // fullwidth comma and becomes "你好世界", which passes.
        Matcher matcher = pattern.matcher(content);

        //删除掉字符串中包含的标点符号
        content = matcher.replaceAll("").trim();

        char[] cc = content.toCharArray();
        // 如果字符串的长度小于2，不去判断
        if (content.length() < 2) return false;
        for (int i = 0; i < content.length(); i++) {
            if (!isCjkChar(cc[i])) return false;
        }
        return true;
    }

    /**
     * 判断是否CJK文字或标点
     */
    private static boolean isCjkChar(char ch) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
        // Fullwidth forms, general punctuation and CJK symbols also count, so punctuation the
        // pattern did not strip does not fail the check.
        return (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                || (ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                || (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                || (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B)
                || (ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                || (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
                || (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION);
    }

    /**
     * 已登录时绑定账号
     */
    public static void bindAccount(Context _ctx, UserSession _session) {
        // Does nothing for a logged-out session; the bind result is discarded by the empty
        // callback.
        if (_session.isLogin()) {
            dateutil.BirthdayConverter.clear(_ctx);
            statistics.StatisticsManager.getInstance().setData(null);
            statistics.StatisticsManager.getInstance().setExtraData(null);
            PayHttpApi.bindAccount(_ctx, "BindAccount", _session.getUserId(), new oms.mmc.pay.callback.ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                }
            });
            LampAppConfig.getInstance().onLogin(_ctx);
        }
    }

}
