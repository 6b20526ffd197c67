/*
 * Looks in the clipboard for a code of twelve letters or digits between dollar signs and asks a
 * server to resolve the first one found. A reply with code 0 supplies an image URL and two action
 * fields. The image is then loaded with PasswordImageCallback, which shows it in a dialog. Parsing
 * failures are printed and dropped.
 */
package app.lorneto;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import image.ImageLoader;
import oms.mmc.util.UrlBuilder;

import org.json.JSONObject;

public class PasswordClipboardHelper {

    public static void checkClipboardPassword(final Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String clipboardText = null;
        try {
            // Any failure here, such as no clip, no item or an item with no text, leaves
            // clipboardText null and skips the lookup.
            clipboardText = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        } catch (Exception e) {
            //剪切板无内容时忽略
        }
        if (clipboardText != null) {
            String passworReg = "\\$[A-Za-z0-9]{12}\\$";
            Pattern pattern = Pattern.compile(passworReg);
            Matcher matcher = pattern.matcher(clipboardText);
            // The break means only the first match is ever sent.
            while (matcher.find()) {
                String code = matcher.group();
                requestPasswordAnalysis(activity, code);
                break;
            }
        }
    }

    private static void requestPasswordAnalysis(final Activity activity, String code) {
        // The base URL comes from the activity.base.url system property and falls back to the
        // built-in default.
        final String url = System.getProperty("activity.base.url", "https://sandbox-activity.example") + "/password/analysis";
        ((GetRequest) OkGo.get(url)
                .params("code", code))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // Replies that arrive after UrlBuilder.isActivityInvalid reports the
                        // activity are dropped before any parsing.
                        if (UrlBuilder.isActivityInvalid(activity)) {
                            return;
                        }

                        try {
                            JSONObject object = new JSONObject(response.body());
                            //响应成功
                            if (object.getInt("code") == 0) {
                                // data, password and action are each read as strings and parsed
                                // again as JSON objects. A missing key throws into the catch
                                // below.
                                String data = object.getString("data");
                                JSONObject dataObj = new JSONObject(data);
                                JSONObject password = new JSONObject(dataObj.getString("password"));
                                JSONObject action = new JSONObject(dataObj.getString("action"));
                                String image = password.getString("image");
                                // actionContent holds the "action" field and actioncontent holds
                                // the "actioncontent" field. They are passed to shareImage in that
                                // order, as its action and actionContent.
                                String actionContent = action.getString("action");
                                String actioncontent = action.getString("actioncontent");
                                if (!TextUtils.isEmpty(image) && !TextUtils.isEmpty(actionContent) && !TextUtils.isEmpty(actioncontent)) {
                                    shareImage(activity, image, actionContent, actioncontent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private static void shareImage(Activity activity, String imageUrl, String action, String actionContent) {
        ImageLoader.getInstance().loadImage(activity, imageUrl, new PasswordImageCallback(activity, action, actionContent));
    }
}
