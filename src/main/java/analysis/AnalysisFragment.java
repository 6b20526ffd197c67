/*
 * Shows one tab of a year's detail as a scroll view with a title and a text for each page, all
 * built in code. The hosting LiuNianDetailActivity builds every tab's pages through buildPages,
 * and this fragment takes the array entry at its index argument. Filling is tried when the view is
 * created, and again from refreshOnScroll while nothing has been added.
 */
package analysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.LiuNianDetailActivity;
import pages.Year2013Pages;

/**
 * One aspect tab of a year's detail screen: the pages its host built for this tab, one under the
 * other.
 */
public class AnalysisFragment extends Fragment {

    private LinearLayout content;
    /**
     * False until a fill has added the pages; reset with each new view, so a recreated view is
     * filled again.
     */
    private boolean filled;

    /**
     * The index picks which entry of the host's page array this tab shows.
     */
    public static AnalysisFragment newInstance(int index) {
        AnalysisFragment fragment = new AnalysisFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        filled = false;
        fill();
        return scrollView;
    }

    /** True once the page has its view, so it can be refreshed while the pager scrolls. */
    public boolean isScrollable() {
        return content != null;
    }

    public void refreshOnScroll(int position) {
        // Fills only a page that is still empty, so scrolling never adds the same pages twice;
        // position plays no part.
        if (!filled) fill();
    }

    private void fill() {
        // Outside LiuNianDetailActivity, or before the view exists, nothing is added and filled
        // stays false.
        if (!(getActivity() instanceof LiuNianDetailActivity) || content == null) return;
        List<Year2013Pages.Page>[] pages = ((LiuNianDetailActivity) getActivity()).buildPages();
        int index = getArguments().getInt("index");
        // A null array or an index past its end leaves the tab empty, and a later refreshOnScroll
        // tries again.
        if (pages == null || index >= pages.length) return;
        for (Year2013Pages.Page page : pages[index]) {
            TextView title = new TextView(getContext());
            title.setText(page.getTitle());
            title.setTextSize(16);
            TextView text = new TextView(getContext());
            text.setText(page.getContent());
            content.addView(title);
            content.addView(text);
        }
        filled = true;
    }
}
