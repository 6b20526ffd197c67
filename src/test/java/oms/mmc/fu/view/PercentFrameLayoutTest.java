/*
 * Builds a PercentFrameLayout in code and adds one child whose layout params are parsed from a
 * Robolectric attribute set. It then checks the child's measured size and its params after layout.
 */
package oms.mmc.fu.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velviria.lorneto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A child of the percent frame gets its percentages of the frame's size, and its declared size back after layout. */
@RunWith(RobolectricTestRunner.class)
public class PercentFrameLayoutTest {

    @Test
    public void childIsSizedByItsPercentages() {
        Context context = RuntimeEnvironment.getApplication();
        PercentFrameLayout frame = new PercentFrameLayout(context, null);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(R.attr.layout_widthPercent, "50%")
                .addAttribute(R.attr.layout_heightPercent, "25%")
                .build();
        View child = new View(context);
        // generateLayoutParams(attrs) reads the percentage attributes along with the declared
        // wrap_content width.
        frame.addView(child, frame.generateLayoutParams(attrs));

        // With an exact 400x200 frame, 50% width gives 200 and 25% height gives 50.
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(200, child.getMeasuredWidth());
        assertEquals(50, child.getMeasuredHeight());

        frame.layout(0, 0, 400, 200);
        // The percentage size used while measuring is not left in the params: after layout the
        // width is back to WRAP_CONTENT as declared.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, child.getLayoutParams().width);
    }
}
