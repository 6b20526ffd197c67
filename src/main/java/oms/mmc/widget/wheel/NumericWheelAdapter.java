/*
 * Item i shows minValue + i, and the count covers the range with both ends included; 1900 to 2020
 * gives 121 items, and index 0 shows 1900.
 */
package oms.mmc.widget.wheel;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /** The last number; the wheel should be redrawn after a change. */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        notifyDataChangedEvent();
    }

    @Override
    public int getItemsCount() {
        // maxValue of minValue - 1 gives 0 items, which WheelView treats as empty.
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(minValue + index);
    }
}
