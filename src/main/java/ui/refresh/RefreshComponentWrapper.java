/*
 * Lets any view act as a SmartRefreshLayout header or footer by wrapping it in a RelativeLayout
 * that implements RefreshComponent. Each callback goes to wrappedComponent when that delegate
 * exists and is not the wrapper itself; otherwise the wrapper falls back to values taken from
 * wrappedView's layout params or to fixed defaults. The view-taking constructors set wrappedView
 * and wrappedComponent once, while getSpinnerStyle fills cachedSpinnerStyle lazily. The
 * context-based constructor leaves both references null, so getView then returns the wrapper
 * itself.
 */
package ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 刷新包装辅助类
 */
public abstract class RefreshComponentWrapper extends RelativeLayout implements RefreshComponent {

    /**
     * This is the view that getView reports. It is null when the context constructor was used.
     */
    protected View wrappedView;
    protected RefreshComponent wrappedComponent;
    /**
     * getSpinnerStyle fills this on its fallback paths and checks it first on every call. Once it
     * is set, it wins over the delegate and over any later change to the layout params.
     */
    protected SpinnerStyle cachedSpinnerStyle;

    /**
     * No view or delegate is stored here, so every callback uses the wrapper's own fallback
     * handling.
     */
    protected RefreshComponentWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected RefreshComponentWrapper(View wrapperView) {
        // The view becomes the delegate only if it already implements RefreshComponent. Otherwise the delegate
        // is null and every call falls back to the wrapper's own handling.
        this(wrapperView, (wrapperView instanceof RefreshComponent) ? (RefreshComponent) wrapperView : null);
    }

    protected RefreshComponentWrapper(View wrappedView, RefreshComponent wrappedComponent) {
        // wrappedView must be non-null, because its context seeds the wrapper. No attributes or
        // default style are applied.
        super(wrappedView.getContext(), null, 0);
        this.wrappedView = wrappedView;
        this.wrappedComponent = wrappedComponent;

        // 头部与底部互相包装且样式匹配时，垂直翻转被包装的视图
        if ((this instanceof RefreshFooter && wrappedComponent instanceof RefreshHeader && wrappedComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout)
                || (this instanceof RefreshHeader && this.wrappedComponent instanceof RefreshFooter
                        && this.wrappedComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout)) {
            wrappedComponent.getView().setScaleY(-1);
        }

    }

    /**
     * False when the delegate is null or is not a RefreshFooter.
     */
    public boolean setNoMoreData(boolean noMoreData) {
        RefreshComponent refreshComponent = this.wrappedComponent;
        return refreshComponent instanceof RefreshFooter
                && ((RefreshFooter) refreshComponent).setNoMoreData(noMoreData);
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
        RefreshComponent refreshComponent = this.wrappedComponent;
        // The != this check, repeated in each forwarding method, stops endless recursion when a
        // subclass passes itself as the delegate.
        if (refreshComponent != null && refreshComponent != this) {
            refreshComponent.onHorizontalDrag(percent, offset, height);
        }
    }

    @Override
    public boolean autoOpen(int offset, float percent, boolean overpull) {
        // Reports false for every input, without consulting the delegate.
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        RefreshComponent refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            refreshComponent.onInitialized(kernel, height, maxDragHeight);
            return;
        }
        // With no delegate, the background colour of SmartRefreshLayout params goes to the kernel. Any other
        // params type skips the call.
        View wrappedView = this.wrappedView;
        if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                kernel.requestDrawBackgroundFor(this, ((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
            }
        }

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        RefreshComponent refreshComponent = this.wrappedComponent;
        // Horizontal drag support stays off unless a separate delegate reports it.
        return refreshComponent != null && refreshComponent != this
                && refreshComponent.isSupportHorizontalDrag();
    }

    @Override
    public boolean equals(Object obj) {
        // super.equals is the identity check that View inherits. When it fails, any
        // RefreshComponent whose getView returns the same view counts as equal: two wrappers
        // around one view V both return V, so they compare equal.
        if (!super.equals(obj)) {
            if (obj instanceof RefreshComponent) {
                return this.getView() == ((RefreshComponent) obj).getView();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        RefreshComponent refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            // A RefreshFooter wrapping a RefreshHeader turns footer states into header states before forwarding. The
            // opposite pairing turns header states into footer states. Other pairings pass both
            // states unchanged.
            if (((this instanceof RefreshFooter) && (refreshComponent instanceof RefreshHeader))) {
                // Each state is converted on its own, so a state that is already on the header
                // side passes through unchanged.
                if (oldState.isFooter) {
                    oldState = oldState.toHeader();
                }
                if (newState.isFooter) {
                    newState = newState.toHeader();
                }
            } else if ((this instanceof RefreshHeader) && (refreshComponent instanceof RefreshFooter)) {
                if (oldState.isHeader) {
                    oldState = oldState.toFooter();
                }
                if (newState.isHeader) {
                    newState = newState.toFooter();
                }
            }
            if (wrappedComponent != null) {
                wrappedComponent.onStateChanged(refreshLayout, oldState, newState);
            }
        }

    }

    @Override
    public void onReleased(RefreshLayout layout, int headerHeight, int extendHeight) {
        RefreshComponent refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            refreshComponent.onReleased(layout, headerHeight, extendHeight);
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The lookup order is cache, then delegate, then layout params, then height, then
        // Translate. The delegate's answer is never cached, so the delegate is asked again on each
        // call.
        if (cachedSpinnerStyle != null) {
            return cachedSpinnerStyle;
        }

        RefreshComponent refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            return refreshComponent.getSpinnerStyle();
        }

        //尝试通过布局参数指定样式
        View wrappedView = this.wrappedView;
        // Without a wrapped view, or with params that match neither check, the method reaches the
        // Translate default and caches it.
        if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                // A null spinnerStyle in the params is stored, but the method then falls through
                // to the height checks, which overwrite the cache.
                cachedSpinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
                if (cachedSpinnerStyle != null) {
                    return cachedSpinnerStyle;
                }
            }
            // Height 0 or MATCH_PARENT picks the first style in SpinnerStyle.values whose scale flag is set.
            if (lp != null && (lp.height == 0 || lp.height == LayoutParams.MATCH_PARENT)) {
                for (SpinnerStyle style : SpinnerStyle.values) {
                    if (style.scale) {
                        return cachedSpinnerStyle = style;
                    }
                }
            }
        }
        //使用默认指定样式
        return cachedSpinnerStyle = SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        // Callers get the wrapped view, or the wrapper itself when there is none; equals relies on
        // this result.
        return wrappedView == null ? this : wrappedView;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
        RefreshComponent refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            refreshComponent.onStartAnimator(layout, headerHeight, extendHeight);
        }
    }

    @Override
    public void onMoving(boolean leftPull, float percentX, int offsetX, int maxDragX, int minDragX) {
        RefreshComponent refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            refreshComponent.onMoving(leftPull, percentX, offsetX, maxDragX, minDragX);
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        RefreshComponent refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            // With no separate delegate, the finish result is 0.
            return refreshComponent.onFinish(layout, success);
        }
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        RefreshComponent refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            // Colours go only to a separate delegate; the wrapper itself applies none.
            refreshComponent.setPrimaryColors(colors);
        }
    }

}
