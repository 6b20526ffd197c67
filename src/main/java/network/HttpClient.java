/*
 * Each request runs on its own thread: send makes the call and reads the reply as UTF-8 text, and
 * the thread parses that text as a JSON object. The outcome is posted to the main looper, where
 * the callback gets onSuccess or onError and then onFinish. A tagged request notes its tag's
 * cancel count when it starts, and the answer is dropped if cancel has raised that count since.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.velviria.base.http.HttpRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import http.HttpCallback;
import net.HttpError;

/** Sends form requests in the background and hands the JSON answer to the callback on the main thread. */
public class HttpClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    /** How often each tag was cancelled; an answer whose count changed since its request was sent is dropped. */
    private final Map<Object, Integer> generations = new ConcurrentHashMap<>();

    /** Sends the request; its answer is dropped when its tag is cancelled before it comes. */
    public void request(HttpRequest request, HttpCallback<JSONObject> callback, Object tag) {
        // Read on the caller's thread before the worker starts; it is null for an untagged request
        // and for a tag never cancelled, so a first cancel (null to 1) still counts as a change.
        final Integer gen = tag != null ? generations.get(tag) : null;
        new Thread(() -> {
            JSONObject result = null;
            HttpError error = null;
            try {
                result = new JSONObject(send(request));
            } catch (Exception e) {
                // A network failure, a non-200 status and a body that is not a JSON object all end
                // here with status 0; a null exception message becomes the text "null".
                error = new HttpError(0, String.valueOf(e.getMessage()));
            }
            final JSONObject ok = result;
            final HttpError err = error;
            main.post(() -> {
                // Example: a request sent while the count is 2 is cancelled once, the count
                // becomes 3, so neither the result nor onFinish reaches the callback.
                if (tag != null && !Objects.equals(generations.get(tag), gen)) return;
                if (ok != null) callback.onSuccess(ok);
                else callback.onError(err);
                callback.onFinish();
            });
        }, "http-request").start();
    }

    public void cancel(Object tag) {
        if (tag != null) generations.merge(tag, 1, Integer::sum);
    }

    private static String send(HttpRequest request) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : request.getParams().entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // Method 1 sends the form as a POST body; every other value puts the form in the query
        // string.
        boolean post = request.getMethod() == 1;
        // Uses & when the url already has a query: "a?x=1" with the form "y=2" gives "a?x=1&y=2".
        String url = post ? request.getUrl() : request.getUrl() + (request.getUrl().contains("?") ? "&" : "?") + form;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(request.getTimeoutMs());
            conn.setReadTimeout(request.getTimeoutMs());
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            // Only exactly 200 succeeds; a 201 or 204 also ends in onError.
            if (code != 200) throw new IllegalStateException("HTTP " + code);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
