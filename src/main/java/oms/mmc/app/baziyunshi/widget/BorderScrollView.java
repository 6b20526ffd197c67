/*
 * A ScrollView subclass with no added behavior. Its two constructors allow creation from code and
 * from XML.
 */
package oms.mmc.app.baziyunshi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scroll view of the daily fortune page. */
public class BorderScrollView extends ScrollView {

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
