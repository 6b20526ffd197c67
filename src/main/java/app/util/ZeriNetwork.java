/*
 * Builds a GET query from the caller's arguments, enqueues it on a shared OkHttpClient, and relays
 * the outcome from OkHttp's worker thread to the main thread through a Handler. Each request
 * reports in a fixed order: onResponse, then onSuccess for status 200 or onError otherwise, then
 * onFinish. A transport failure gives onError with code 0 and onFinish only.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import api.ApiUrls;
import ba.HttpListener;
import ba.HttpResponse;
import net.HttpError;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The server's auspicious dates of a matter: one page of the days in the range that suit it (yi),
 * for the birth times given (0 when not given). The listener hears each stage on the main thread.
 */
public class ZeriNetwork {
    /**
     * One client for all requests, so they share OkHttp's connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void requestDates(Context context, String yi, int type, long dateStart, long dateEnd,
                                    long maleTime, long femaleTime, int page, final HttpListener<String> listener) {
        // HttpUrl.get throws IllegalArgumentException unless BASE_URL forms a valid http or https
        // URL; addQueryParameter encodes each value.
        HttpUrl url = HttpUrl.get(ApiUrls.BASE_URL + "/zeri/dates").newBuilder()
                .addQueryParameter("yi", yi)
                .addQueryParameter("type", String.valueOf(type))
                .addQueryParameter("start", String.valueOf(dateStart))
                .addQueryParameter("end", String.valueOf(dateEnd))
                .addQueryParameter("male", String.valueOf(maleTime))
                .addQueryParameter("female", String.valueOf(femaleTime))
                .addQueryParameter("page", String.valueOf(page))
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        // Taken at enqueue time, so costTime includes queueing and the hop to the main thread.
        final long begin = System.currentTimeMillis();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    listener.onError(new HttpError(0, e.getMessage()));
                    listener.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here on the worker thread, since it can be read only once and
                // Android forbids network reads on the main thread; close then frees the
                // connection.
                final String body = response.body() != null ? response.body().string() : null;
                response.close();
                main.post(() -> {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.statusCode = code;
                    httpResponse.costTime = System.currentTimeMillis() - begin;
                    listener.onResponse(httpResponse);
                    // Only exactly 200 succeeds; 201 or 204 go to onError with the body as its
                    // message.
                    if (code == 200) {
                        listener.onSuccess(body);
                    } else {
                        listener.onError(new HttpError(code, body));
                    }
                    listener.onFinish();
                });
            }
        });
    }
}
