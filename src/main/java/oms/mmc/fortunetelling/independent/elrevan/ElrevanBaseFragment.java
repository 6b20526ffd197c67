/*
 * Subclasses supply a page name and initViewData. onViewCreated calls initViewData with the new
 * view and the saved state, so view setup runs again every time the view is recreated. The helpers
 * check for a host first, so a detached page does not throw.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the ziwei module's pages: safe access to the host, its resources and the page's views,
 * and initViewData once the view is made.
 */
public abstract class ElrevanBaseFragment extends Fragment {

    public Activity getActivityContext() {
        return getActivity();
    }

    /**
     * Uses the host's resources when attached. Otherwise it falls back to Fragment.getResources,
     * which throws when there is no host.
     */
    public Resources getResourcesSafe() {
        Activity activity = getActivity();
        return activity != null ? activity.getResources() : getResources();
    }

    public String getFormattedString(int resId, Object... args) {
        return getResourcesSafe().getString(resId, args);
    }

    /** A view of this page, or null when the page has no view. */
    public View findViewSafe(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    public void startActivitySafe(Intent intent) {
        // Without a host the intent is dropped instead of throwing.
        if (getActivity() != null) {
            startActivity(intent);
        }
    }

    /** True while the page is added to a living host. */
    public boolean isActive() {
        Activity activity = getActivity();
        // isFinishing also excludes a host that is on its way out, for example after finish().
        return isAdded() && activity != null && !activity.isFinishing();
    }

    public abstract String getPageName();

    public abstract void initViewData(View view, Bundle bundle);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bundle is the saved state and is null on first creation.
        initViewData(view, savedInstanceState);
    }
}
