/*
 * Gives one shared HttpManager and static builders for each HTTP method. The headers and params
 * are OkGo's common objects, so whatever is added to them goes with later requests. Each builder
 * returns a new request typed on Object for the given URL.
 */
package http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.TraceRequest;

/** Global headers and params sent with every request, and a request of each HTTP method. */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public HttpHeaders getHeaders() {
        return OkGo.getInstance().getCommonHeaders();
    }

    public HttpParams getParams() {
        return OkGo.getInstance().getCommonParams();
    }

    /**
     * Each call makes a new request; nothing is sent until it is executed.
     */
    public static GetRequest<Object> get(String url) {
        return new GetRequest<>(url);
    }

    public static PostRequest<Object> post(String url) {
        return new PostRequest<>(url);
    }

    public static PutRequest<Object> put(String url) {
        return new PutRequest<>(url);
    }

    public static PatchRequest<Object> patch(String url) {
        return new PatchRequest<>(url);
    }

    public static DeleteRequest<Object> delete(String url) {
        return new DeleteRequest<>(url);
    }

    public static HeadRequest<Object> head(String url) {
        return new HeadRequest<>(url);
    }

    public static OptionsRequest<Object> options(String url) {
        return new OptionsRequest<>(url);
    }

    public static TraceRequest<Object> trace(String url) {
        return new TraceRequest<>(url);
    }
}
