/*
 * Groups GuideNode children and forwards each lifecycle call to them in list order, so the group
 * behaves as one node in the scene tree. A child is attached only when the group already has a
 * controller and the child holds a different one; the root group attaches the rest once the
 * controller starts it.
 */
package app.guide;

import android.view.MotionEvent;

import java.util.ArrayList;

public class ElementGroup extends GuideNode {
    private ArrayList<GuideNode> children = new ArrayList<>();

    @Override
    protected void onPostUpdate() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onPostUpdate();
        }
    }

    @Override
    protected void onPreUpdate() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onPreUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onDestroy();
        }
    }

    @Override
    protected void onTick() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onTick();
        }
    }

    @Override
    protected void onPause() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onPause();
        }
    }

    @Override
    protected void onResume() {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).onResume();
        }
    }

    @Override
    protected boolean handleTouch(MotionEvent me) {
        boolean consume = false;
        for (int i = 0; i < children.size(); i++) {
            consume = children.get(i).handleTouch(me);
            // The first child that returns true consumes the event, so children earlier in the
            // list see touches first and later ones get none.
            if (consume) break;
        }
        return consume;
    }

    void attachChild(GuideNode child) {
        // A group without a controller leaves the child unattached; its parent is still set by
        // insertChild.
        if (getController() != null && getController() != child.getController()) {
            child.setController(getController());
            child.setParent(this);
            child.onAttach();
            child.onCreate();
        }
    }

    public boolean insertChild(int index, GuideNode child) {
        boolean rst = false;
        // A child already in the list, by equals, is rejected and false is returned; the index
        // must lie between 0 and size or ArrayList throws.
        if (!children.contains(child)) {
            this.children.add(index, child);
            attachChild(child);
            child.setParent(this);
            rst = true;
        }
        return rst;
    }

    public boolean addChild(GuideNode child) {
        // Inserting at size appends, so children are forwarded calls in the order added.
        return insertChild(children.size(), child);
    }

    ArrayList<GuideNode> getChildren() {
        return children;
    }

    public void clearChildren() {
        children.clear();
    }

    public boolean setChildAt(int index, GuideNode child) {
        boolean rst = false;
        if (!children.contains(child)) {
            // An index at or past the end appends instead of replacing, for example index 3 on a
            // two-child list adds a third child.
            if (children.size() > index) {
                children.set(index, child);
            } else {
                children.add(child);
            }
            attachChild(child);
            rst = true;
        }
        return rst;

    }
}
