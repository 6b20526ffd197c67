/*
 * Adds nothing to AppCompatButton. Both constructors pass straight through, and the turning is
 * applied from outside by setRotation in LuopanView.onLayout.
 */
package com.velviria.lorneto.pass.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The label button of one direction on the compass dial (LuopanView); LuopanView turns it to its angle. */
public class RotationButton extends AppCompatButton {

    public RotationButton(Context context) {
        super(context);
    }

    public RotationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
