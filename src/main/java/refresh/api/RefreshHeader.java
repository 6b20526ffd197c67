/*
 * Contract for a pull-to-refresh header. The layout reports pulling progress, horizontal drag,
 * release and animation start, then calls onFinish, which returns an int, when refreshing ends.
 * The header supplies its view, spinner style and colours, and is initialised with a RefreshKernel
 * and offsets.
 */
package refresh.api;

import android.view.View;

import style.SpinnerStyle;

import listener.BaseListAdapter;

public interface RefreshHeader extends BaseListAdapter {
    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(boolean dragging, float percent, int offset, int height, int maxDragHeight);

    int onFinish(RefreshLayout2 refreshLayout, boolean success);

    SpinnerStyle getSpinnerStyle();

    View getView();

    boolean onReleased(int i, float maxDragHeight, boolean refreshHeight);

    void onInitialized(RefreshKernel refreshKernel, int offset, int maxOffset);

    void onPulling(float percent, int offset, int moveOffset);

    void onRefreshReleased(RefreshLayout2 refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout2 refreshLayout, int height, int maxDragHeight);

    void setPrimaryColors(int... colors);
}
