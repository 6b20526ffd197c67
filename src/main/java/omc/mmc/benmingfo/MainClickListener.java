/*
 * Handles every tap on the altar screen by view id. The first menu tap builds the menu and adds it
 * at the container's top right; later taps toggle it. Choose, hint and back all open the choosing
 * screen. The bottom image stores a flag, hides itself and runs the first menu item, and any other
 * tapped view hides an open menu.
 */
package omc.mmc.benmingfo;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import omc.mmc.R;
import omc.mmc.benmingfo.view.MenuView;

/** Taps on the altar screen: menu, choosing a buddha, the wallpaper hint. */
class MainClickListener implements View.OnClickListener {
    private final MainActivity activity;

    MainClickListener(MainActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_button) {
            if (activity.menuView == null) {
                activity.menuView = new MenuView(activity, activity.menuItems);
                activity.container.addView(activity.menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            } else {
                activity.menuView.setVisibility(activity.menuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        } else if (id == R.id.choose_button || id == R.id.hint_image || id == R.id.back_button) {
            MainActivity.openBenMing(activity);
        } else if (id == R.id.bottom_image) {
            activity.prefs.edit().putBoolean("showsetback", true).commit();
            activity.bottomImage.setVisibility(View.GONE);
            // menuItems needs at least one entry here; its first entry is the one that runs.
            activity.menuItems.get(0).action.run();
        } else if (activity.menuView != null) {
            activity.menuView.setVisibility(View.GONE);
        }
    }
}
