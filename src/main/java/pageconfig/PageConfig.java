/*
 * A mutable settings bean with no checks. By default layoutId is 0, which Android never assigns as
 * a resource id, and the title is null, so both need setting before a page relies on them.
 */
package pageconfig;

/** How a BC page fragment lays itself out: its layout, title bar, back button and bottom bar. */
public class PageConfig {
    private int layoutId;
    private String title;
    /**
     * Unlike the back button and the bottom bar, the title bar starts hidden and must be turned
     * on.
     */
    private boolean showTitleBar;
    private boolean showBackButton = true;
    private boolean showBottomBar = true;

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    public boolean isShowBottomBar() {
        return showBottomBar;
    }

    public void setShowBottomBar(boolean showBottomBar) {
        this.showBottomBar = showBottomBar;
    }
}
