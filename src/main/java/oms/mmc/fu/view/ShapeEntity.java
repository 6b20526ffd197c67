/*
 * ShapeFlowView calls move on every shape each frame, then draw during the redraw that follows.
 */
package oms.mmc.fu.view;

import android.graphics.Canvas;

/** One shape that ShapeFlowView moves and draws on every frame. */
public abstract class ShapeEntity {

    /** Moves the shape one frame on. */
    public abstract void move();

    public abstract void draw(Canvas canvas);
}
