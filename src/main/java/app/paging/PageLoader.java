/*
 * A single method, asked to load the page that the request describes.
 */
package app.paging;

/** A list that loads its pages one after another. */
public interface PageLoader {
    void loadNextPage(PageRequest request);
}
