/*
 * Integer ids that the bindings' setVariable compares against; 0 (_all) is data binding's id for
 * all properties at once.
 */
package databinding;

/** Ids of the data-binding variables the layouts declare (what the data-binding compiler would generate). */
public class BR {
    public static final int _all = 0;
    public static final int adapter = 1;
    public static final int itemDecoration = 2;
    public static final int layoutManager = 3;
    public static final int value = 4;
    public static final int viewModel = 5;
}
