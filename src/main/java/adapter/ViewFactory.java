/*
 * Row callbacks for FactoryAdapter: create a new view, bind an item, refresh a recycled one.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;

public interface ViewFactory<T> {

    View createView(LayoutInflater inflater, int position, T obj);

    void bindView(View itemView, int position, T obj);

    void refreshView(View itemView, T obj);
}
