/*
 * Takes the count and titles from one array and gets pages from createFragment, which gives null
 * here, so a subclass must override createFragment or getItem.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Pages with a title each; subclasses give the page of a position (getItem or createFragment). */
public class TitlePagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public TitlePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    public Fragment createFragment(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
