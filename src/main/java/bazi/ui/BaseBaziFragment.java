/*
 * Gives every bazi page the same load-then-show cycle. onCreateView wraps the page in a
 * CommonPager whose load() runs loadData and whose createSuccessView runs onCreateContentView,
 * then starts loading and returns the pager as the fragment's view. Each hook falls through to one
 * default (loadData to loadContent, onCreateContentView to createContentView), so a subclass
 * overrides whichever step it needs. The type getters and the three result helpers likewise all
 * end in one base method.
 */
package bazi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Collection;

import oms.mmc.app.baziyunshi.widget.CommonPager;

/**
 * Base of the bazi reading pages: the page loads its data (loadData or loadContent), then builds
 * its view from it (createContentView or onCreateContentView) inside a CommonPager. The share
 * fields point at what a share would capture.
 */
public class BaseBaziFragment extends Fragment {
    protected View shareView;
    protected View currentView;
    protected View shareContentView;
    protected View contentList;
    protected CommonPager pager;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflater, container and saved state are captured here, so the success view is later
        // built with the arguments onCreateView received.
        pager = new CommonPager(getActivity()) {
            @Override
            public LoadResult load() {
                return BaseBaziFragment.this.loadData();
            }

            @Override
            public View createSuccessView() {
                return onCreateContentView(inflater, container, savedInstanceState);
            }
        };
        // Loading is started before the pager is handed back as the fragment's view.
        pager.startLoad();
        return pager;
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected CommonPager.LoadResult loadData() {
        return loadContent();
    }

    protected CommonPager.LoadResult loadContent() {
        return CommonPager.LoadResult.SUCCEED;
    }

    protected int getType() {
        return 0;
    }

    /**
     * Content and page type both default to getType, so a subclass that overrides only getType
     * sets all three.
     */
    protected int getContentType() {
        return getType();
    }

    protected int getPageType() {
        return getType();
    }

    protected int getPageCount() {
        return 1;
    }

    /** SUCCEED for loaded data, EMPTY for null, an empty text or an empty list. */
    protected CommonPager.LoadResult getLoadResult(Object data) {
        if (data == null) return CommonPager.LoadResult.EMPTY;
        // Text of length zero and a collection with no elements count as no data; any other
        // non-null object, an empty array included, counts as loaded.
        if (data instanceof CharSequence && TextUtils.isEmpty((CharSequence) data)) return CommonPager.LoadResult.EMPTY;
        if (data instanceof Collection && ((Collection<?>) data).isEmpty()) return CommonPager.LoadResult.EMPTY;
        return CommonPager.LoadResult.SUCCEED;
    }

    protected CommonPager.LoadResult checkResult(Object data) {
        return getLoadResult(data);
    }

    protected CommonPager.LoadResult checkLoadResult(Object data) {
        return getLoadResult(data);
    }

    protected CommonPager.LoadResult buildLoadResult(Object data) {
        return getLoadResult(data);
    }

    /** Called by the host when this page becomes the shown one. */
    public void onPageShown() {
    }

    /**
     * onSelected only forwards, so a page overrides onPageShown to react to either call.
     */
    public void onSelected() {
        onPageShown();
    }
}
