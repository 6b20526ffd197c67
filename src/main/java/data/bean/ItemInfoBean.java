/*
 * A mutable holder for a URL, a title and a count. Until they are set, the strings are null and
 * the count is 0.
 */
package data.bean;

public class ItemInfoBean {
    private String url;
    private String title;
    private int count;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
