/*
 * Pairs a position with a checked flag; checked always starts false.
 */
package data.bean;

public class SelectionBean {

    public int position;
    public boolean checked;

    public SelectionBean(int position) {
        this.position = position;
    }

    public SelectionBean() { }
}
