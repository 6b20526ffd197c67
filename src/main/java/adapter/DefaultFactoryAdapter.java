/*
 * Concrete FactoryAdapter with no added behavior; it hands inflater and factory straight to its
 * parent.
 */
package adapter;

import android.view.LayoutInflater;

public class DefaultFactoryAdapter<T> extends FactoryAdapter<T> {

    public DefaultFactoryAdapter(LayoutInflater inflater, ViewFactory<T> factory) {
        super(inflater, factory);
    }
}
