/*
 * Builds its views in code: three centred texts in a vertical column (title, score, date) with a
 * detail column below. Callers fill them through the setters and then call createBitmap. That
 * method measures and lays out the card itself, so the card can be drawn even when it is not
 * attached to a window.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.bean.ZeriDetailItemData;

/**
 * The share card of a picked date: title, score, the date (solar and lunar, with its ganzhi) and,
 * when asked, the detail sections.
 */
public class ZeriShareView extends LinearLayout {
    private final TextView titleView;
    private final TextView scoreView;
    private final TextView dateView;
    private final LinearLayout detailsLayout;

    public ZeriShareView(Context context) {
        this(context, null);
    }

    public ZeriShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        titleView = addText(22);
        scoreView = addText(40);
        dateView = addText(16);
        detailsLayout = new LinearLayout(context);
        detailsLayout.setOrientation(VERTICAL);
        addView(detailsLayout);
    }

    /**
     * Appends a full-width, centred text of the given sp size to the column, so the order of calls
     * fixes the order on screen.
     */
    private TextView addText(int sizeSp) {
        TextView text = new TextView(getContext());
        text.setTextSize(sizeSp);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setScore(int score) {
        scoreView.setText(String.valueOf(score));
    }

    public void setDate(AlmanacData data) {
        if (data == null) {
            // A null day clears the date text.
            dateView.setText(null);
            return;
        }
        // solarMonth is shown plus one, so 0 shows as 1; every "#" is removed from the lunar line.
        dateView.setText(data.solarYear + "-" + (data.solarMonth + 1) + "-" + data.solarDay + " " + data.weekCNStr
                + "\n" + (data.lunarDateStr + " " + data.cyclicalYearStr + " " + data.cyclicalMonthStr + " " + data.cyclicalDayStr).replace("#", ""));
    }

    /** Shows each section of the map (title and text) when showDetails, none otherwise. */
    public void setDetails(boolean showDetails, ArrayMap<String, ZeriDetailItemData> details) {
        // Old sections are removed first, so a second call replaces the sections instead of adding
        // to them; a null map with showDetails true leaves the column shown but empty.
        detailsLayout.removeAllViews();
        detailsLayout.setVisibility(showDetails ? View.VISIBLE : View.GONE);
        if (!showDetails || details == null) {
            return;
        }
        for (int i = 0; i < details.size(); i++) {
            // Sections follow the map's index order.
            ZeriDetailItemData item = details.valueAt(i);
            TextView text = new TextView(getContext());
            text.setText(item.getTitle() + "\n" + item.getDetail());
            detailsLayout.addView(text);
        }
    }

    /** The card drawn into a bitmap, laid out at the size of its layout params (or its current size). */
    public Bitmap createBitmap() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A positive width or height in the layout params wins; otherwise the current size is
        // used, which is 0 for a wrap_content card that was never laid out.
        int width = params != null && params.width > 0 ? params.width : getWidth();
        int height = params != null && params.height > 0 ? params.height : getHeight();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Each side is at least 1 px, so that 0 case yields a 1x1 bitmap instead of an error from
        // createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getMeasuredWidth()), Math.max(1, getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
