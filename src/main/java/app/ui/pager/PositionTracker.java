/*
 * Tracks an integer position against a total and keeps the previous position, so callers can
 * detect transitions such as leaving zero or crossing the range or the total. The range is held as
 * ratio times total, and setTotal, setRange and setRatio keep the two in step. During a drag,
 * startDrag records the start position and touch point, moveTo reports per-move deltas to onMoved,
 * and endDrag clears the flag. Subclasses react through the onPositionChanged and onMoved hooks.
 */
package app.ui.pager;

import android.graphics.PointF;

public class PositionTracker {
    protected int range;
    private int current;
    private int previous;
    private int total;
    private int dragStart;
    private float ratio;
    private float factor;
    private float offsetX;
    private float offsetY;
    private boolean dragging;
    private int limit;
    private int mark;
    private PointF lastPoint;

    public PositionTracker() {
        this.range = 0;
        this.lastPoint = new PointF();
        this.current = 0;
        this.previous = 0;
        this.dragStart = 0;
        this.ratio = 1.2f;
        this.factor = 1.7f;
        this.dragging = false;
        // A negative limit means none is set, and getLimit then falls back to the total.
        this.limit = -1;
        this.mark = 0;
    }

    protected void onPositionChanged(final int current, final int previous) {
    }

    /**
     * Stores the raw x delta but damps the y delta by factor: a 17-pixel move with the default 1.7
     * gives an offset of about 10. Each call replaces the offsets rather than adding to them.
     */
    protected void onMoved(final float x, final float y, final float dx, final float dy) {
        this.setOffset(dx, dy / this.factor);
    }

    /**
     * previous is overwritten on every call, so the transition checks below describe only the most
     * recent change.
     */
    public final void setCurrent(final int position) {
        this.previous = this.current;
        this.current = position;
        this.onPositionChanged(this.current, this.previous);
    }

    /**
     * With the default ratio 1.2, a total of 100 gives a range of 120. The product is truncated to
     * int.
     */
    public void setTotal(final int total) {
        this.total = total;
        this.updateRange();
    }

    protected void setOffset(final float offsetX, final float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setLimit(final int limit) {
        this.limit = limit;
    }

    public void setRange(final int range) {
        // This is float division: range 150 with total 100 gives 1.5, and total 0 gives Infinity
        // or NaN instead of throwing.
        this.ratio = range * 1.0f / this.total;
        this.range = range;
    }

    public void setRatio(final float ratio) {
        this.ratio = ratio;
        this.range = (int)(this.total * ratio);
    }

    public void setFactor(final float factor) {
        this.factor = factor;
    }

    protected void updateRange() {
        this.range = (int)(this.ratio * this.total);
    }

    public boolean isNegative(final int value) {
        return value < 0;
    }

    /**
     * Only current, previous and total are copied. Range, ratio and the drag state keep their own
     * values, so range is not recomputed for the new total.
     */
    public void copyFrom(final PositionTracker positionTracker) {
        this.current = positionTracker.current;
        this.previous = positionTracker.previous;
        this.total = positionTracker.total;
    }

    public boolean crossedRange() {
        return this.previous < this.getRange() && this.current >= this.getRange();
    }

    /**
     * A total of zero yields 0 instead of dividing. Otherwise, current 30 of total 120 gives 0.25.
     */
    public float getProgress() {
        final int total = this.total;
        return (total == 0) ? 0.0f : (this.current * 1.0f / total);
    }

    public int getCurrent() {
        return this.current;
    }

    public int getPrevious() {
        return this.previous;
    }

    public int getLimit() {
        return (this.limit < 0) ? this.total : this.limit;
    }

    public int getRange() {
        return this.range;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public float getRatio() {
        return this.ratio;
    }

    public float getFactor() {
        return this.factor;
    }

    /**
     * mark starts at 0, so before setMark any non-negative position counts as reached.
     */
    public boolean reachedMark() {
        return this.current >= this.mark;
    }

    public boolean isReturningToStart() {
        return this.previous != 0 && this.isAtOrigin();
    }

    public boolean isLeavingStart() {
        return this.previous == 0 && this.isPositive();
    }

    public boolean crossedTotal() {
        return this.previous < this.total && this.current >= this.total;
    }

    public boolean isPositive() {
        return this.current > 0;
    }

    /**
     * dragStart is set by startDrag and is 0 before the first drag.
     */
    public boolean isChanged() {
        return this.current != this.dragStart;
    }

    public boolean isAt(final int position) {
        return this.current == position;
    }

    public boolean isAtOrigin() {
        return this.current == 0;
    }

    public boolean isBeyondLimit() {
        return this.current > this.getLimit();
    }

    public boolean reachedRange() {
        return this.current >= this.getRange();
    }

    public boolean isDragging() {
        return this.dragging;
    }

    public final void moveTo(final float x, final float y) {
        // Deltas are measured from lastPoint, which starts at (0, 0), so startDrag should set it
        // before the first move.
        this.onMoved(x, y, x - this.lastPoint.x, y - this.lastPoint.y);
        this.lastPoint.set(x, y);
    }

    public void startDrag(final float x, final float y) {
        this.dragging = true;
        this.dragStart = this.current;
        this.lastPoint.set(x, y);
    }

    public void endDrag() {
        this.dragging = false;
    }

    public void setMark() {
        this.mark = this.current;
    }
}
