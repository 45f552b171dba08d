package app.com.rebuzz.viewpageradapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.com.rebuzz.fragment.FollowerFragment;

/**
 * A user's followers (tab 0) and the users they follow (tab 1).
 */
public class FollowerViewPagerAdaper extends FragmentPagerAdapter {
    String[] tabTitles = new String[]{"FOLLOWERS", "FOLLOWING"};
    private int user_id = 0;

    public FollowerViewPagerAdaper(FragmentManager fm, int user_id) {
        super(fm);
        this.user_id = user_id;
    }

    @Override
    public Fragment getItem(int position) {
        // The position tells the fragment which list it loads: 0 followers, 1 following.
        return FollowerFragment.newInstance(position, user_id);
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
