/*
 * Feeds a wheel with LunarItem names built from the picker's monthItems and leapMonthItems.
 * setLeapMonth rebuilds the list and notifies the wheel, while getPosition and getItem translate
 * between month numbers and wheel positions.
 */
package com.leon.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oms.mmc.widget.wheel.AbstractWheelTextAdapter;

/** The twelve months, with the year's leap month after its month while one is set. */
public class LunarMonthAdapter extends AbstractWheelTextAdapter {
    private final LunarDatePicker picker;
    private final List<LunarItem> items = new ArrayList<>();

    public LunarMonthAdapter(LunarDatePicker picker, Context context) {
        super(context);
        this.picker = picker;
        clearLeapMonth();
    }

    public void clearLeapMonth() {
        setLeapMonth(0);
    }

    public void setLeapMonth(int leapMonth) {
        items.clear();
        items.addAll(Arrays.asList(picker.monthItems));
        // Inserting at index leapMonth puts the leap month right after its month: with leap month
        // 4, months 1–4 sit at 0–3, leap 4 at 4 and month 5 at 5. leapMonth has to be 1..12 so
        // both the insert index and leapMonth - 1 are in range.
        if (leapMonth > 0) items.add(leapMonth, picker.leapMonthItems[leapMonth - 1]);
        notifyDataChangedEvent();
    }

    public LunarItem getItem(int position) {
        // Out-of-range positions are clamped to the first or last item instead of throwing.
        return items.get(Math.max(0, Math.min(position, items.size() - 1)));
    }

    /** The position of a month, or 0 when the list lacks it. */
    public int getPosition(int month) {
        for (int i = 0; i < items.size(); i++) if (items.get(i).month == month) return i;
        return 0;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items.get(index).name;
    }
}
