/*
 * ViewFactory whose methods do nothing; createView returns null instead of a view.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;

public class NoOpViewFactory<T> implements ViewFactory<T> {

    @Override
    public View createView(LayoutInflater inflater, int position, T obj) {
        return null;
    }

    @Override
    public void bindView(View itemView, int position, T obj) {

    }

    @Override
    public void refreshView(View itemView, T obj) {

    }
}
