/*
 * Wraps a full-screen PopupWindow around a root view and content view that subclasses build, with
 * in and out animations loaded from resources. The constructor calls createRootView, then
 * createContentView, attaches the content to the root and builds a focusable popup with a
 * transparent background. initViews runs on each show, before the window appears. A tap on the
 * root view dismisses the popup through onBackgroundClick and then calls onDismissed.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import oms.mmc.R;
import oms.mmc.util.DebugConfig;

/**
 * 弹窗代理
 */
public abstract class BasePopupWindow {
    private   Context        context;
    private   PopupWindow    popupWindow;
    private   View           contentView;
    private   Animation      animIn;
    private   Animation      animOut;
    private   ViewGroup      rootView;
    private   LayoutInflater inflater;

    public BasePopupWindow(Context context) {
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // These abstract methods run from the superclass constructor, so a subclass's own field
        // initializers have not run yet when they are called.
        rootView = (ViewGroup) createRootView(context, inflater);
        // A null root stops construction with a RuntimeException.
        if (rootView == null) {
            throw new RuntimeException("You must define a RootView.");
        }

        contentView = createContentView(context, rootView, inflater);
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackgroundClick();
                onDismissed();
            }
        });
        // A null content view is only logged and nothing is attached to the root.
        if (contentView != null) {
            addContentView(rootView, contentView);
        } else {
            DebugConfig.log("no conentview found");
        }

        //------------animation
        animIn = AnimationUtils.loadAnimation(context, R.anim.oms_mmc_popup_in);
        animOut = AnimationUtils.loadAnimation(context, R.anim.oms_mmc_popup_out);

        //------------------Init PopupWindow
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Alpha is zero, so only what rootView itself draws is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The popup resizes when the soft keyboard opens, keeping inputs inside it visible.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected abstract View createContentView(Context context, View rootView, LayoutInflater inflater);

    protected abstract View createRootView(Context context, LayoutInflater inflater);

    public void onBackgroundClick() {
        dismiss(true);
    }

    public void showAnimated(View parent, boolean withAnim) {
        show(parent, 0, withAnim);
    }

    public void dismiss(boolean animated) {
        // The window is dismissed first, then the out animation is started on the content view.
        popupWindow.dismiss();
        if (animated) {
            contentView.startAnimation(animOut);
        }
    }

    /**
     * Subclasses can override this to lay the content out differently; the constructor calls it
     * only for a non-null content view.
     */
    protected void addContentView(ViewGroup rootView, View contentView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The content fills the root and is anchored bottom-centre.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;

        rootView.addView(contentView, params);
    }

    // Called after a click on the background has dismissed the popup
    protected void onDismissed() {
    }

    public void show(View parent, int offset, boolean withAnim) {
        // A popup shown again re-runs initViews on the same content view.
        initViews(context, contentView);
        // Placement is always bottom gravity with zero x and y offsets.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        if (withAnim) {
            contentView.startAnimation(animIn);
        }
    }

    protected abstract void initViews(Context context, View contentView);
}
