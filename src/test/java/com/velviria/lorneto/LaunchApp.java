/*
 * Runs the app under Robolectric from the command line. launch builds the starting intent from
 * system properties, then follow lets simulated and real time pass and walks to every activity
 * started meanwhile. Each click target is found by id name or visible text and sent the way a
 * touch would land, then follow runs again. The final activity's view tree is printed and drawn
 * into a PNG. STARTED is shared between start calls, so an activity whose launch mode is not
 * standard gets a new intent instead of a second instance.
 */
package com.velviria.lorneto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app like a user would (README): the manifest's launcher activity, or -Dlaunch.activity=CLASS with
 * -Dlaunch.extras=k=v;k2=v2, follows the activities it starts, lets -Dlaunch.wait ms pass (default 7000),
 * clicks -Dlaunch.click=idOrText[,idOrText...], prints the view tree and writes -Dlaunch.png (target/launch.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity", "");
        // An empty launch.activity falls back to the manifest's launcher intent.
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        // Pairs split on ';' and then at the first '=', so values may hold '=': a=1;b=x=y gives a
        // as "1" and b as "x=y". Pairs with no key (eq <= 0) are dropped, and every extra is a
        // string.
        for (String kv : System.getProperty("launch.extras", "").split(";")) {
            int eq = kv.indexOf('=');
            if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
        }
        long wait = Long.parseLong(System.getProperty("launch.wait", "7000"));
        Activity activity = follow(start(intent), wait);
        // Empty entries, as from an unset property, are skipped.
        for (String target : System.getProperty("launch.click", "").split(",")) {
            if (target.isEmpty()) continue;
            View v = find(activity.getWindow().getDecorView(), target);
            // A word laid over a view (android:labelFor) lets the tap through to that view.
            if (v != null && !v.isClickable() && v.getLabelFor() != View.NO_ID) v = activity.findViewById(v.getLabelFor());
            // Else the tap reaches the nearest clickable view under the finger; a list's row is picked by its list.
            while (v != null && !v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
            System.out.println(v == null ? "click: no view " + target : "click: " + describe(v));
            // A row that is not clickable itself is picked through its AdapterView with its
            // position and id, since the loop above stops at a list's child.
            if (v != null && !v.isClickable() && v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else if (v != null) v.performClick();
            // One second after each click lets its work, and any activity it starts, settle.
            activity = follow(activity, 1000);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("activity: " + activity.getClass().getName());
        dump(root, "");
        // Math.max(1, ...) keeps createBitmap from failing when the root has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("launch.png", "target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    /**
     * Keyed by class, so a later start of the same class replaces the earlier controller and only
     * the newest instance can get newIntent.
     */
    static final Map<Class<?>, ActivityController<? extends Activity>> STARTED = new HashMap<>();

    static Activity start(Intent intent) throws Exception {
        System.out.println("start: " + intent.getComponent().getClassName() + " " + intent.getExtras());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // An activity that the manifest does not start anew (launchMode) gets the intent in its running instance.
        ActivityController<? extends Activity> running = STARTED.get(cls);
        // LAUNCH_MULTIPLE, the standard mode, always gets a new instance; any other mode reuses
        // the instance already in STARTED.
        if (running != null && RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
            return running.newIntent(intent).get();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        STARTED.put(cls, controller);
        return controller.get();
    }

    /** Lets time pass, then goes on to each activity that was started, as the screen would. */
    static Activity follow(Activity activity, long millis) throws Exception {
        // Real time passes too, so that answers from the stand-in server arrive.
        for (long t = 0; t < millis; t += 100) {
            // Each 100 ms step sleeps and then advances the main looper by the same 100 ms, so
            // both posted delays and background answers progress; the default 7000 gives 70 steps.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Intent next;
        // The first intent with no component, such as an implicit one, ends the walk, since start
        // needs a class name.
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            activity = start(next);
            // Half a second of looper time after each start lets the new activity run its first
            // posted work.
            ShadowLooper.idleMainLooper(Duration.ofMillis(500).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    static View find(View v, String target) {
        // An id name is tried first; getIdentifier returns 0 when no such id exists, and a found
        // id returns the first match below v.
        int id = v.getResources().getIdentifier(target, "id", v.getContext().getPackageName());
        if (id != 0 && v.findViewById(id) != null) return v.findViewById(id);
        // Text must match exactly and be at least partly on screen, so hidden copies are passed
        // over; the search goes depth first in child order.
        if (v instanceof TextView && target.contentEquals(((TextView) v).getText()) && v.getGlobalVisibleRect(new Rect())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), target);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String describe(View v) {
        String id = "";
        try {
            // getResourceEntryName throws for ids not found in resources, such as generated ones,
            // and those views are shown without a name.
            if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException ignored) {
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Visible views get no marker; others are tagged gone or invisible.
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        return v.getClass().getSimpleName() + id + text + " " + v.getWidth() + "x" + v.getHeight() + vis;
    }

    static void dump(View v, String indent) {
        // Each level below indents two more spaces.
        System.out.println(indent + describe(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
