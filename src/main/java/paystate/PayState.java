/*
 * One membership flag answers every access question, so setVip(true) grants all pages and hides
 * the match links at once.
 */
package paystate;

/** The user's membership for the bazi pages: not a member unless set. */
public class PayState {
    /**
     * False until set, so a new state is a non-member.
     */
    private boolean vip;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /** Members have every page; the same test for the bazi pages that ask for permission. */
    public boolean hasPermission() {
        return vip;
    }

    /** Whether the cross-sell match links are hidden; they are shown to non-members. */
    public boolean isMatchHidden() {
        return vip;
    }
}
