// Stand-in for SVGAPlayer's SVGAParser (library not served): reads the file at the URL off the main thread and
// reports on the main thread, onComplete with an entity holding its bytes, onError when it cannot be read.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        new Thread(() -> {
            byte[] data = null;
            try (InputStream in = url.openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                data = out.toByteArray();
            } catch (Exception e) {
                data = null;
            }
            final byte[] result = data;
            mainHandler.post(() -> {
                if (callback == null) return;
                if (result != null) {
                    // The bytes are wrapped undecoded; SVGAPlayer's parser decodes the SVGA file
                    // into frames before calling onComplete.
                    callback.onComplete(new SVGAVideoEntity(result));
                } else {
                    callback.onError();
                }
            });
        }).start();
    }
}
