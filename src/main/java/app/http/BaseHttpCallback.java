/*
 * Base listener for string HTTP requests. It only writes verbose log lines on finish, response and
 * error; subclasses override these methods to act on results.
 */
package app.http;

import android.content.Context;

import ba.HttpListener;
import ba.HttpResponse;
import net.HttpError;
import mmc.log.MmcLog;

public abstract class BaseHttpCallback implements HttpListener<String> {

    private Context context;

    public BaseHttpCallback(Context context) {
        // Only the application context is kept, so a passed Activity is not held beyond its
        // lifetime.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onFinish() {
        MmcLog.verbose("[http] onFinish");
    }

    @Override
    public void onResponse(HttpResponse pResponse) {
        MmcLog.verbose("[http] status code: " + pResponse.statusCode + ", cost times: " + pResponse.costTime);
    }

    @Override
    public void onError(HttpError pError) {
        MmcLog.verbose("[http] error: " + pError);
    }

}
