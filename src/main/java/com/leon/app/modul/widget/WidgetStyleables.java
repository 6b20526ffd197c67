/*
 * Exposes the FontTextView attribute array for reading that view's custom XML attributes.
 */
package com.leon.app.modul.widget;

import com.velviria.lorneto.R;

/** Resource ids of the com.leon.app.modul.widget screens. */
public final class WidgetStyleables {
    public static final int[] fontTextView = R.styleable.FontTextView;
}
