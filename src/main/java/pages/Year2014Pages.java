/*
 * Builds the 2014 detail screen's pages entirely through the Year2013Pages constructor and adds no
 * behaviour of its own.
 */
package pages;

import android.app.Activity;

/** The pages of the 2014 detail screen, built like those of 2013. */
public class Year2014Pages extends Year2013Pages {

    public Year2014Pages(Activity activity) {
        super(activity);
    }
}
