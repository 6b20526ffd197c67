/*
 * Base of guide nodes. Only code in app.guide can attach a node, through the package-private
 * setters, and subclasses read the controller and parent through the public getters. getGuide and
 * getScene return the same controller, and getContext stays null until a controller is set.
 */
package app.guide;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A node of a guide: attached to its controller (and parent group), then called on each
 * update, tick, pause and resume of the controller's loop. All hooks do nothing by default.
 */
public abstract class GuideNode {
    private GuideController controller;
    private ElementGroup parent;

    GuideController getController() {
        return controller;
    }

    void setController(GuideController controller) {
        this.controller = controller;
    }

    void setParent(ElementGroup parent) {
        this.parent = parent;
    }

    public ElementGroup getParent() {
        return parent;
    }

    /** The controller this node is attached to; null before it attaches. */
    public GuideController getGuide() {
        return controller;
    }

    public Context getContext() {
        // The null check makes a node that is not yet attached return null instead of throwing.
        return controller == null ? null : controller.getContext();
    }

    /** The scene this node draws into: its controller's extras, size, background and shapes. */
    public GuideController getScene() {
        return controller;
    }

    protected void onAttach() {
    }

    /** Called once the node is attached to its controller; shapes and child nodes are built here. */
    protected void onCreate() {
    }

    /** Called when the guide is reset and the node leaves the scene. */
    protected void onDestroy() {
    }

    protected void onPreUpdate() {
    }

    protected void onPostUpdate() {
    }

    protected void onTick() {
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    /**
     * By default the touch is reported as not handled; subclasses return true for the events they
     * use.
     */
    protected boolean handleTouch(MotionEvent me) {
        return false;
    }
}
