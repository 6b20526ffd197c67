/*
 * An empty marker type; create returns a new instance on each call.
 */
package footer;

/** The item of a list's footer row. */
public class FooterItem {
    public static FooterItem create() {
        return new FooterItem();
    }
}
