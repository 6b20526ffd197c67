/*
 * Caches the view from the first onCreateView and returns it on later calls, first removing it
 * from any old parent, since a view can have only one parent. onLazyLoad runs on the first
 * onResume only. The loaded flag lives in the instance, so a newly created fragment instance loads
 * again.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment that builds its content view once (kept across view recreation) and loads its data the
 * first time it is shown.
 */
public abstract class BaseLazyFragment extends Fragment {
    private View rootView;
    private boolean loaded;

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initView(View rootView) {
    }

    protected abstract void onLazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = onCreateContentView(inflater, container, savedInstanceState);
            initView(rootView);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            onLazyLoad();
        }
    }
}
