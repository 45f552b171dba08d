package app.com.rebuzz.viewpageradapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.com.rebuzz.fragment.ActivityFragmentChild;
import app.com.rebuzz.fragment.HomeFragment;
import app.com.rebuzz.fragment.mvpProfileFragment.ProfileFragment;
import app.com.rebuzz.fragment.mvpSearchFragment.SearchFragment;

/**
 * The four home tabs, in the order of the bottom bar: 0 feed, 1 search, 2 activity, 3 profile.
 */
public class HomeViewPagerAdaper extends FragmentPagerAdapter {
    private static final int TAB_COUNT = 4;
    private final Fragment[] fragments = new Fragment[TAB_COUNT];

    public HomeViewPagerAdaper(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Cases must match the bottom bar order. A fresh fragment is built only when the pager
        // has none stored for that position.
        switch (position) {
            case 1:
                return SearchFragment.newInstance();
            case 2:
                return ActivityFragmentChild.newInstance("", "");
            case 3:
                return new ProfileFragment();
            case 0:
            default:
                return new HomeFragment();
        }
    }

    /**
     * Keeps the fragment the pager really shows, which after a restore is the one the fragment
     * manager brought back rather than a new one from getItem.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
    }

    /**
     * The fragment shown at position, or null before the pager has created it.
     */
    public Fragment getFragment(int position) {
        if (position < 0 || position >= TAB_COUNT) {
            return null;
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }
}
