/*
 * Hands its drawing to a private GuideController subclass. Attaching to the window starts the
 * guide with at least 1 and at most 16 elements and schedules one redraw. Size changes are passed
 * to the guide, and onDraw draws the guide's elements onto the canvas. Every added element calls
 * postInvalidate, which works from any thread. getDrawManager exposes the controller, typed only
 * as GuideController.
 */
package oms.mmc.widget.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.guide.Element;
import app.guide.GuideController;

/** A view that draws the elements of its guide; the page sets the guide's attributes and nodes. */
public class SimpleAnimView extends View {
    private final DrawManager drawManager;

    public SimpleAnimView(Context context) {
        this(context, null);
    }

    public SimpleAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawManager = new DrawManager(context, this);
    }

    public GuideController getDrawManager() {
        return drawManager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        drawManager.start();
        // Redraws once 200 ms after attaching, even if no element has arrived by then.
        postInvalidateDelayed(200);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawManager.size(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawManager.draw(canvas);
    }

    private static class DrawManager extends GuideController {
        private final View view;

        DrawManager(Context context, View view) {
            setContext(context);
            this.view = view;
        }

        void size(int w, int h) {
            setSize(w, h);
        }

        /** Elements arrive on the guide's thread; the view is redrawn for each. */
        @Override
        public void addElement(Element element) {
            super.addElement(element);
            view.postInvalidate();
        }

        void start() {
            setMinElements(1);
            setMaxElements(16);
            sendStart();
        }

        void draw(Canvas canvas) {
            drawElements(canvas);
        }
    }
}
