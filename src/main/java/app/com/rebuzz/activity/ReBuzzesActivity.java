/*
 * Shows a toolbar over a tabbed pager whose pages come from RebuzzesViewPagerAdaper, configured by
 * a user id and a type read from the launching intent. onCreate sets the layout, binds the views
 * and reads the extras, then titles the toolbar and builds the adapter from those values.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.viewpageradapter.RebuzzesViewPagerAdaper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

public class ReBuzzesActivity extends AppCompatActivity {

    @BindView(R.id.tabsBuzzes)
    TabLayout tabsBuzzes;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewpagerBuzzes)
    ViewPager viewpagerBuzzes;

    Activity activity;
    RebuzzesViewPagerAdaper viewPagerAdapter;
    Context context;


    /**
     * Defaults kept when the intent lacks a nonzero user_id; the empty type then selects the
     * likes_saved title.
     */
    int userId = 0;
    String type = "";


    /**
     * type is read only when user_id is present and nonzero. For example, extras with user_id 0
     * and type buzz leave both fields at their defaults.
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getInt("user_id", 0) != 0) {
                userId = extras.getInt("user_id", 0);
                type = extras.getString("type", "");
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
        setContentView(R.layout.activity_buzzes);
        // Must follow setContentView so that the annotated views exist to be found.
        ButterKnife.bind(this);
        context = this;
        activity = this;
        // Runs before the title and adapter code below, which both depend on userId and type.
        getIntentData();
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Only the exact string buzz selects the buzzes title; any other type, including the
            // empty default, selects likes_saved.
            if (type.equals("buzz")) {
                getSupportActionBar().setTitle(getResources().getString(R.string.buzzes_rebuzzes));
            } else {
                getSupportActionBar().setTitle(getResources().getString(R.string.likes_saved));
            }
        }
        // The toolbar's up arrow goes through onBackPressed, so both exits take the same path.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter receives the user id and type, and setupWithViewPager then builds the tabs
        // from the adapter's pages.
        viewPagerAdapter = new RebuzzesViewPagerAdaper(getSupportFragmentManager(),userId,type);
        viewpagerBuzzes.setAdapter(viewPagerAdapter);
        tabsBuzzes.setupWithViewPager(viewpagerBuzzes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
