/*
 * Plain holder that ZeriNetwork fills just before calling onResponse.
 */
package ba;

/** What came back for one request: the HTTP status and how long the request took (ms). */
public class HttpResponse {
    public int statusCode;
    public long costTime;
}
