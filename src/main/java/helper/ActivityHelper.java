/*
 * Sends one activity's page and analytics events through ActivityUtils and keeps its
 * VersionHelper. attach must run before the other calls, because until then the activity is null.
 */
package helper;

import android.app.Activity;

import java.util.HashMap;

import app.fortune2.ActivityUtils;
import oms.mmc.app.MMCApplication;
import version.VersionHelper;

/** Shared part of the base screens: page timing and analytics events of one activity. */
public class ActivityHelper {
    private Activity activity;
    private VersionHelper versionHelper;

    public void attach(Activity activity) {
        this.activity = activity;
        // A new VersionHelper is made each time attach runs.
        versionHelper = new VersionHelper(activity);
    }

    public VersionHelper getVersionHelper() {
        return versionHelper;
    }

    /** The application when it is an MMCApplication, otherwise null. */
    public MMCApplication getMMCApplication() {
        // Null before attach, and also when the application is another class.
        if (activity != null && activity.getApplication() instanceof MMCApplication) {
            return (MMCApplication) activity.getApplication();
        }
        return null;
    }

    public void onPageStart(String pageName) {
        ActivityUtils.onEvent(activity, "page_start", pageName);
    }

    public void onPageEnd(String pageName) {
        ActivityUtils.onEvent(activity, "page_end", pageName);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onEvent(Object event) {
        // String.valueOf turns a null event into "null"; the label is left empty.
        ActivityUtils.onEvent(activity, String.valueOf(event), "");
    }

    public void sendEvent(Object event, String label) {
        ActivityUtils.onEvent(activity, String.valueOf(event), label);
    }

    public void sendEvent(Object event, HashMap<String, String> params) {
        // The map is sent as its toString form, e.g. "{a=1}" for one entry.
        ActivityUtils.onEvent(activity, String.valueOf(event), String.valueOf(params));
    }
}
