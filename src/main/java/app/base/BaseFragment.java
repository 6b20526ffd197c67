/*
 * Builds every fragment view as a vertical LinearLayout with a TitleBar on top and the subclass
 * content below it. onCreateView calls onCreateRootView, which creates the bar and applies the
 * stored titleBarEnabled flag. It then asks createContentView (by default onCreateContentView) for
 * the content, and finally lets subclasses set up the back button and title. One main-thread
 * Handler serves postDelayed and is emptied in onDestroy.
 */
package app.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Base fragment, shown in a container or as a dialog: content from createContentView under an
 * optional title bar, view lookup and delayed tasks.
 */
public class BaseFragment extends DialogFragment {
    /**
     * Bound to the main looper, so delayed tasks may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean titleBarEnabled = false;
    private boolean lazyEnabled = true;
    private TitleBar titleBar;

    public void setTitleBarEnabled(boolean enabled) {
        titleBarEnabled = enabled;
        // Before the view exists titleBar is null, so only the flag is stored; onCreateRootView
        // applies it once the bar is built.
        if (titleBar != null) titleBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** Whether the content loads only once the fragment is shown; subclasses that load eagerly turn it off. */
    public void setLazyEnabled(boolean enabled) {
        lazyEnabled = enabled;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateRootView(inflater, container, savedInstanceState);
    }

    /** The title bar over the content; the bar stays hidden unless enabled. */
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(inflater.getContext());
        root.addView(titleBar, new LinearLayout.LayoutParams(-1, -2));
        setTitleBarEnabled(titleBarEnabled);
        View content = createContentView(inflater, root, savedInstanceState);
        // Height 0 with weight 1 gives the content all the height the wrap-content bar leaves; a
        // null content leaves only the bar.
        if (content != null) root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1f));
        setupTitleLeftButton(titleBar.getLeftBackBtn());
        setupTitleText(titleBar.getTopTextView());
        return root;
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The back button closes the dialog, or goes back in the activity. */
    protected void setupTitleLeftButton(Button titleLeftBtn) {
        titleLeftBtn.setOnClickListener(v -> {
            // True when the fragment was shown as a dialog, so dismiss closes it. Otherwise the
            // activity handles back, and the null check covers a detached fragment.
            if (getShowsDialog()) {
                dismiss();
            } else if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    protected void setupTitleText(TextView titleText) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Null before the view is created or after it is destroyed. The cast is unchecked, so a
        // wrong T fails with ClassCastException at the caller.
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    /** Runs on the main thread after delayMillis, unless the fragment is destroyed first. */
    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** The host asks first on back; true when the fragment handled it. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
