/*
 * Holds one int index in a public field that callers may change.
 */
package data.bean;

public class IndexBean {
    public int index;

    public IndexBean(int index) {
        this.index = index;
    }
}
