/*
 * Lays out the twelve palaces on the outer ring of a 4x4 grid through CELLS, indexed by branch,
 * and leaves the inner 2x2 cells for the center. draw takes the canvas and its size. branchAt maps
 * a touch point, measured against the same size, to a branch for onPalaceClicked. Values from the
 * setters are read on the next draw; only setYearCycle and setSharing request a redraw themselves.
 */
package mingpan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import chart.ChartContext;
import chart.Palace;
import chart.Star;
import chart.YearCycle;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * Draws a ziwei chart on a MingPanView: the twelve palaces round a 4x4 grid (巳 top left, 寅 bottom
 * left), each with its stem-branch, name and stars; the year palace of the year cycle is marked and
 * the center holds the person and the year. Tapping a palace opens its star list.
 */
public class MingPanAdapter {

    /** Grid cell (column, row) of each branch 子 ... 亥. */
    protected static final int[][] CELLS = {{2, 3}, {1, 3}, {0, 3}, {0, 2}, {0, 1}, {0, 0}, {1, 0}, {2, 0}, {3, 0}, {3, 1}, {3, 2}, {3, 3}};

    private final Context context;
    private final MingPanView view;
    private final ChartContext chart;
    private final ContactWrapper contact;
    /**
     * Null means no year cycle: the highlight falls back to the life palace, and no yearly labels
     * or year text are drawn.
     */
    private YearCycle yearCycle;
    private ChartDialog.Callback callback;
    private boolean sharing;
    private Drawable shareLogo;
    private Drawable lingJiShareLogo;
    private Drawable watermark;
    private Drawable centerBackground;
    private int gongNameBgColor = Color.LTGRAY;
    private int gongLineColor = Color.DKGRAY;
    private int sanFangLineColor = Color.RED;
    private int bgFocusColor = Color.YELLOW;
    private int siHuaBgColor = Color.RED;
    private int nameBgColor = Color.LTGRAY;
    /**
     * Read once from resources in the constructor, unlike the other colours, which have setters.
     */
    private final int siHuaColor;
    /**
     * One Paint reused for every shape and text; draw changes its style, colour and alignment in
     * place, so each step sets what it needs.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MingPanAdapter(Context context, MingPanView view, ChartContext chart, ContactWrapper contact) {
        this.context = context;
        this.view = view;
        this.chart = chart;
        this.contact = contact;
        siHuaColor = context.getResources().getColor(R.color.elrevan_plug_gong_sihua_text_color);
    }

    public void setYearCycle(YearCycle yearCycle) {
        this.yearCycle = yearCycle;
        // invalidate must run on the UI thread; setSharing uses postInvalidate instead, which may
        // be called from any thread.
        view.invalidate();
    }

    public YearCycle getYearCycle() {
        return yearCycle;
    }

    public ChartContext getChart() {
        return chart;
    }

    public void setCallback(ChartDialog.Callback callback) {
        this.callback = callback;
    }

    /** While sharing, the share logo and watermark are drawn on the chart. */
    public void setSharing(boolean sharing) {
        this.sharing = sharing;
        view.postInvalidate();
    }

    public void setShareLogo(Drawable drawable) {
        shareLogo = drawable;
    }

    public void setLingJiShareLogo(Drawable drawable) {
        lingJiShareLogo = drawable;
    }

    public void setWatermark(Drawable drawable) {
        watermark = drawable;
    }

    public void setCenterBackground(Drawable drawable) {
        centerBackground = drawable;
    }

    public void setGongNameBgColor(int color) {
        gongNameBgColor = color;
    }

    public void setGongLineColor(int color) {
        gongLineColor = color;
    }

    public void setSanFangLineColor(int color) {
        sanFangLineColor = color;
    }

    public void setBgFocusColor(int color) {
        bgFocusColor = color;
    }

    public void setSiHuaBgColor(int color) {
        siHuaBgColor = color;
    }

    public void setNameBgColor(int color) {
        nameBgColor = color;
    }

    /** Branch of the palace drawn at a point of a view of the given size, or -1 for the center. */
    public int branchAt(float x, float y, int width, int height) {
        // Maps the point to a grid column and row, e.g. x 150 on a 400 px wide view gives column
        // 1. An x equal to width gives 4, which no cell has, so the result is -1; the four inner
        // cells also give -1.
        int col = (int) (x * 4 / width);
        int row = (int) (y * 4 / height);
        for (int branch = 0; branch < 12; branch++) {
            if (CELLS[branch][0] == col && CELLS[branch][1] == row) return branch;
        }
        return -1;
    }

