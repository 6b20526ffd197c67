/*
 * Adds nothing to AppCompatImageView but the plain constructor for code and the AttributeSet one
 * for layout inflation.
 */
package com.velviria.lorneto.pass.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Image slot of a page for a picture the ad configuration names. */
public class AdConfigImageView extends AppCompatImageView {

    public AdConfigImageView(Context context) {
        super(context);
    }

    public AdConfigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
