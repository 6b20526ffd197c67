/*
 * Builds the whole dial once, in the constructor, from the provider: the dish first so it draws
 * beneath, then one view per item, then the optional centre view on top. Every tap goes back to
 * provider.onItemClick with the item's position or CENTER_POSITION. onMeasure forces a square.
 * onLayout lets FrameLayout place everything, then moves each item onto a ring, turns it and tells
 * the provider through onItemRotated.
 */
package com.velviria.lorneto.pass.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velviria.lorneto.lib_base.bean.BaZhaiDetailData;

import java.util.ArrayList;
import java.util.List;

/**
 * The compass dial: the provider's dish picture, its items set round it in a circle (item 0 at the
 * top, clockwise) and its content view in the centre. A tap on item i reports position i; a tap on
 * the centre reports CENTER_POSITION.
 */
public class LuopanView extends FrameLayout {
    /** The position reported for a tap on the centre content view. */
    public static final int CENTER_POSITION = 293;

    /** The item views, by position, as built at construction. */
    public final List<View> itemViews = new ArrayList<>();
    private final LuopanItemProvider provider;

    public LuopanView(Activity activity, LuopanItemProvider provider) {
        super(activity);
        this.provider = provider;
        LayoutInflater inflater = LayoutInflater.from(activity);
        ImageView dish = provider.createDishView(inflater);
        dish.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(dish, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // getCount is read only here, so items the provider adds or removes later never reach this
        // view.
        for (int i = 0; i < provider.getCount(); i++) {
            // Copied into a final local so that each click lambda keeps its own position.
            final int position = i;
            // convertView is always null, so getView must create a new view each time.
            View item = provider.getView(i, null, this);
            item.setOnClickListener(v -> provider.onItemClick(v, position));
            itemViews.add(item);
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        View content = provider.createContentView(inflater);
        // With no centre view, CENTER_POSITION is never reported.
        if (content != null) {
            content.setOnClickListener(v -> provider.onItemClick(v, CENTER_POSITION));
            addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /** Square: as tall as it is wide. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width counts: the height spec is dropped and both sides get the width exactly,
        // so a 400-pixel width gives 400x400.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }

    /** Each item sits on a circle of 3/4 of the radius, turned to its angle. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = itemViews.size();
        // With no items, the FrameLayout placement of the dish and the centre view stands as it
        // is.
        if (count == 0) {
            return;
        }
        float cx = (right - left) / 2f;
        float cy = (bottom - top) / 2f;
        // Example: 400x400 gives a centre of (200,200) and a ring radius of 150, and 8 items are
        // 45 degrees apart.
        float radius = Math.min(cx, cy) * 0.75f;
        for (int i = 0; i < count; i++) {
            View item = itemViews.get(i);
            float degree = 360f * i / count;
            double rad = Math.toRadians(degree);
            // Clockwise from the top: at 90 degrees sin is 1 and cos is 0, so the item's centre
            // lands at (350,200) on the right. Subtracting half its size turns that centre into
            // its top-left corner.
            int x = (int) (cx + radius * Math.sin(rad) - item.getMeasuredWidth() / 2f);
            int y = (int) (cy - radius * Math.cos(rad) - item.getMeasuredHeight() / 2f);
            item.layout(x, y, x + item.getMeasuredWidth(), y + item.getMeasuredHeight());
            // Turns the item about its own centre, so its top faces away from the dial's centre;
            // at 180 degrees the item sits upside down at the bottom.
            item.setRotation(degree);
            // Runs on every layout pass, not just once, so the provider must cope with repeated
            // calls.
            provider.onItemRotated(item, i, degree);
        }
    }

    /** Gives the dial its dish, centre and items, and hears the taps. */
    public interface LuopanItemProvider {
        View createContentView(LayoutInflater inflater);

        ImageView createDishView(LayoutInflater inflater);

        void onItemRotated(View view, int position, float degree);

        BaZhaiDetailData.FangWeiBean getItem(int position);

        int getCount();

        View getView(int position, View convertView, ViewGroup parent);

        void onItemClick(View view, int position);
    }
}
