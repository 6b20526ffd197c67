/*
 * Mutable settings that the pay page's screens read through PayWrap: the title-bar button flags
 * and the ActionCallback that ActionRegistry hands to the module's pages. PayWrap keeps this same
 * object, so changes made after registration are seen by its readers.
 */
package paypage;

import fortune.elrevan.pay.ActionCallback;

/** Look of the registered pay page (which title-bar buttons show) and its action handler. */
public class PayPageConfig {
    /**
     * Every title-bar button except the add button shows unless it is turned off.
     */
    private boolean showTitle = true;
    private boolean showShare = true;
    private boolean showSearch = true;
    private boolean showHelp = true;
    private boolean showBack = true;
    /**
     * Hidden unless set.
     */
    private boolean showAddButton;
    /**
     * Null until set; until then PayWrap.getCallback and ActionRegistry return null.
     */
    private ActionCallback actionCallback;

    public boolean isShowTitle() { return showTitle; }
    public void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
    public boolean isShowShare() { return showShare; }
    public void setShowShare(boolean showShare) { this.showShare = showShare; }
    public boolean isShowSearch() { return showSearch; }
    public void setShowSearch(boolean showSearch) { this.showSearch = showSearch; }
    public boolean isShowHelp() { return showHelp; }
    public void setShowHelp(boolean showHelp) { this.showHelp = showHelp; }
    public boolean isShowBack() { return showBack; }
    public void setShowBack(boolean showBack) { this.showBack = showBack; }
    public boolean isShowAddButton() { return showAddButton; }
    public void setShowAddButton(boolean showAddButton) { this.showAddButton = showAddButton; }
    public ActionCallback getActionCallback() { return actionCallback; }
    public void setActionCallback(ActionCallback actionCallback) { this.actionCallback = actionCallback; }
}
