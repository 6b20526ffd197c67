package app.paging;

/** A request for the next page of a {@link PageLoader}. */
public class PageRequest {
}
