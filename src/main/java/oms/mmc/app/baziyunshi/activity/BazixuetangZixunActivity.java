/*
 * Shows one entry of two parallel bundled string arrays. The title comes from the book names and
 * the body from the introductions, selected by the intent's position extra.
 */
package oms.mmc.app.baziyunshi.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;

/** Reading screen of the bazi school: the book at extra "key_book_position" of the bundled book list. */
public class BazixuetangZixunActivity extends BaseActivity {

    private int bookPosition() {
        // When the extra is missing, the default of 0 selects the first book.
        return getIntent().getIntExtra("key_book_position", 0);
    }

    @Override
    protected void setupTitle(TextView tvTitle) {
        String[] books = getResources().getStringArray(R.array.eightcharacter_bazi_xuetang_books);
        int position = bookPosition();
        // An index outside the array falls back to the generic school title.
        tvTitle.setText(position >= 0 && position < books.length ? books[position] : getString(R.string.eightcharacters_bazi_xuetang));
    }

    @Override
    protected View createContentView() {
        String[] texts = getResources().getStringArray(R.array.eightcharacter_bazi_xuetang_book_introductions);
        int position = bookPosition();
        TextView content = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        // An out-of-range index leaves the body empty.
        content.setText(position >= 0 && position < texts.length ? texts[position] : "");
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        // shareView points at the inner text, not at the scroll container.
        shareView = content;
        return scroll;
    }
}
