/*
 * Callbacks of a letter index: a letter changed, a letter pressed, and the touch released.
 */
package com.leon.widget;

public interface OnLetterChangedListener {
    void onLetterChanged(String letter);

    void onLetterPressed(String letter);

    void onReleased();
}
