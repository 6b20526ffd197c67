package ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import refresh.api.a_2;
import refresh.api.c_2;
import refresh.api.d_2;
import refresh.api.e_2;
import refresh.api.f_2;

import wd.b_2;

/**
 * 刷新包装辅助类
 */
public abstract class RefreshComponentWrapper extends RelativeLayout implements a_2 {

    /**
     * wrappedView is the view this wrapper stands for. When it is null, getView returns the
     * wrapper itself.
     */
    protected View wrappedView;
    protected a_2 wrappedComponent;
    /**
     * Once set, getSpinnerStyle returns this value without asking the delegate or reading layout
     * params again.
     */
    protected b_2 cachedSpinnerStyle;

    protected RefreshComponentWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected RefreshComponentWrapper(View wrapperView) {
        // The view becomes the delegate only if it already implements a_2. Otherwise the delegate
        // is null and every call falls back to the wrapper's own handling.
        this(wrapperView, (wrapperView instanceof a_2) ? (a_2) wrapperView : null);
    }

    protected RefreshComponentWrapper(View wrappedView, a_2 wrappedComponent) {
        super(wrappedView.getContext(), null, 0);
        this.wrappedView = wrappedView;
        this.wrappedComponent = wrappedComponent;

        // 头部与底部互相包装且样式匹配时，垂直翻转被包装的视图
        if ((this instanceof c_2 && wrappedComponent instanceof d_2 && wrappedComponent.getSpinnerStyle() == b_2.h)
                || (this instanceof d_2 && this.wrappedComponent instanceof c_2
                        && this.wrappedComponent.getSpinnerStyle() == b_2.h)) {
            // scaleY -1 mirrors the wrapped view vertically. Both branches need a non-null
            // component, because instanceof is false for null.
            wrappedComponent.getView().setScaleY(-1);
        }

    }

    /**
     * False when the delegate is null or is not a c_2.
     */
    public boolean a(boolean noMoreData) {
        a_2 refreshComponent = this.wrappedComponent;
        return refreshComponent instanceof c_2
                && ((c_2) refreshComponent).a(noMoreData);
    }

    @Override
    public void b(float percent, int offset, int height) {
        a_2 refreshComponent = this.wrappedComponent;
        // The self check stops a wrapper that delegates to itself from recursing forever.
        if (refreshComponent != null && refreshComponent != this) {
            refreshComponent.b(percent, offset, height);
        }
    }

    @Override
    public boolean c(int offset, float percent, boolean overpull) {
        // Always false, and never forwarded to the delegate.
        return false;
    }

    @Override
    public void d(e_2 kernel, int height, int maxDragHeight) {
        a_2 refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            refreshComponent.d(kernel, height, maxDragHeight);
            return;
        }
        // With no delegate, field a of SmartRefreshLayout params goes to kernel.g. Any other
        // params type skips the call.
        View wrappedView = this.wrappedView;
        if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                kernel.g(this, ((SmartRefreshLayout.LayoutParams) lp).a);
            }
        }

    }

    @Override
    public boolean e() {
        a_2 refreshComponent = this.wrappedComponent;
        return refreshComponent != null && refreshComponent != this
                && refreshComponent.e();
    }

    @Override
    public boolean equals(Object obj) {
        // Components that expose the same view count as equal, so a wrapper equals the component
        // it wraps.
        if (!super.equals(obj)) {
            if (obj instanceof a_2) {
                return this.getView() == ((a_2) obj).getView();
            }
            return false;
        }
        return true;
    }

    @Override
    public void f(f_2 refreshLayout, RefreshState oldState, RefreshState newState) {
        a_2 refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            // A c_2 wrapping a d_2 turns footer states into header states before forwarding. The
            // opposite pairing turns header states into footer states. Other pairings pass both
            // states unchanged.
            if (((this instanceof c_2) && (refreshComponent instanceof d_2))) {
                if (oldState.isFooter) {
                    oldState = oldState.toHeader();
                }
                if (newState.isFooter) {
                    newState = newState.toHeader();
                }
            } else if ((this instanceof d_2) && (refreshComponent instanceof c_2)) {
                if (oldState.isHeader) {
                    oldState = oldState.toFooter();
                }
                if (newState.isHeader) {
                    newState = newState.toFooter();
                }
            }
            if (wrappedComponent != null) {
                wrappedComponent.f(refreshLayout, oldState, newState);
            }
        }

    }

    @Override
    public void g(f_2 layout, int headerHeight, int extendHeight) {
        a_2 refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            refreshComponent.g(layout, headerHeight, extendHeight);
        }
    }

    @Override
    public b_2 getSpinnerStyle() {
        // A delegate's style is returned fresh on every call and is never cached. Styles found
        // from layout params are cached for the wrapper's lifetime.
        if (cachedSpinnerStyle != null) {
            return cachedSpinnerStyle;
        }

        a_2 refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            return refreshComponent.getSpinnerStyle();
        }

        //尝试通过布局参数指定样式
        View wrappedView = this.wrappedView;
        if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                cachedSpinnerStyle = ((SmartRefreshLayout.LayoutParams) lp).b;
                if (cachedSpinnerStyle != null) {
                    return cachedSpinnerStyle;
                }
            }
            // Height 0 or MATCH_PARENT picks the first style in b_2.i whose c flag is set.
            if (lp != null && (lp.height == 0 || lp.height == LayoutParams.MATCH_PARENT)) {
                for (b_2 style : b_2.i) {
                    if (style.c) {
                        return cachedSpinnerStyle = style;
                    }
                }
            }
        }
        //使用默认指定样式
        return cachedSpinnerStyle = b_2.d;
    }

    @Override
    public View getView() {
        return wrappedView == null ? this : wrappedView;
    }

    @Override
    public void h(f_2 layout, int headerHeight, int extendHeight) {
        a_2 refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            refreshComponent.h(layout, headerHeight, extendHeight);
        }
    }

    @Override
    public void i(boolean leftPull, float percentX, int offsetX, int maxDragX, int minDragX) {
        a_2 refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            refreshComponent.i(leftPull, percentX, offsetX, maxDragX, minDragX);
        }
    }

    @Override
    public int p(f_2 layout, boolean success) {
        a_2 refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            return refreshComponent.p(layout, success);
        }
        // 0 when there is no delegate.
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        a_2 refreshComponent = this.wrappedComponent;
        if (refreshComponent != null && refreshComponent != this) {
            refreshComponent.setPrimaryColors(colors);
        }
    }

}
