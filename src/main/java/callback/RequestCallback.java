/*
 * A concrete StringCallback with an empty success handler, so callers override only the steps they
 * need.
 */
package callback;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/** String callback of the zone's requests: each step does nothing unless the caller overrides it. */
public class RequestCallback extends StringCallback {
    @Override
    public void onSuccess(Response<String> response) {
    }
}
