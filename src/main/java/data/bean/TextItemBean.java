/*
 * A public, mutable label, URL and count. The no-argument constructor leaves both strings null and
 * the count at 0.
 */
package data.bean;

public class TextItemBean {
    public String label;
    public String url;
    public int count;

    public TextItemBean() {
    }

    public TextItemBean(String label, String url, int count) {
        this.label = label;
        this.url = url;
        this.count = count;
    }
}
