/*
 * Runs a fixed order for each new view: onCreateView resets the refresh flag, builds the view and
 * sets it up, and onResume fills it once.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's content fragments: createView makes the view, initViews sets it up, and
 * refreshUi fills it. With lazy init (the default) refreshUi first runs when the fragment is first
 * resumed after each new view; a fragment that turns lazy init off fills itself.
 */
public abstract class BaseAppFragment extends Fragment {
    private boolean lazyInit = true;
    private boolean refreshed;

    public void setLazyInit(boolean lazyInit) {
        this.lazyInit = lazyInit;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initViews(View rootView) {
    }

    protected void refreshUi() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset for every new view, so a view rebuilt when the fragment comes back from the back
        // stack is filled again on its next resume.
        refreshed = false;
        View view = createView(inflater, container, savedInstanceState);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With lazy init off this branch never runs, so refreshUi is left to the subclass;
        // setLazyInit must be called before the first resume to take effect.
        if (lazyInit && !refreshed) {
            refreshed = true;
            refreshUi();
        }
    }
}
