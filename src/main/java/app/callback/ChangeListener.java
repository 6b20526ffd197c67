package app.callback;

import recycler.ViewEvent;

/**
 * Called with the view event that carries the change.
 */
public interface ChangeListener {

    /**
     * 发生改变
     */
    public void onChange(ViewEvent view);

}
