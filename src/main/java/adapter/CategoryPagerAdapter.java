/*
 * Keeps four lists kept index-aligned by addFragment: tag, fragment class, arguments and title.
 * getItem builds a new fragment from the class name and arguments, the count follows the classes,
 * and only the current page is resumed.
 */
package adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of category fragments, each made from its class with its arguments, titled for the tabs. */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<String> tags = new ArrayList<>();
    private final List<Class<? extends Fragment>> classes = new ArrayList<>();
    private final List<Bundle> arguments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public CategoryPagerAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    /** The tag a pager gives the fragment of a position. */
    public static String makeTag(int viewId, int index) {
        // E.g. makeTag(7, 2) gives "android:switcher:7:2", the name a FragmentPagerAdapter gives
        // its page fragments, so a caller can find an existing page in the FragmentManager.
        return "android:switcher:" + viewId + ":" + index;
    }

    public void addFragment(String tag, Class<? extends Fragment> fragmentClass, Bundle args, String title) {
        tags.add(tag);
        classes.add(fragmentClass);
        arguments.add(args);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a fresh instance; the pager calls it only when no fragment for the
        // position exists yet.
        return Fragment.instantiate(context, classes.get(position).getName(), arguments.get(position));
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
