/*
 * Operations a header can call on its hosting refresh layout: setting drag rate, header height and
 * offset, the enable flag and state, requesting a redraw, and creating or starting animators and
 * offset animations. The setters return the kernel, so calls can be chained.
 */
package refresh.api;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshKernel {

    RefreshKernel setDragRate(float rate);

    RefreshKernel requestRedraw();

    ValueAnimator createAnimator(int value);

    RefreshKernel startAnimator(Animator animator, boolean lock);

    RefreshLayout2 getRefreshLayout();

    RefreshKernel setRefreshHeader(RefreshHeader header, boolean lockLayout);

    RefreshKernel setHeaderOffset(RefreshHeader header, int extendHeader);

    RefreshKernel setHeaderHeight(int headerHeight);

    RefreshKernel setEnableRefresh(boolean enableRefresh);

    RefreshKernel animateToOffset(int translationY, boolean lock);

    RefreshKernel setState(RefreshState refreshState);
}
