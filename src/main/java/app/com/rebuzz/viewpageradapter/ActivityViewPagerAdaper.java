/*
 * Supplies a one-page pager: getCount is the length of tabTitles, so the only position is 0, and
 * getItem and getPageTitle both index that array with it.
 */
package app.com.rebuzz.viewpageradapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.com.rebuzz.fragment.ActivityFragmentChild;

/**
 * The activity tab's pager: one page, the recent-activity list, which filters itself.
 */
public class ActivityViewPagerAdaper extends FragmentPagerAdapter {
    String[] tabTitles = new String[]{"ACTIVITIES"};

    public ActivityViewPagerAdaper(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The page title goes to the fragment as its first argument, with an empty string as the
        // second.
        return ActivityFragmentChild.newInstance(tabTitles[position], "");
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }
}
