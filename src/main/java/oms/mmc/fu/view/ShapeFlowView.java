/*
 * A frame task reposts itself on the view's handler: each run moves every shape, invalidates, and
 * posts itself again 40 ms later, and onDraw then draws the shapes. The running flag is shared by
 * the task and start/stop. stop clears it and removes the pending task, and detaching from the
 * window stops the loop.
 */
package oms.mmc.fu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Shapes flowing over an empowered amulet, one frame every 40 ms while started. */
public class ShapeFlowView extends View {
    private final List<ShapeEntity> shapes = new ArrayList<ShapeEntity>();
    private boolean running;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // A run that finds the flag cleared ends the loop without reposting.
            if (!running) return;
            for (ShapeEntity s : shapes) {
                s.move();
            }
            invalidate();
            postDelayed(this, 40);
        }
    };

    public ShapeFlowView(Context context) {
        super(context);
    }

    public ShapeFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True once shapes have been set. */
    public boolean isInitialized() {
        return !shapes.isEmpty();
    }

    public void setShapeEntity(List<ShapeEntity> list) {
        // Replaces the whole list; a running loop moves and draws the new shapes from its next
        // frame.
        shapes.clear();
        shapes.addAll(list);
    }

    public void start() {
        startDelayed(0);
    }

    public void startDelayed(long delay) {
        // Ignored while running, so repeated starts never queue a second loop that would double
        // the speed.
        if (running) return;
        running = true;
        postDelayed(frame, delay);
    }

    public void stop() {
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no frame stays posted for a view that has left the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ShapeEntity s : shapes) {
            s.draw(canvas);
        }
    }
}
