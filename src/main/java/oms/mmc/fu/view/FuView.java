/*
 * Draws the image first, then, when a label is set, writes up to three centred red lines (name,
 * time, address) near the bottom edge. Both setters store the value and invalidate, so the next
 * onDraw picks it up. The text size is recomputed on every draw from fontSize and the screen's
 * scaledDensity.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import oms.mmc.fu.module.bean.UserLabel;

/** An amulet picture with its signer's label (name, time, address) written at its foot. */
public class FuView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fontSize = 1.0F;
    private UserLabel label;

    public FuView(Context context) {
        this(context, null);
    }

    public FuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Scale of the label text, 1 for 12 sp. */
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        invalidate();
    }

    /** The label written on the amulet, or null for none. */
    public void setUserLabel(UserLabel label) {
        this.label = label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (label == null) return;
        paint.setTextSize(12 * fontSize * getResources().getDisplayMetrics().scaledDensity);
        // Starts three text heights above the bottom so the three rows, 1.2 heights apart, end
        // just inside the view; e.g. 12 sp at scaledDensity 2 is 24 px, so the first baseline is
        // 72 px up.
        float y = getHeight() - paint.getTextSize() * 3;
        for (String line : new String[]{label.name, label.time, label.addr}) {
            if (line != null && line.length() > 0) {
                canvas.drawText(line, getWidth() / 2f, y, paint);
            }
            // Advances even past a null or empty field, so each field always keeps its own row.
            y += paint.getTextSize() * 1.2f;
        }
    }
}
