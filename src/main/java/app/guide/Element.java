/*
 * Base drawable item of a guide scene, with a lazily created key-value store of attributes that
 * subclasses draw however they choose.
 */
package app.guide;

import android.graphics.Canvas;

import java.util.HashMap;

public abstract class Element {
    private String name = "";
    private HashMap<String, Object> label;

    private HashMap<String, Object> getAttributeMap() {
        if (label == null) label = new HashMap<>();
        return label;
    }

    public <T> T getAttribute(String key) {
        // Unchecked cast: a missing key yields null, and a value of the wrong type fails only
        // where the caller assigns it.
        return (T) getAttributeMap().get(key);
    }

    public void setAttribute(String key, Object value) {
        getAttributeMap().put(key, value);
    }

    protected abstract void draw(Canvas canvas);

}
