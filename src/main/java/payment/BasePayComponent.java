/*
 * Base for pay presenters that a host activity drives by hand. attach must come first: it stores
 * the activity and only then calls onCreate, so an overriding onCreate already sees getActivity.
 * Before attach, getActivity and getContext return null.
 */
package payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** A pay presenter living inside a host activity; the host forwards onCreate and activity results. */
public abstract class BasePayComponent {
    private Activity activity;

    public void attach(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        onCreate(savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Empty by default; the host forwards its own activity results here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        // The activity serves as the context, so this is null until attach.
        return activity;
    }
}
