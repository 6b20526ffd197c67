/*
 * Three events a host receives from a web page fragment, one method each.
 */
package callback;

/** What a web page fragment tells its host: the page's url changed, the page is ready, the page was closed. */
public interface WebFragmentCallback {
    void onUrlChanged(String url);

    void onPageReady();

    void onPageClosed();
}
