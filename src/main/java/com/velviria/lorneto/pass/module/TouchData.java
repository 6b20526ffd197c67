/*
 * Holds one placement of a picture as immutable values, set once through the constructor and read
 * through getters; it is Serializable, so it can be put into an Intent or Bundle.
 */
package com.velviria.lorneto.pass.module;

import java.io.Serializable;

/** How the user placed a floor-plan picture: its uri and the rotation, scale and offsets applied to it. */
public class TouchData implements Serializable {
    /**
     * The uri is kept as a string because android.net.Uri is not Serializable; turn it back with
     * Uri.parse.
     */
    private String uriString;
    private float rotation;
    private float scale = 1f;
    private float translationX;
    private float translationY;

    public TouchData(String uriString, float rotation, float scale, float translationX, float translationY) {
        this.uriString = uriString;
        this.rotation = rotation;
        this.scale = scale;
        this.translationX = translationX;
        this.translationY = translationY;
    }

    public String getUriString() { return uriString; }
    public float getRotation() { return rotation; }
    public float getScale() { return scale; }
    public float getTranslationX() { return translationX; }
    public float getTranslationY() { return translationY; }
}
