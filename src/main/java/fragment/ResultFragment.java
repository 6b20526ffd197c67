/*
 * Renders the items of a ResultData as a vertical stack of views inside a scroll view, once, when
 * the fragment's view is created. Callers build it with newInstance and chain setItems and
 * setTitle, and the items must be set before onViewCreated because renderItems iterates them
 * directly.
 */
package fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.velviria.lib.jieyizhuanqu.R;
import com.velviria.lib.jieyizhuanqu.bean.ResultData;
import com.velviria.lib.jieyizhuanqu.bean.ResultItem;

import oms.mmc.util.UrlBuilder;

public class ResultFragment extends Fragment {

    private LinearLayout contentList;
    private NestedScrollView scrollView;

    /**
     * Filled by setItems and read only by renderItems from onViewCreated, so setting them after
     * the view exists does not redraw anything.
     */
    private ResultItem[] items;

    private String title = "";

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    private void initViews(View view) {
        contentList = (LinearLayout) view.findViewById(R.id.result_content_list);
        scrollView = (NestedScrollView) view.findViewById(R.id.NestedScrollView);
    }

    private void renderItems() {
        // A single LayoutParams object, with a top margin of 20 passed through UrlBuilder.dipToPx,
        // is shared by every child added in the loop.
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, UrlBuilder.dipToPx(getContext(), 20.0F), 0, 0);
        for(ResultItem item : items) {
            View contentView;
            // Scores of -1 and 0 both count as no score, so those items fall through to the
            // title-and-text layout.
            if(item.getScore() != -1 && item.getScore() != 0) {
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.lanvavik_result_score_item, contentList, false);
                TextView tvScore = contentView.findViewById(R.id.score);
                tvScore.setText(String.valueOf(item.getScore()));
                TextView tvScoreTitle = contentView.findViewById(R.id.score_title);
                tvScoreTitle.setText(item.getTitle());
            }else {
                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.lanvavik_zhuanqu_result_view_item, contentList, false);
                String titleStr = item.getTitle();
                TextView tvTitle = contentView.findViewById(R.id.result_title);
                // An empty title hides its TextView instead of leaving a blank line.
                if(titleStr.isEmpty()) {
                    tvTitle.setVisibility(View.GONE);
                }else {
                    tvTitle.setText(titleStr);
                }
                String[] contents = item.getContents();
                StringBuilder contentBuilder = new StringBuilder();
                for(int i = 0; i < contents.length; i++) {
                    contentBuilder.append("　　").append(contents[i]);
                    if(i != contents.length - 1) {
                        contentBuilder.append("\n");
                    }
                }
                TextView tvContent = contentView.findViewById(R.id.result_content);
                // The joined text is parsed as HTML, and LinkMovementMethod makes links in it
                // respond to taps.
                tvContent.setText(Html.fromHtml(contentBuilder.toString()));
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
            contentList.addView(contentView, layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lanvavik_fragment_result, null, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        renderItems();
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public ResultFragment setItems(ResultData data) {
        this.items = data.getItems();
        return this;
    }

    public ResultFragment setTitle(String title) {
        this.title = title;
        return this;
    }
}