    public void onPalaceClicked(int branch) {
        if (branch < 0) return;
        // Reports RESULT_CANCELED before the dialog opens, and ChartDialog reports RESULT_OK when
        // it closes, so each tap gives the callback that pair in order.
        if (callback != null) callback.onDialogResult(Activity.RESULT_CANCELED);
        ChartDialog.show(context, chart.getPalace(branch), callback);
    }

    /** Branch of the palace drawn highlighted: the year's palace of the year cycle, else the life palace. */
    protected int getFocusBranch() {
        return yearCycle == null ? chart.getMingIndex() : yearCycle.getStartIndex();
    }

    public void draw(Canvas canvas, int width, int height) {
        float cw = width / 4f;
        float ch = height / 4f;
        // Text size is a seventh of the smaller cell side, at least 10, e.g. a 700x700 view gives
        // 175 px cells and 25 px text.
        float text = Math.max(10f, Math.min(cw, ch) / 7f);
        paint.setTextSize(text);
        int focus = getFocusBranch();
        for (int branch = 0; branch < 12; branch++) {
            Palace palace = chart.getPalace(branch);
            float left = CELLS[branch][0] * cw;
            float top = CELLS[branch][1] * ch;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(branch == focus ? bgFocusColor : Color.WHITE);
            canvas.drawRect(left, top, left + cw, top + ch, paint);
            paint.setColor(gongNameBgColor);
            // The name strip is 1.4 text sizes tall at the cell's bottom; the border is drawn
            // after both fills so it stays on top.
            canvas.drawRect(left, top + ch - text * 1.4f, left + cw, top + ch, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(gongLineColor);
            canvas.drawRect(left, top, left + cw, top + ch, paint);
            paint.setStyle(Paint.Style.FILL);
            float y = top + text * 1.2f;
            for (Star star : palace.getStars()) {
                // -1 means the star has no yearly sihua, and it is always -1 when no cycle is set.
                int yearSihua = yearCycle == null ? -1 : yearCycle.getYearSihua(star.getIndex());
                paint.setColor(star.getSihua() >= 0 || yearSihua >= 0 ? siHuaColor : Color.BLACK);
                String label = star.toString() + (yearSihua >= 0 ? Star.SIHUA_NAMES[yearSihua] : "");
                canvas.drawText(label, left + text * 0.3f, y, paint);
                y += text * 1.1f;
                // Stops once the next baseline would enter the band 1.5 text sizes above the cell
                // bottom, keeping stars off the name strip. For example, 175 px cells with 25 px
                // text fit four stars, and the rest are left out.
                if (y > top + ch - text * 1.5f) break;
            }
            paint.setColor(Color.BLACK);
            String name = palace.getGanZhi() + " " + palace.getName();
            if (yearCycle != null) {
                // Adds the first two characters of the name of the palace this branch holds in the
                // year cycle.
                name += " (" + Palace.NAMES[yearCycle.getYearNameIndex(branch)].substring(0, 2) + ")";
            }
            canvas.drawText(name, left + text * 0.3f, top + ch - text * 0.3f, paint);
        }
        paint.setColor(sanFangLineColor);
        float cx = 2 * cw;
        float cy = 2 * ch;
        if (centerBackground != null) {
            // Covers the inner 2x2 cells, e.g. from 175 to 525 px on a 700 px view.
            centerBackground.setBounds((int) cw, (int) ch, (int) (3 * cw), (int) (3 * ch));
            centerBackground.draw(canvas);
        }
        paint.setColor(nameBgColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
        // The name sits one text size above the center point, and the year one text size below it.
        if (contact != null) canvas.drawText(contact.getName(), cx, cy - text, paint);
        if (yearCycle != null) canvas.drawText(String.valueOf(yearCycle.getYear()), cx, cy + text, paint);
        // Restores left alignment, which the cell labels of the next draw rely on.
        paint.setTextAlign(Paint.Align.LEFT);
        if (sharing) {
            // shareLogo takes precedence; lingJiShareLogo is used only when no share logo is set.
            Drawable logo = shareLogo != null ? shareLogo : lingJiShareLogo;
            if (logo != null) {
                // The logo fills the lower half of the center's left column, and the watermark
                // fills the same band in the right column.
                logo.setBounds((int) cw, (int) (2.5f * ch), (int) (2 * cw), (int) (3 * ch));
                logo.draw(canvas);
            }
            if (watermark != null) {
                watermark.setBounds((int) (2 * cw), (int) (2.5f * ch), (int) (3 * cw), (int) (3 * ch));
                watermark.draw(canvas);
            }
        }
    }
}
