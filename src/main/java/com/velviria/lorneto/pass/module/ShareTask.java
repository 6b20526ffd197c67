/*
 * Builds an ACTION_SEND intent from the title and text of ShareParams; when a bitmap is given, it
 * first saves the bitmap to the device's image store so it can travel as a stream. execute then
 * always opens a chooser titled with params.title.
 */
package com.velviria.lorneto.pass.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/** Shares a text, with a picture when there is one, through the system's share sheet. */
public class ShareTask {
    private final Activity activity;
    private final ShareParams params;

    public ShareTask(Activity activity, ShareParams params) {
        this.activity = activity;
        this.params = params;
    }

    public void execute() {
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, params.text).setType("text/plain");
        if (params.bitmap != null) {
            // insertImage returns the new image's content uri as a string, or null when the insert
            // fails.
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), params.bitmap, params.title, params.text);
            if (uri != null) send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)).setType("image/*");
        }
        activity.startActivity(Intent.createChooser(send, params.title));
    }

    public static class ShareParams {
        public Bitmap bitmap;
        public String title;
        public String text;
        public From from;
        /** Drawables of the shared picture's frame: its top and the part repeated below it. */
        public int backgroundMain;
        public int backgroundRepeat;

        /** The screen the share starts from. */
        public enum From {
            LORNETO, LIUNIAN
        }
    }
}
