package app.callback;

import recycler.CommonAdapter;

/**
 * Called with the list adapter that carries the change.
 */
public interface ChangeListener {

    /**
     * 发生改变
     */
    public void onChange(CommonAdapter adapter);

}
