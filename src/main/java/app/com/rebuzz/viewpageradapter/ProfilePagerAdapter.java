/*
 * Backs a profile pager with one page that holds ChildProfileFragment for the given profile id.
 */
package app.com.rebuzz.viewpageradapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.com.rebuzz.fragment.mvpProfileFragment.ChildProfileFragment;

public class ProfilePagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private int profileId = 0;

    public ProfilePagerAdapter(FragmentManager fm, int profileId) {
        super(fm);
        mFragmentManager = fm;
        this.profileId = profileId;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each call creates the fragment for the stored profileId; position is ignored because
        // getCount allows only position 0.
        return ChildProfileFragment.getInstance(profileId);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
