/*
 * Turns an OkGo response body into a T with Gson.
 */
package callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Parses the JSON body into the type given by the subclass's type argument. */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // The type is read from the direct superclass's first type argument, so the subclass must
        // extend JsonCallback with a concrete type such as JsonCallback<Foo>.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return new Gson().fromJson(response.body().charStream(), type);
        } finally {
            // The finally closes the response whether parsing succeeds or throws.
            response.close();
        }
    }
}
