/*
 * Supplies fragments and tab titles to a ViewPager in one of two ways. The first constructor takes
 * a fixed fragment list with a titles array; the second starts empty and gets its pages one at a
 * time through addTab. getPageTitle reads the titles array when one was given and otherwise the
 * titles list that addTab builds.
 */
package app.lorneto.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fragmentManager, String[] titles, List<Fragment> fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * These three fields are set only by the second constructor, and addTab and the addTab-based
     * titles depend on them.
     */
    private android.content.Context context;
    private FragmentManager fragmentManager;
    private List<CharSequence> tabTitles;

    /** An empty adapter; addTab adds the pages. */
    public TabPagerAdapter(FragmentManager fragmentManager, android.content.Context context) {
        super(fragmentManager);
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.fragments = new java.util.ArrayList<>();
        this.tabTitles = new java.util.ArrayList<>();
    }

    /** The tag FragmentPagerAdapter gives the page at position id of the pager viewId. */
    public static String makeFragmentName(int viewId, int id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /** Adds a page: the fragment already under name (after a restore), else a new clazz with args. */
    public void addTab(String name, Class<?> clazz, android.os.Bundle args, CharSequence title) {
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment == null) {
            fragment = Fragment.instantiate(context, clazz.getName(), args);
        }
        fragments.add(fragment);
        tabTitles.add(title);
        notifyDataSetChanged();
    }

    /**
     * Returns null for an index past the end, where getItem would throw instead.
     */
    public Fragment getFragment(int position) {
        return position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public Fragment getItem(int pos) {
        return this.fragments.get(pos);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is null only after the second constructor; with the first, position must lie
        // within the array.
        return titles != null ? this.titles[position] : tabTitles.get(position);
    }
}
