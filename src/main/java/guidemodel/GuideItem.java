/*
 * Describes one guide step: an image, optional text and a margin, placed against a screen
 * rectangle. Setters return the item for chaining.
 */
package guidemodel;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** One step of a new-user guide: a picture and text shown beside a highlighted area of the screen. */
public class GuideItem {
    private final int imageRes;
    private final Rect area;
    private String text;
    /**
     * Zero unless set; GuideController adds it below the area.
     */
    private int bottomMargin;

    /**
     * The rectangle is used as given, in the same coordinates GuideController places views in.
     */
    public GuideItem(int imageRes, Activity activity, Rect area) {
        this.imageRes = imageRes;
        this.area = area;
    }

    /** Highlights the view's area on screen, as it is laid out when the item is made. */
    public GuideItem(int imageRes, Activity activity, View view) {
        this.imageRes = imageRes;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The area is read once here and does not follow later layout changes. Example: a view at
        // (40, 300) measuring 200×80 gives Rect(40, 300, 240, 380); an unlaid-out view has size 0
        // and gives an empty rectangle.
        this.area = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public GuideItem setText(String text) {
        this.text = text;
        return this;
    }

    public GuideItem setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    public int getImageRes() { return imageRes; }
    public Rect getArea() { return area; }
    public String getText() { return text; }
    public int getBottomMargin() { return bottomMargin; }
}
