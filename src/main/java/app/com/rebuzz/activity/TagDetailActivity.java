/*
 * Shows one hashtag: a tabbed pager of content for a keyword from the launching intent, a header
 * with the tag's image or initial and buzz count, and a follow toggle. onCreate binds the views
 * and reads the keyword, then builds the tab adapter and header from it. The Hashtag object is not
 * loaded here; it arrives through the public displayData, and until then the follow button does
 * nothing. A follow tap sends follow or unfollow based on the button's text, and a successful
 * reply flips the label and colors.
 */
package app.com.rebuzz.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Hashtag;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.TagPagerAdaper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

public class TagDetailActivity extends AppCompatActivity {

    private static final String TAG = "TagDetailActivity";

    @BindView(R.id.btnFollow)
    public Button btnFollow;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.txtTotalBuzzes)
    public TextView txtTotalBuzzes;

    @BindView(R.id.relFollow)
    public RelativeLayout relFollow;

    @BindView(R.id.followProgress)
    public ProgressBar followProgress;

    @BindView(R.id.imgBack)
    ImageView imgBack;

    @BindView(R.id.tabs)
    TabLayout tabs;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.imgTag)
    ImageView imgTag;

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;

    @BindView(R.id.txtHashtagName)
    TextView txtHashtagName;

    private Context mContext;
    private Activity mActivity;
    private TagPagerAdaper viewPagerAdaper;
    private DataManager dataManager;
    /**
     * Stays null until displayData runs, so taps on the follow button before then are ignored.
     */
    public Hashtag hashtag = null;
    /**
     * Trimmed keyword from the intent, or "" when the extra is absent.
     */
    String keyword = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);
        mActivity = this;
        mContext = getApplicationContext();
        ButterKnife.bind(this);
        // Must run before init, which hands keyword to the adapter and the header.
        getBundleData();
        dataManager = DataManager.getInstance(mContext);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void getBundleData() {
        // The intent must carry an extras bundle; only the keyword inside it has a default.
        keyword = getIntent().getExtras().getString("keyword", "").trim();
    }

    private void init() {

        viewPagerAdaper = new TagPagerAdaper(getSupportFragmentManager(), keyword);
        viewpager.setAdapter(viewPagerAdaper);
        tabs.setupWithViewPager(viewpager);

        if (!"".equals(keyword))
            txtToolbarTitle.setText(keyword);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgTag.setVisibility(View.INVISIBLE);
        txtHashtagName.setVisibility(View.VISIBLE);
        // Uses the character at index 1, so it is only set when keyword has at least two
        // characters. For example, "abc" shows "B".
        if (keyword.length() > 1)
            txtHashtagName.setText(String.valueOf(keyword.charAt(1)).toUpperCase());

        btnFollow.setOnClickListener(view -> {
            if (hashtag != null) {
                if (Utility.isLoggedIn(mContext)) {
                    // The button stays disabled while the request is in flight so that a second
                    // follow or unfollow cannot be sent. Both callbacks re-enable it.
                    btnFollow.setEnabled(false);
                    followProgress.setVisibility(View.VISIBLE);
                    String tagAction = "";
                    // The action comes from the label, so the label must match the server state.
                    // "Follow" sends follow, and anything else, such as "Following", sends
                    // unfollow.
                    if ("Follow".equalsIgnoreCase(btnFollow.getText().toString())) {
                        tagAction = "follow";
                    } else {
                        tagAction = "unfollow";
                    }
                    tagFollowUnFollow(tagAction);
                } else {
                    // A user who is not logged in goes to login and no request is sent.
                    Utility.openLoginActivity(mContext, "TagDetailActivity", 0);
                }
            }
        });

    }

    private void tagFollowUnFollow(String action) {
        dataManager.tagFollowUnFollow(String.valueOf(hashtag.getTagId()), action, new CallbackConfirmation() {
            @Override
            public void onError(String error) {
                btnFollow.setEnabled(true);
                followProgress.setVisibility(View.GONE);
                Utility.showErrDialog(mActivity, getResources().getString(R.string.some_thing_went_wrong));
            }

            @Override
            public void onSuccess(Main result) {
                // A status of "ok" flips the button only when data is present. Otherwise a
                // non-empty infoToShow is shown, or else a generic error. A null result shows
                // nothing but still re-enables the button.
                if (result != null) {
                    if (result.getStatus() != null && result.getStatus().equalsIgnoreCase("ok")) {
                        if (result.getData() != null) {
                            Utility.refreshTagData(hashtag.getTagId(), action);
                            setFollowButtonColor();
                        }
                    } else if (result.getData() != null && result.getData().getInfoToShow() != null && !result.getData().getInfoToShow().equals("")) {
                        Utility.showErrDialog(mActivity, result.getData().getInfoToShow());
                    } else {
                        Utility.showErrDialog(mActivity, getResources().getString(R.string.some_thing_went_wrong));
                    }
                }

                btnFollow.setEnabled(true);
                followProgress.setVisibility(View.GONE);
            }
        });
    }

    private void setFollowButtonColor() {
        // Toggles on the shown label. "Following" becomes "Follow" with the primary colors, and
        // anything else becomes "Following" with the accent colors. This assumes the request just
        // sent matched the old label.
        if (btnFollow.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.following))) {

            btnFollow.setText(getResources().getString(R.string.follow));
            relFollow.setBackground(getResources().getDrawable(R.drawable.btn_wallet_selector));
            btnFollow.setTextColor(getResources().getColor(R.color.colorPrimary));
            followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#2A2B2C"), PorterDuff.Mode.MULTIPLY);
        } else {

            btnFollow.setText(getResources().getString(R.string.following));
            relFollow.setBackground(getResources().getDrawable(R.drawable.btn_new_follow_selector));
            btnFollow.setTextColor(getResources().getColor(R.color.colorAccent));
            followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#05FFCC"), PorterDuff.Mode.MULTIPLY);
        }
    }

    @SuppressLint("DefaultLocale")
    public void displayData(Hashtag hashtag) {
        this.hashtag = hashtag;
        // A null total leaves the earlier count text unchanged.
        if (hashtag.getTotalBuzzes() != null) {
            String strBuzz = "";
            // Singular only for exactly 1, so 1 shows "1 Buzz", while 0 or 1200 use "Buzzes" after
            // Utility.formatInt.
            if (hashtag.getTotalBuzzes() == 1) {
                strBuzz = " Buzz";
            } else {
                strBuzz = " Buzzes";
            }
            txtTotalBuzzes.setText(String.format("%s%s", Utility.formatInt(hashtag.getTotalBuzzes()), strBuzz));
        }
        if (hashtag.getTag_image() != null) {
            imgTag.setVisibility(View.VISIBLE);
            txtHashtagName.setVisibility(View.INVISIBLE);
        } else {
            imgTag.setVisibility(View.INVISIBLE);
            txtHashtagName.setVisibility(View.VISIBLE);
            // Same index-1 rule as the keyword, so it is only set for tag names of at least two
            // characters.
            if (hashtag.getTagName().length() > 1)
                txtHashtagName.setText(String.valueOf(hashtag.getTagName().charAt(1)).toUpperCase());
        }
        String btnTitle = "Follow";
        // Only 0 counts as not followed; any other value shows "Following".
        if (hashtag.getUserHasFollowed() == 0) {
            btnTitle = "Follow";
        } else {
            btnTitle = "Following";
        }
        btnFollow.setText(btnTitle);

        // Picks colors by comparing the label with the R.string.following text, the same test
        // setFollowButtonColor uses. The literal titles above and that resource must stay in step.
        if (btnTitle.equalsIgnoreCase(getResources().getString(R.string.following))) {
            relFollow.setBackground(getResources().getDrawable(R.drawable.btn_new_follow_selector));
            btnFollow.setTextColor(getResources().getColor(R.color.colorAccent));
            followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#05FFCC"), PorterDuff.Mode.MULTIPLY);
        } else {
            relFollow.setBackground(getResources().getDrawable(R.drawable.btn_wallet_selector));
            btnFollow.setTextColor(getResources().getColor(R.color.colorPrimary));
            followProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#2A2B2C"), PorterDuff.Mode.MULTIPLY);
        }
    }
}
