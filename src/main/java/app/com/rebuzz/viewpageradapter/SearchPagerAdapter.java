/*
 * Provides three search tabs (Trending, Feed and People), and each fragment is created with the
 * same keyword.
 */
package app.com.rebuzz.viewpageradapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.com.rebuzz.fragment.FeedSearchFragment;
import app.com.rebuzz.fragment.PeopleSearchFragment;
import app.com.rebuzz.fragment.TrendingSearchFragment;

public class SearchPagerAdapter extends FragmentPagerAdapter {
    /**
     * The array order decides the title and count; getItem maps indexes 0, 1 and 2 to fragments in
     * the same order.
     */
    String tabTitles[] = new String[]{"Trending", "Feed", "People"};
    private String keyword = "";
    private static final String TAG = "SearchPagerAdapter";

    public SearchPagerAdapter(FragmentManager fm, String keyword) {
        super(fm);
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 is Trending, 1 is Feed and 2 is People; any other index falls back to
        // Trending, though getCount limits positions to 0 to 2.
        if (position == 0) {
            return TrendingSearchFragment.newInstance(keyword);
        } else if (position == 1) {
            return FeedSearchFragment.newInstance(keyword);
        } else if (position == 2) {
            return PeopleSearchFragment.newInstance(keyword);
        } else {
            return TrendingSearchFragment.newInstance(keyword);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
