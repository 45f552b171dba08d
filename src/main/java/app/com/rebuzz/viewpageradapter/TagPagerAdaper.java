/*
 * Shows a tag's posts under two tabs, Top and Recent, and creates one TagDetailFragment per tab.
 */
package app.com.rebuzz.viewpageradapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.com.rebuzz.fragment.TagDetailFragment;

public class TagPagerAdaper extends FragmentPagerAdapter {
    String tabNames[] = new String[]{"Top", "Recent"};
    String tag = "";

    public TagPagerAdaper(FragmentManager fm, String tag) {
        super(fm);
        this.tag = tag;
    }

    @Override
    public Fragment getItem(int position) {
        // The tab title is lowercased and passed as the second argument, so position 0 passes
        // "top" and position 1 passes "recent".
        return TagDetailFragment.getInstance(tag, tabNames[position].toLowerCase());
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }
}
