/*
 * Supplies two fragment tabs whose titles depend on type: "buzz" gives BUZZES and REBUZZES,
 * anything else gives LIKES and SAVED.
 */
package app.com.rebuzz.viewpageradapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.com.rebuzz.fragment.RebuzzesFragment;

public class RebuzzesViewPagerAdaper extends FragmentPagerAdapter {
    private String tabNameBuzz[] = new String[]{"BUZZES", "REBUZZES"};
    private String tabNameLike[] = new String[]{"LIKES", "SAVED"};

    private int user_id = 0;
    private String type;

    public RebuzzesViewPagerAdaper(FragmentManager fm, int user_id, String type) {
        super(fm);
        this.user_id = user_id;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // The tab position, user id and type are passed to RebuzzesFragment, which decides what
        // list each tab loads.
        return RebuzzesFragment.newInstance(position, user_id, type);
    }

    @Override
    public int getCount() {
        // Both title arrays have two entries, so this count is valid for either type.
        return tabNameBuzz.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        // Only an exact "buzz" match selects the buzz titles; other values, including case
        // variants, get the like titles.
        if (type.equals("buzz")) {
            return tabNameBuzz[position];
        } else {
            return tabNameLike[position];
        }
    }
}
