/*
 * Shows a user's profile screen: the id of the profile to show arrives in the launch intent, and
 * is compared with the signed-in id from preferences to choose between owner controls (edit,
 * settings, wallet) and visitor controls (back, option menu). onCreate wires the view pager, the
 * app-bar title fade and the click handlers, all of which forward bundel_user_id to the screens
 * they open. updateUserData fills the header, bio, counters and voting bar from a User, keeps that
 * User for the option menu and only then enables the menu. Each visit also records the viewed id
 * in a JSON list of recent profile ids kept in preferences under "profile_user_ids".
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.mvpSettingsActivity.SettingsActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.fragment.mvpProfileFragment.ProfileModelImpl;
import app.com.rebuzz.fragment.mvpProfileFragment.ProfileViewPresenter;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.User;
import app.com.rebuzz.model.WhoFollowed;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;
import app.com.rebuzz.viewpageradapter.ProfilePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the profile MainView contract; only updateUserData, checkInternet and
 * userFollowUnFollowCallError do work, and the other callbacks are empty.
 */
public class ProfileActivity extends BaseActivity implements ProfileViewPresenter.MainView {

    private static final String TAG = "ProfileActivity";

    @BindView(R.id.viewPagerProfile)
    ViewPager viewPagerProfile;

    @BindView(R.id.container)
    CoordinatorLayout container;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.txtProfileName)
    TextView txtProfileName;

    @BindView(R.id.img_profileimage)
    CircleImageView imgProfileimage;

    @BindView(R.id.imgProfileBgImage)
    ImageView imgProfileBgImage;

    @BindView(R.id.imgUserVerified)
    ImageView imgUserVerified;

    @BindView(R.id.imgProfile1)
    CircleImageView imgProfile1;

    @BindView(R.id.imgProfile2)
    CircleImageView imgProfile2;

    @BindView(R.id.imgProfile3)
    CircleImageView imgProfile3;

    @BindView(R.id.txt_display_name)
    TextView txt_display_name;

    @BindView(R.id.txt_user_name)
    TextView txtUserName;

    @BindView(R.id.txt_follow_you)
    TextView txt_follow_you;

    @BindView(R.id.txt_bio)
    SocialTextView txt_bio;

    @BindView(R.id.imgSetting)
    ImageView imgSetting;

    @BindView(R.id.imgOptionMenu)
    ImageView imgOptionMenu;

    @BindView(R.id.imgProfileEdit)
    ImageView imgProfileEdit;

    @BindView(R.id.imgProfileBack)
    ImageView imgProfileBack;
    @BindView(R.id.relProfileBack)
    RelativeLayout relProfileBack;

    //first three section layout start....
    @BindView(R.id.img_dollar)
    ImageView imgDollar;

    @BindView(R.id.txt_reward_price)
    TextView txtRewardPrice;

    @BindView(R.id.frm_reward)
    FrameLayout frmReward;

    @BindView(R.id.rel_reward)
    RelativeLayout relReward;

    @BindView(R.id.relQrcode)
    RelativeLayout relQrcode;

    @BindView(R.id.expandedImage)
    ImageView expandedImage;

    @BindView(R.id.imgUserQrCode)
    ImageView imgUserQrCode;

    @BindView(R.id.relWhoFollowed)
    RelativeLayout relWhoFollowed;

    @BindView(R.id.txtWhoFollowed)
    TextView txtWhoFollowed;

    // second three section layout start....
    @BindView(R.id.llBuzz)
    LinearLayout llBuzz;

    @BindView(R.id.textBuzz)
    TextView textBuzz;

    @BindView(R.id.txtBuzzCount)
    TextView txtBuzzCount;

    @BindView(R.id.llFollowers)
    LinearLayout llFollowers;

    @BindView(R.id.textFollowers)
    TextView textFollowers;

    @BindView(R.id.txtFollowers)
    TextView txtFollowers;

    @BindView(R.id.llFollowing)
    LinearLayout llFollowing;

    @BindView(R.id.textFollowing)
    TextView textFollowing;

    @BindView(R.id.txtFollowing)
    TextView txtFollowing;

    // third three section layout start....

    @BindView(R.id.llReach)
    LinearLayout llReach;

    @BindView(R.id.textReach)
    TextView textReach;

    @BindView(R.id.txtReach)
    TextView txtReach;

    @BindView(R.id.llLikes)
    LinearLayout llLikes;

    @BindView(R.id.textLikes)
    TextView textLikes;

    @BindView(R.id.txtLikes)
    TextView txtLikes;

    @BindView(R.id.llVotingPower)
    LinearLayout llVotingPower;

    @BindView(R.id.progressBarVotingBar)
    ProgressBar progressBarVotingBar;

    @BindView(R.id.txtVotingPower)
    TextView txtVotingPower;

    @BindView(R.id.appBar)
    AppBarLayout appBar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    ProfilePagerAdapter pagerAdapter;
    /**
     * mActivity and mContext both point to this activity and are set in onCreate, so listeners and
     * dialogs use them only after that.
     */
    private Activity mActivity;
    private Context mContext;
    ReBuzzPrefereance prefs;
    /**
     * Signed-in user's id read from preferences; 0 means no stored id.
     */
    private int user_id_pref = 0;
    /**
     * Id of the profile being viewed, from the "user_id" extra; stays 0 when the extra is missing
     * or 0, and is passed to the pager and every screen opened from here.
     */
    private int bundel_user_id = 0;
    /**
     * Decoded display name, cached so the offset listener can put it in the collapsed toolbar
     * title; stays empty until updateUserData sees a non-empty name.
     */
    private String displayName = "";
    /**
     * Filled only when the User has a QR image; while empty, taps on the QR thumbnail are ignored.
     */
    private String qrCodeUrl = "";
    /**
     * Raw, undecoded bio handed to EditProfileActivity; stays empty when the User has no bio.
     */
    private String bio = "";
    /**
     * In-memory copy of the recent profile ids; it is filled from preferences and written back as
     * JSON.
     */
    private List<Integer> recentProfileUserIds = new ArrayList<>();
    /**
     * Avatar slots for the "followed by" row, filled in reverse order in updateUserData (slot 0 is
     * imgProfile3).
     */
    CircleImageView whoFollowedAvatars[] = new CircleImageView[3];
    /**
     * Starts as an empty User so the option menu handler has an object before data arrives; the
     * menu stays disabled until updateUserData replaces it.
     */
    private User profileUser = new User();

    /**
     * Reads the viewed user's id; the zero check means an id of 0 is handled the same as a missing
     * extra.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getInt("user_id", 0) != 0) {
                bundel_user_id = Integer.parseInt(String.valueOf(bundle.get("user_id")));
            }
        }
    }

    /**
     * Loads the stored id list, then appends bundel_user_id only when the list contains some other
     * id and does not already hold this one. With stored [3,7] and id 9, index 0 differs, the size
     * is 2, 9 is absent, so [3,7,9] is saved and the method returns. With 21 stored ids, the
     * oldest is removed before the append, so the size stays at 21. If the stored list is [9] and
     * the id is 9, no entry differs and nothing is written.
     */
    private void setUserProfileIdsForFollowPeople() {
        Gson gson = new Gson();
        String userIdString = prefs.getStringValue("profile_user_ids", "");
        // An empty or absent preference leaves the list empty, so the first visit takes the
        // size-zero branch below.
        if (userIdString != null && !userIdString.equals("")) {
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            recentProfileUserIds.addAll(gson.fromJson(userIdString, type));
        }
        if (recentProfileUserIds != null) {
            // Id 0 means no profile was named in the intent, so nothing is recorded.
            if (bundel_user_id != 0) {
                if (recentProfileUserIds.size() == 0) {
                    recentProfileUserIds.add(bundel_user_id);
                    prefs.setStringValue("profile_user_ids", gson.toJson(recentProfileUserIds));
                } else {
                    // The loop stops at the first entry that differs from the current id; the
                    // update and save happen once, then the method returns.
                    for (int i = 0; i < recentProfileUserIds.size(); i++) {
                        if (recentProfileUserIds.get(i) != bundel_user_id) {
                            // A list with more than 20 entries drops its oldest element, at index
                            // 0, before the new id is added.
                            if (recentProfileUserIds.size() > 20) {
                                recentProfileUserIds.remove(0);
                                if (!recentProfileUserIds.contains(bundel_user_id)) {
                                    recentProfileUserIds.add(bundel_user_id);
                                }
                                prefs.setStringValue("profile_user_ids", gson.toJson(recentProfileUserIds));
                            } else {
                                if (!recentProfileUserIds.contains(bundel_user_id)) {
                                    recentProfileUserIds.add(bundel_user_id);
                                }
                                prefs.setStringValue("profile_user_ids", gson.toJson(recentProfileUserIds));
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because the @BindView fields are looked up
        // in the inflated layout.
        setContentView(R.layout.activity_profile_testing);
        ButterKnife.bind(this);

        mContext = this;
        mActivity = this;

        // Runs before the pager is built so the adapter receives the viewed user's id instead of
        // 0.
        getIntentData();

        // prefs must be set here because setUserProfileIdsForFollowPeople, called at the end of
        // onCreate, reads and writes through it.
        prefs = ReBuzzPrefereance.getInstance(mContext);
        // The model is built with this activity as its view; the instance is not kept in a field.
        new ProfileModelImpl(this, mContext);

        user_id_pref = prefs.getIntValue("user_id", 0);

        // prepare the viewpager
        pagerAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), bundel_user_id);
        viewPagerProfile.setAdapter(pagerAdapter);

        // Kept disabled until updateUserData has stored a real User, because the menu handler
        // reads profileUser's name and block and mute flags.
        imgOptionMenu.setEnabled(false);
        // Own profile only when both ids match and are non-zero; another user's profile only when
        // the viewed id is non-zero. If both ids are 0, neither branch runs and the controls keep
        // their layout defaults.
        if (user_id_pref == bundel_user_id) {
            if (user_id_pref != 0) {
                showControle();
            }
        } else {
            if (bundel_user_id != 0) {
                ifOtherUserHideControle();
            }
        }

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Cached on the first callback so the total scroll range is read once.
            int offsetRange = -1;
            boolean isCollapsed = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

                if (offsetRange == -1) {
                    offsetRange = appBarLayout.getTotalScrollRange();
                }

                // Marked collapsed when the bar is within 20 px of full collapse: with a range of
                // 400 and an offset of -385, 400 - 385 = 15, which is at most 20, so the flag
                // becomes true.
                if (offsetRange + offset <= 20) {

                    //isCollapsed
                    isCollapsed = true;

                } else if (isCollapsed) {
                    isCollapsed = false;
                }

                // The title fades in once the toolbar's visible height drops below twice its
                // minimum height: with a height of 600, a minimum of 56 and an offset of -500, 100
                // < 112, so the name is shown; with an offset of -400, 200 is not below 112, so it
                // is hidden.
                if (collapsingToolbar.getHeight() + offset < ViewCompat.getMinimumHeight(collapsingToolbar) * 2) {
                    //Collapsed
                    if (!displayName.equals("")) {
                        // displayName is set to text only once the User has loaded; before that
                        // the title keeps whatever text it had while it fades in.
                        txtProfileName.setText(Html.fromHtml(displayName));
                    }
                    txtProfileName.animate().alpha(1.0f).setDuration(350);
                } else {
                    // The text is cleared as well as faded out, so the expanded header shows no
                    // leftover name.
                    txtProfileName.setText(" ");
                    //Expanded
                    txtProfileName.animate().alpha(0.0f).setDuration(350);
                }


            }
        });


        imgSetting.setOnClickListener(view -> {
            Intent settingIntent = new Intent(mContext, SettingsActivity.class);
            startActivity(settingIntent);
        });

        frmReward.setOnClickListener(view -> {
            // The wallet opens only on the signed-in user's own profile; taps on someone else's
            // reward frame do nothing.
            if (bundel_user_id == user_id_pref) {
                Intent walletIntent = new Intent(mContext, WalletActivity.class);
                startActivity(walletIntent);
            }
        });

        llFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentFollowers = new Intent(mContext, FollowersActivity.class);
                intentFollowers.putExtra("user_id", bundel_user_id);
                // Position 0 and position 1 tell FollowersActivity which list to open first:
                // followers from here, following from the handler below.
                intentFollowers.putExtra("position", 0);
                startActivity(intentFollowers);
            }
        });

        llFollowing.setOnClickListener(view -> {
            Intent intentFollowing = new Intent(mContext, FollowersActivity.class);
            intentFollowing.putExtra("user_id", bundel_user_id);
            intentFollowing.putExtra("position", 1);
            startActivity(intentFollowing);
        });

        llLikes.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ReBuzzesActivity.class);
            intent.putExtra("user_id", bundel_user_id);
            intent.putExtra("type", "like");
            startActivity(intent);
        });

        imgProfileEdit.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, EditProfileActivity.class);
            // Passes the raw bio as stored, which is empty when the user has none.
            intent.putExtra("bio", bio);
            startActivity(intent);
        });

        imgProfileBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imgUserQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until a QR image URL has arrived from updateUserData.
                if (!"".equals(qrCodeUrl)) {
                    // Zoom-in the image
                    relQrcode = Utility.zoomImageFromThumb(mActivity,
                            mContext,
                            imgUserQrCode,
                            relQrcode, expandedImage, qrCodeUrl, true);
                }
            }
        });
        // This entry passes no "position" extra, unlike the followers and following counters.
        relWhoFollowed.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, FollowersActivity.class);
            intent.putExtra("user_id", bundel_user_id);
            startActivity(intent);
        });

        llBuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ReBuzzesActivity.class);
                intent.putExtra("user_id", bundel_user_id);
                intent.putExtra("type", "buzz");
                startActivity(intent);
            }
        });
        imgOptionMenu.setOnClickListener(view -> {
            // Reads profileUser at click time, so it uses the most recent User passed to
            // updateUserData.
            showMoreDialog(bundel_user_id, profileUser.getUserName(), profileUser.getProfileBlocked(), profileUser.getProfileMuted());
        });
        // Runs last, after prefs and bundel_user_id have both been set above.
        setUserProfileIdsForFollowPeople();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public boolean checkInternet() {
        return Utility.isConnectedToInternet(mContext);
    }

    /**
     * Owner mode: the back arrow and option menu are removed and edit and settings are shown.
     */
    public void showControle() {
        imgProfileBack.setVisibility(View.GONE);
        imgProfileEdit.setVisibility(View.VISIBLE);
        imgSetting.setVisibility(View.VISIBLE);
        imgSetting.setEnabled(true);
        imgOptionMenu.setVisibility(View.GONE);
    }

    public void ifOtherUserHideControle() {
        imgProfileEdit.setVisibility(View.GONE);
        imgProfileBack.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the settings icon's space in the header, and disabling
        // it also blocks clicks on the hidden view.
        imgSetting.setVisibility(View.INVISIBLE);
        imgSetting.setEnabled(false);
        imgOptionMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the zoomed QR overlay is showing, Back is handed to the overlay's click handler
        // and the activity stays open.
        if (relQrcode.getVisibility() == View.VISIBLE) {
            relQrcode.performClick();
            return;
        } else {
            super.onBackPressed();
            // The custom transition is applied after super.onBackPressed() so it overrides the
            // default exit animation.
            overridePendingTransition(R.anim.lefttoright,
                    R.anim.righttoleft);
            finish();
        }

    }

    /**
     * Not called from inside this class; it repaints the header and counters from a User. A null
     * User changes nothing. Most text fields change only when the new value is non-empty, so blank
     * fields keep what was shown before. At the end it enables the option menu.
     */
    public void updateUserData(User user) {
        if (user != null) {
            this.profileUser = user;
            if (user.isFollower()) {
                txt_follow_you.setVisibility(View.VISIBLE);
            } else {
                txt_follow_you.setVisibility(View.GONE);
            }
            // The slots are filled in reverse, so the first avatar URL goes into imgProfile3.
            whoFollowedAvatars[0] = imgProfile3;
            whoFollowedAvatars[1] = imgProfile2;
            whoFollowedAvatars[2] = imgProfile1;
            if (user.getWhoFollowed() != null) {
                WhoFollowed whoFollowed = user.getWhoFollowed();
                relWhoFollowed.setVisibility(View.VISIBLE);
                txtWhoFollowed.setText(whoFollowed.getTitle());
                if (whoFollowed.getAvatars() != null && whoFollowed.getAvatars().size() > 0) {
                    List<String> avatars = whoFollowed.getAvatars();
                    // Bounded by both lists: with 2 URLs, only imgProfile3 and imgProfile2 are
                    // shown, and a fourth URL would be skipped.
                    for (int i = 0; i < avatars.size() && i < whoFollowedAvatars.length; i++) {
                        whoFollowedAvatars[i].setVisibility(View.VISIBLE);
                        // An empty URL still makes its slot visible but loads nothing into it.
                        if (avatars.get(i) != null && !avatars.get(i).equals("")) {
                            Picasso.get().load(avatars.get(i))
                                    .placeholder(R.drawable.profile_placeholder200x200)
                                    .into(whoFollowedAvatars[i]);
                        }

                    }
                }
            } else {
                relWhoFollowed.setVisibility(View.GONE);
            }

            if (user.getUserName() != null && !user.getUserName().equals("")) {
                txtUserName.setText("@" + user.getUserName());
            }
            if (user.getDisplayName() != null && !user.getDisplayName().equals("")) {
                // Decoded once and cached, so the toolbar title set in the offset listener uses
                // the same text.
                displayName = Utility.decodeRawUrl(user.getDisplayName());
                txt_display_name.setText(displayName);
                // Selecting the view lets a marquee-style TextView scroll a long name.
                txt_display_name.setSelected(true);
            }
            if (user.getBio() != null && !user.getBio().equals("")) {
                // The raw value is kept for editing; the view receives the decoded and trimmed
                // form.
                bio = user.getBio();
                txt_bio.setLinkText(Utility.decodeRawUrl(user.getBio()).trim());
                txt_bio.setVisibility(View.VISIBLE);

            } else {
                txt_bio.setVisibility(View.GONE);
            }
            // For a tapped mention, every link whose user name equals the trimmed tapped text
            // opens a new ProfileActivity for that link's id; hashtags and other link types go to
            // Utility.openHashTag.
            txt_bio.setOnLinkClickListener((mode, matchedText) -> {
                if (mode == SocialTextView.MENTION) {
                    if (user.getLinks() != null && user.getLinks().size() > 0) {
                        List<Link> linkList = user.getLinks();
                        for (Link link : linkList) {
                            if (link.getUserName().equals(matchedText.trim())) {
                                Intent intent = new Intent(mContext, ProfileActivity.class)
                                                      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                      .putExtra("user_id", link.getUserId());
                                startActivity(intent);
                            }
                        }
                    }
                } else {
                    Utility.openHashTag(mode, matchedText, mContext, 0);
                }
            });
            // Only the value 1 shows the verified badge; any other value hides it.
            if (user.getProfile_verified() == 1) {
                imgUserVerified.setVisibility(View.VISIBLE);

            } else {
                imgUserVerified.setVisibility(View.GONE);
            }


            if (user.getUserImage() != null && !user.getUserImage().equals("")) {
                Picasso.get()
                        .load(user.getUserImage())
                        .placeholder(R.drawable.profile_placeholder200x200)
                        .placeholder(R.drawable.profile_avatar_thumb_rounded)
                        .into(imgProfileimage);
            }
            if (user.getUser_image_cover() != null && !user.getUser_image_cover().equals("")) {
                Picasso.get()
                        .load(user.getUser_image_cover())
                        .placeholder(R.drawable.profile_placeholder200x200)
                        .placeholder(R.drawable.profile_avatar_thumb_rounded)
                        .into(imgProfileBgImage);
            }

            // Shown as the raw string from the User, with no number formatting.
            if (user.getBalance() != null && !user.getBalance().equals("")) {
                txtRewardPrice.setText(user.getBalance());
            }
            if (user.getQrcodeImage() != null && !user.getQrcodeImage().equals("")) {
                // Stored so that taps on the thumbnail can open the zoom overlay with the same
                // URL.
                qrCodeUrl = user.getQrcodeImage();
                Picasso.get()
                        .load(user.getQrcodeImage())
                        .placeholder(R.drawable.profile_qrcode)
                        .into(imgUserQrCode);
            }


            // A null or zero count shows "0" and leaves the label text as it was; the label
            // switches between singular and plural only for non-zero counts: 1 gives "buzz" and 5
            // gives "buzzes".
            if (user.getTotalBuzz() != null && user.getTotalBuzz() != 0) {
                txtBuzzCount.setText(Utility.formatInt(user.getTotalBuzz()));
                if (user.getTotalBuzz() > 1) {
                    textBuzz.setText(getResources().getString(R.string.buzzes));
                } else {
                    textBuzz.setText(getResources().getString(R.string.buzz));
                }

            } else {
                txtBuzzCount.setText("0");
            }
            // Following and reach only update the number, because their labels have no singular
            // form.
            if (user.getTotalFollowing() != null && user.getTotalFollowing() != 0) {
                txtFollowing.setText(Utility.formatInt(user.getTotalFollowing()));
            } else {
                txtFollowing.setText("0");
            }
            if (user.getTotalFollowers() != null && user.getTotalFollowers() != 0) {
                txtFollowers.setText(Utility.formatInt(user.getTotalFollowers()));
                if (user.getTotalFollowers() > 1) {
                    textFollowers.setText(getResources().getString(R.string.followers));
                } else {
                    textFollowers.setText(getResources().getString(R.string.follower));
                }

            } else {
                txtFollowers.setText("0");
            }

            // Same rule as buzzes: a count above 1 takes the plural label, and the formatted
            // number is set after the label.
            if (user.getTotalLikes() != null && user.getTotalLikes() != 0) {
                if (user.getTotalLikes() > 1) {
                    textLikes.setText(getResources().getString(R.string.likes));
                } else {
                    textLikes.setText(getResources().getString(R.string.like));
                }

                txtLikes.setText(Utility.formatInt(user.getTotalLikes()));

            } else {
                txtLikes.setText("0");
            }

            if (user.getTotalReach() != null && user.getTotalReach() != 0) {
                txtReach.setText(Utility.formatInt(user.getTotalReach()));
            } else {
                txtReach.setText("0");
            }


            // A null or negative voting power leaves the section untouched; any value of 0 or more
            // makes it visible.
            if (user.getVotingPower() != null && user.getVotingPower() >= 0.0) {

                if (llVotingPower.getVisibility() == View.GONE){
                    llVotingPower.setVisibility(View.VISIBLE);
                }
                // The colour bands use the truncated integer: 30.9 becomes 30 and is red, 69.99
                // becomes 69 and is yellow, and 70.0 is green.
                if (user.getVotingPower().intValue() <= 30) {
                    progressBarVotingBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.curved_progress_bar_red));
                } else if (user.getVotingPower().intValue() >= 70) {
                    progressBarVotingBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.curved_progress_bar_green));
                } else {
                    progressBarVotingBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.curved_progress_bar_yellow));
                }

                progressBarVotingBar.setProgress(user.getVotingPower().intValue());
                // The fixed en-US locale keeps a dot decimal separator on every device: 45.5 is
                // shown as "45.50% Voting Power".
                txtVotingPower.setText(String.format(new Locale("en", "US"), "%.2f", user.getVotingPower()) + "% Voting Power");
            }
            imgOptionMenu.setEnabled(true);
        }
    }

    @Override
    public void mainValidateError() {

    }

    @Override
    public void profileSuccess(Main response) {

    }

    @Override
    public void profileError(String message) {

    }

    @Override
    public void userPrivateKeyVerfiyCallSuccess(Main response) {

    }

    @Override
    public void userPrivateKeyVerfiyCallError(String message) {

    }

    @Override
    public void userFollowUnFollowCallSuccess(Main response) {

    }

    @Override
    public void userFollowUnFollowCallError(String message) {
        // Shows a generic localized error string; the message argument is not displayed.
        Utility.showErrDialog(mActivity, getResources().getString(R.string.some_thing_went_wrong));
    }


}
