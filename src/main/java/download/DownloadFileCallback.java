/*
 * OkGo callback that streams the response body into dir/name and reports progress per chunk. It
 * also adapts OkGo's success and error responses to the HttpResponse overloads that subclasses
 * implement.
 */
package download;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import net.jalvovia.response.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Saves a download into dir/name, telling its progress; results come as the app's HttpResponse. */
public abstract class DownloadFileCallback extends AbsCallback<File> {
    private final String dir;
    private final String name;

    public DownloadFileCallback(String dir, String name) {
        this.dir = dir;
        this.name = name;
    }

    public void downloadProgress(Progress progress) {
    }

    public abstract void onSuccess(HttpResponse<File> response);

    public void onError(HttpResponse<File> response) {
    }

    @Override
    public void onSuccess(Response<File> response) {
        onSuccess(HttpResponse.of(response));
    }

    @Override
    public void onError(Response<File> response) {
        onError(HttpResponse.of(response));
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File file = new File(dir, name);
        Progress progress = new Progress();
        // contentLength is -1 when the size is unknown; fraction then stays 0 until the final
        // report.
        progress.totalSize = response.body().contentLength();
        // try-with-resources closes both streams even when reading or writing throws, and the
        // exception still propagates out of the method.
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                progress.currentSize += n;
                // For example, a 16384-byte body reports 0.5 after the first full 8192-byte
                // buffer.
                if (progress.totalSize > 0) progress.fraction = (float) progress.currentSize / progress.totalSize;
                downloadProgress(progress);
            }
        }
        // Forces 1 after the loop, so the last progress is reported twice when the size is known.
        progress.fraction = 1f;
        downloadProgress(progress);
        return file;
    }
}
