/*
 * Adds BookListFragment to a bare FragmentActivity and checks that its list holds one row per
 * entry of the bundled book array. It taps the third row, then opens the started
 * BazixuetangZixunActivity. The reading screen must show the matching entries of the title and
 * introduction arrays.
 */
package bazi.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.activity.BazixuetangZixunActivity;

/** The bazi school's bundled book list opens the reading screen of the book tapped. */
@RunWith(RobolectricTestRunner.class)
public class BaziSchoolTest {

    @Test
    public void bookListOpensTheReadingScreenOfTheTappedBook() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookListFragment bookList = new BookListFragment();
        // commitNow attaches the fragment right away, and idling lets the list fill before it is
        // read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bookList).commitNow();
        ShadowLooper.idleMainLooper();

        ListView list = bookList.getView().findViewById(R.id.lv_fragment_content_list);
        String[] books = host.getResources().getStringArray(R.array.eightcharacter_bazi_xuetang_books);
        assertEquals(books.length, list.getAdapter().getCount());
        // Position and id are both 2, so the started intent carries index 2 under
        // key_book_position.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BazixuetangZixunActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("key_book_position", -1));

        BazixuetangZixunActivity reading = Robolectric.buildActivity(BazixuetangZixunActivity.class, started).setup().get();
        String[] texts = host.getResources().getStringArray(R.array.eightcharacter_bazi_xuetang_book_introductions);
        // The title and introduction are found by their text, since the reading screen's view ids
        // are not used.
        TextView title = findText(reading.getWindow().getDecorView(), books[2]);
        assertEquals(books[2], title.getText().toString());
        assertEquals(texts[2], findText(reading.getWindow().getDecorView(), texts[2]).getText().toString());
    }

    /**
     * Searches depth first and returns the first TextView whose text matches exactly, or null when
     * none does.
     */
    private static TextView findText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
