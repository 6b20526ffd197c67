package web;

import android.content.Context;
import android.widget.Toast;

/** Handles the actions web pages ask the app for: urls, modules, mini programs. */
public abstract class WebActionHandler {
    public abstract void openUrl(Context context, String url);

    public abstract void openModule(Context context, String data);

    public abstract void openMiniProgram(Context context, String json);

    public abstract void openWebUrl(Context context, String url);

    public abstract void openExternalUrl(Context context, String url);

    public void onCannotOpen(Context context) {
        Toast.makeText(context, "无法打开", Toast.LENGTH_SHORT).show();
    }
}
