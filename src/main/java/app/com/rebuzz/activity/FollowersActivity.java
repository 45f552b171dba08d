/*
 * Shows a user's followers and following lists as tabs over a ViewPager. onCreate reads user_id
 * and position from the launching intent and hands the user id to FollowerViewPagerAdaper. It then
 * opens the pager at position before linking the tabs. getIntentData must therefore run before the
 * adapter is built, or the adapter would receive the default id 0.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.FollowerViewPagerAdaper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

public class FollowersActivity extends AppCompatActivity {

    @BindView(R.id.tabsFollower)
    TabLayout tabsFollower;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewpagerFollower)
    ViewPager viewpagerFollower;
    FollowerViewPagerAdaper viewPagerAdapter;
    Activity activity = null;

    /**
     * Both fields keep 0 when the extras are missing or hold zero. A position of 0 opens the first
     * page.
     */
    int userId = 0;
    int position = 0;

    private void getIntentData() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A zero value is skipped, which leaves the default 0 in place anyway.
            if (extras.getInt("user_id", 0) != 0) {
                userId = extras.getInt("user_id", 0);
                Utility.myLog("user_id", extras.getInt("user_id") + " ===");
            }
            if (extras.getInt("position", 0) != 0) {
                position = extras.getInt("position", 0);
                Utility.myLog("position", extras.getInt("position") + " ===");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        ButterKnife.bind(this);
        getApplicationContext();
        activity = this;

        getIntentData();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.followers_following));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        viewPagerAdapter = new FollowerViewPagerAdaper(getSupportFragmentManager(), userId);
        viewpagerFollower.setAdapter(viewPagerAdapter);
        // The current item is set before setupWithViewPager so the tab strip starts on the same
        // page as the pager.
        viewpagerFollower.setCurrentItem(position);
        tabsFollower.setupWithViewPager(viewpagerFollower);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
