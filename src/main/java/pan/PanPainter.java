/*
 * Extends MingPanAdapter to draw a chart with one palace in focus and a marker icon on that
 * palace. The adapter draws the chart and asks getFocusBranch which branch to highlight. draw then
 * lays the icon over the finished chart, so the icon always sits on top.
 */
package pan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import chart.ChartContext;
import mingpan.MingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * Draws a chart with one palace highlighted (the analysed palace, its opposite or one of its trine
 * palaces) and that palace's mark icon in its corner; iconRes -1 draws no icon.
 */
public class PanPainter extends MingPanAdapter {

    private final Context context;
    private final int gongIndex;
    private final int iconRes;

    public PanPainter(Context context, ChartContext chart, MingPanView view, int gongIndex, int iconRes) {
        super(context, view, chart, null);
        this.context = context;
        this.gongIndex = gongIndex;
        this.iconRes = iconRes;
    }

    public void setCenterDrawable(Drawable drawable) {
        setCenterBackground(drawable);
    }

    public void setFocusBgColor(int color) {
        setBgFocusColor(color);
    }

    @Override
    protected int getFocusBranch() {
        return gongIndex;
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        super.draw(canvas, width, height);
        if (iconRes == -1) return;
        Drawable icon = context.getResources().getDrawable(iconRes);
        int cw = width / 4;
        int ch = height / 4;
        // CELLS, from the adapter, gives each branch's column and row in a 4 by 4 grid of equal
        // cells.
        int left = CELLS[gongIndex][0] * cw;
        int top = CELLS[gongIndex][1] * ch;
        int size = Math.min(cw, ch) / 3;
        // The icon is a square a third of the smaller cell side, placed in the cell's top-right
        // corner. A 400 by 400 view gives 100-pixel cells and a 33-pixel icon; column 3, row 0
        // gets bounds 367,0 to 400,33.
        icon.setBounds(left + cw - size, top, left + cw, top + size);
        icon.draw(canvas);
    }
}
