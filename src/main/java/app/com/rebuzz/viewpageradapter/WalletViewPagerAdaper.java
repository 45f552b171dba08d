/*
 * Supplies the wallet pager's two tabs, received and sent, each backed by its own fragment.
 */
package app.com.rebuzz.viewpageradapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.com.rebuzz.fragment.WalletReceiveFragment;
import app.com.rebuzz.fragment.WalletSentFragment;

public class WalletViewPagerAdaper extends FragmentPagerAdapter {
    String[] tabTitles = new String[]{"RECEIVED", "SENT"};

    public WalletViewPagerAdaper(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to the received tab and 1 to the sent tab, matching the tabTitles order.
        switch (position) {
            case 0:
                return new WalletReceiveFragment();
            case 1:
                return new WalletSentFragment();
        }
        // Only reached for positions other than 0 and 1, which getCount never offers.
        return null;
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
