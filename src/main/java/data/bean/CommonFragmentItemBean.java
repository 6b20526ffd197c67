/*
 * A mutable title and content pair. The no-argument constructor leaves both strings null.
 */
package data.bean;

public class CommonFragmentItemBean {
    private String title;
    private String content;

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public void setTitle(String title) { this.title = title; }

    public void setContent(String content) { this.content = content; }

    public CommonFragmentItemBean() {

    }

    public CommonFragmentItemBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * A null field prints as the text null inside the quotes, for example mTitle='null'.
     */
    @Override
    public String toString() {
        return "CommonFragmentItemBean{"
                + "mTitle='" + title + '\''
                + ", mContent='" + content + '\''
                + '}';
    }
}
