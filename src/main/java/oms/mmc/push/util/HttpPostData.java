/*
 * Sends one blocking form POST per call, each with its own client, and returns the response body
 * as text. Network failures surface as IOException. Because the call blocks, it has to run off the
 * main thread.
 */
package oms.mmc.push.util;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Arrays;

/** Posts a push action as a form to the notice server (system property push.base.url) and returns the body. */
public class HttpPostData {
    public String getData(NameValuePair... params) throws IOException {
        // The base comes from the system property when it is set, and the notice path is appended
        // to it.
        HttpPost post = new HttpPost(System.getProperty("push.base.url", "https://push.example") + "/notice");
        // Parameters are form-encoded as UTF-8 in the order given.
        post.setEntity(new UrlEncodedFormEntity(Arrays.asList(params), "UTF-8"));
        DefaultHttpClient client = new DefaultHttpClient();
        // 10 s to connect and 10 s of allowed silence between reads.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
        try {
            return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
        } finally {
            // Runs after the body has been read, on success and on failure alike.
            client.getConnectionManager().shutdown();
        }
    }
}
