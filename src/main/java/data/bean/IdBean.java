/*
 * Holds one int id, set at construction and never changed.
 */
package data.bean;

public class IdBean {

    private int id;

    public int getId() {
        return id;
    }

    public IdBean(int id) {
        this.id = id;
    }
}
