/*
 * Shows a year's paid fortune texts as a plain column of TextViews. onCreate gives the view model
 * the year from the launching intent and asks it for the content. When the callback delivers the
 * content, the list is picked by the language flag: chData for flag 0, twData otherwise. show then
 * rebuilds the column from that list.
 */
package oms.mmc.fortune.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velviria.lorneto.R;
import com.velviria.lorneto.pass.module.bean.MllContentBean;

import java.util.List;

import oms.mmc.fortune.viewmodel.MllFortuneViewModel;

/**
 * A year's paid fortune content (route "/fortune/mll_fortune", opened for an unlocked year): extra_data is
 * the year. Each item shows its subtitle and text; a section title is shown where it changes.
 */
@Route(path = "/fortune/mll_fortune")
public class MllFortuneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mll_fortune);
        MllFortuneViewModel viewModel = new ViewModelProvider(this).get(MllFortuneViewModel.class);
        // A missing extra gives year 0.
        viewModel.setYear(getIntent().getIntExtra("extra_data", 0));
        viewModel.getContentData(this, content -> {
            show(viewModel.getLanguageFlag() == 0 ? content.chData : content.twData);
            // The callback is a Kotlin function type, so the Java lambda must return Unit.
            return kotlin.Unit.INSTANCE;
        });
    }

    private void show(List<MllContentBean.DataBean> items) {
        LinearLayout list = findViewById(R.id.mll_fortune_list);
        // Clearing first keeps a second delivery from adding a duplicate copy below the first.
        list.removeAllViews();
        // A null list leaves the column empty.
        if (items == null) return;
        String lastTitle = null;
        for (MllContentBean.DataBean item : items) {
            // A header is added only when the title differs from the last one shown. Items titled
            // A, A, B, A give the headers A, B, A, each one above its group. A null title neither
            // shows a header nor resets lastTitle.
            if (item.title != null && !item.title.equals(lastTitle)) {
                addText(list, item.title);
                lastTitle = item.title;
            }
            addText(list, item.subtitle);
            addText(list, item.content);
        }
    }

    private void addText(LinearLayout list, String text) {
        // Null parts are skipped, so an item without a subtitle adds only its text.
        if (text == null) return;
        TextView view = new TextView(this);
        view.setText(text);
        list.addView(view);
    }
}
