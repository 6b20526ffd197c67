/*
 * Builds requests through MmcHttp; the result type is taken from the call site.
 */
package http;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import net.jalvovia.MmcHttp;

/** Builds requests of the app's HTTP layer. */
public class RequestFactory {

    public static <T> GetRequest<T> get(String url) {
        // GET goes through MmcHttp.get2, not through a method named get.
        return MmcHttp.get2(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return MmcHttp.post(url);
    }
}
