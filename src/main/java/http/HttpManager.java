package http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

/** Global headers and params sent with every request. */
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
}
