/*
 * Spinner whose item list is rebuilt from one of two string-array resources whenever setMode is
 * called: MODE_SHIHCEN loads shichen_items and any other value loads hour_items. Every constructor
 * starts in MODE_SHIHCEN, so a freshly inflated spinner already has items before a caller switches
 * modes.
 */
package com.leon.app.modul.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * 时间选择器，支持时辰和小时两种模式;
 */
public class TimeSpinner extends Spinner {
    private int mode = MODE_SHIHCEN;
    public static final int MODE_HOUR = 1;
    public static final int MODE_SHIHCEN = 0;
    
    /**
     * Installs a new adapter, which discards the current selection. Callers therefore set the mode
     * before choosing a position, as PickUpPersonActivity does.
     */
    public final void setMode(int mode2) {
        mode = mode2;
        String[] data = null;
        if(mode == MODE_SHIHCEN) {
            data = getResources().getStringArray(ResArray.shichen_items);
        } else {
            data = getResources().getStringArray(ResArray.hour_items);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),ResLayout.spinner_item,data);
        adapter.setDropDownViewResource(ResLayout.spinner_item);
        setAdapter(adapter);
    }
    
    public TimeSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMode(MODE_SHIHCEN);
    }

    public TimeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(MODE_SHIHCEN);
    }

    public TimeSpinner(Context context) {
        super(context);
        setMode(MODE_SHIHCEN);
    }

}
