/*
 * Builds a minimal ThemeControlActivity subclass and checks how the base layout wraps the content.
 * The view passed to setContentView becomes a direct child of jason_root_layout, and the setTitle
 * text lands in jason_title_text. The settings button's wrapper is hidden, and the back button
 * finishes the activity.
 */
package jason.base.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velviria.lorneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A themed screen's content sits in the frame under a title bar with its title; the back button closes it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeControlActivityTest {

    public static class PlainThemedActivity extends ThemeControlActivity {
        TextView body;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setTitle("Themed");
            body = new TextView(this);
            // The test expects this view to sit inside the frame under the title bar, not to
            // replace the whole layout.
            setContentView(body);
        }
    }

    @Test
    public void contentInFrameWithTitleAndBack() {
        PlainThemedActivity activity = Robolectric.buildActivity(PlainThemedActivity.class).setup().get();

        assertSame(activity.findViewById(R.id.jason_root_layout), activity.body.getParent());
        assertEquals("Themed", ((TextView) activity.findViewById(R.id.jason_title_text)).getText().toString());
        // Visibility is checked on the settings button's parent, because the wrapper is what gets
        // hidden, not the button itself.
        View menuWrapper = (View) activity.findViewById(R.id.jason_settings_button).getParent();
        assertEquals(View.GONE, menuWrapper.getVisibility());

        activity.findViewById(R.id.jason_back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
