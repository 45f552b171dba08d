/*
 * Shows the signed-in user's own profile: a collapsing header with counts, bio, avatar, cover, QR
 * code, reward balance and voting power, above a playable list of the user's activity posts.
 * onCreateView binds the views, registers on EventBus, builds the player config and the model,
 * then init reads the stored user id and asks ProfileModelImpl for the profile. The result comes
 * back through profileSuccess or profileError from the ProfileViewPresenter.MainView contract.
 * profileSuccess fills the header and rebuilds the list as a header item, the activities and a
 * footer item, then creates a new TrendingPostItemAdapter over it. Later EventBus messages edit
 * items in that same list and notify the adapter, while several header values are cached in
 * ReBuzzPrefereance so onResume can redraw them before a fresh load arrives.
 */
package app.com.rebuzz.fragment.mvpProfileFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.EditProfileActivity;
import app.com.rebuzz.activity.FollowersActivity;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.ReBuzzesActivity;
import app.com.rebuzz.activity.mvpSettingsActivity.SettingsActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.controls.CircleImageView;
import app.com.rebuzz.controls.SocialTextView;
import app.com.rebuzz.model.ActivityRebuzzModule;
import app.com.rebuzz.model.Buzz;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Link;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Poll;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.model.Section;
import app.com.rebuzz.model.User;
import app.com.rebuzz.model.WhoFollowed;
import app.com.rebuzz.recyclerviewadapter.TrendingPostItemAdapter;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.PicassoTrustAll;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arthurivanets.arvi.Config;
import com.arthurivanets.arvi.util.misc.ExoPlayerUtils;
import com.arthurivanets.arvi.widget.PlayableItemsContainer;
import com.arthurivanets.arvi.widget.PlayableItemsRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The model created in onCreateView is given this fragment as its view and reports back through
 * the MainView callbacks implemented here.
 */
public class ProfileFragment extends Fragment implements ProfileViewPresenter.MainView {
    private static final String TAG = "ProfileFragment";
    /**
     * Both context and activity are set from getActivity() in onCreateView, so they are null until
     * then and refer to the same host.
     */
    Context context;
    Activity activity;
    @BindView(R.id.txtWhoFollowed)
    TextView txtWhoFollowed;
    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.profileFragmentRecyclerView)
    PlayableItemsRecyclerView profileFragmentRecyclerView;
    @BindView(R.id.relWhoFollowed)
    RelativeLayout relWhoFollowed;
    @BindView(R.id.txt_follow_you)
    TextView txt_follow_you;
    @BindView(R.id.expandedImage)
    ImageView expandedImage;
    @BindView(R.id.txtProfileName)
    TextView txtProfileName;
    @BindView(R.id.frm_reward)
    FrameLayout frmReward;
    @BindView(R.id.txt_display_name)
    TextView txt_display_name;
    @BindView(R.id.llVotingPower)
    LinearLayout llVotingPower;
    @BindView(R.id.img_profileimage)
    CircleImageView imgProfileimage;
    @BindView(R.id.imgProfile1)
    CircleImageView imgProfile1;
    @BindView(R.id.imgProfile2)
    CircleImageView imgProfile2;
    @BindView(R.id.imgProfile3)
    CircleImageView imgProfile3;
    @BindView(R.id.txt_user_name)
    TextView txtUserName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgUserVerified)
    ImageView imgUserVerified;
    @BindView(R.id.progressBarVotingBar)
    ProgressBar progressBarVotingBar;
    @BindView(R.id.txtVotingPower)
    TextView txtVotingPower;
    @BindView(R.id.txt_bio)
    SocialTextView txt_bio;
    @BindView(R.id.txtBuzzCount)
    TextView txtBuzzCount;
    @BindView(R.id.txtFollowing)
    TextView txtFollowing;
    @BindView(R.id.txtFollowers)
    TextView txtFollowers;
    @BindView(R.id.txtLikes)
    TextView txtLikes;
    @BindView(R.id.imgProfileEdit)
    ImageView imgProfileEdit;

    @BindView(R.id.rel_reward)
    RelativeLayout relReward;
    @BindView(R.id.img_dollar)
    ImageView imgDollar;
    @BindView(R.id.txt_reward_price)
    TextView txtRewardPrice;
    @BindView(R.id.imgSetting)
    ImageView imgSetting;

    @BindView(R.id.swipeRefreshProfile)
    SwipeRefreshLayout swipeRefreshProfile;
    @BindView(R.id.imgUserQrCode)
    ImageView imgUserQrCode;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.textBuzz)
    TextView textBuzz;
    @BindView(R.id.textFollowers)
    TextView textFollowers;
    @BindView(R.id.textFollowing)
    TextView textFollowing;
    @BindView(R.id.textLikes)
    TextView textLikes;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.imgProfileBack)
    ImageView imgProfileBack;
    @BindView(R.id.imgProfileBgImage)
    ImageView imgProfileBgImage;
    @BindView(R.id.relProfileBack)
    RelativeLayout relProfileBack;
    @BindView(R.id.txtReach)
    TextView txtReach;
    @BindView(R.id.textReach)
    TextView textReach;
    /**
     * Public, and replaced by the layout that Utility.zoomImageFromThumb returns each time the QR
     * code is tapped.
     */
    @BindView(R.id.relQrcode)
    public RelativeLayout relQrcode;
    @BindView(R.id.llReach)
    LinearLayout llReach;
    @BindView(R.id.llLikes)
    LinearLayout llLikes;
    @BindView(R.id.llFollowing)
    LinearLayout llFollowing;
    @BindView(R.id.llFollowers)
    LinearLayout llFollowers;
    @BindView(R.id.llBuzz)
    LinearLayout llBuzz;

    /**
     * Holds the three "who followed" avatar views, filled in reverse order in updateProfileData so
     * the first avatar lands in imgProfile3 and the third in imgProfile1.
     */
    private CircleImageView[] circleImageViews = new CircleImageView[3];

    /**
     * Decoded display name from the last profile load; the app-bar offset listener reads it for
     * the collapsed title, so it stays empty until a load supplies a name.
     */
    private String display_name = "";
    /**
     * Signed-in user's id read from preferences with default 0; 0 makes profileCall skip the
     * request, and the value is passed to every screen opened from the counters.
     */
    private int user_id_pref = 0;
    /**
     * Raw, undecoded bio from the last load, handed to EditProfileActivity as the "bio" extra.
     */
    private String bio = "";

    ReBuzzPrefereance preferences;

    ProfileModelImpl profileModel;
    /**
     * Backing list given to each new adapter; the follow, poll, vote and rebuzz handlers change
     * its items in place and then call notifyDataSetChanged, and a reload clears it first.
     */
    private List<ActivityRebuzzModule> activityRebuzzModuleArrayList = new ArrayList<>();

    /**
     * Replaced by a new adapter on every successful load and null until the first one, which is
     * why every use is null-checked.
     */
    private TrendingPostItemAdapter activityItemAdapter;
    /**
     * Player configuration built once in onCreateView from ExoPlayerUtils' cache and the app's
     * load control, then passed to each adapter that profileSuccess creates.
     */
    private Config arviConfig;

    /**
     * Must run after preferences and profileModel are set in onCreateView, because it reads the
     * user id and starts the first load before wiring any listener.
     */
    private void init() {
        user_id_pref = preferences.getIntValue("user_id", 0);
        // Starts the first load with the id just read; the listeners below read user_id_pref and
        // bio only when clicked.
        profileCall();

        ((AppCompatActivity) activity).setSupportActionBar(toolbar);

        // Fades the collapsed-bar title in or out depending on how far the header has been
        // scrolled away.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is 0 when fully expanded and grows negative as the bar collapses,
                // so the test holds once less than twice the minimum height remains; e.g. with
                // height 600 and minimum 56 the name appears once the offset falls below -488.
                if (collapsingToolbar.getHeight() + verticalOffset < 2 * ViewCompat.getMinimumHeight(collapsingToolbar)) {
                    txtProfileName.setText(display_name);
                    txtProfileName.animate().alpha(1.0f).setDuration(350);

                } else {
                    // Sets the title to a single space while it fades out, so nothing shows in the
                    // expanded state.
                    txtProfileName.setText(" ");
                    txtProfileName.animate().alpha(0.0f).setDuration(350);
                }
            }
        });

        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SettingsActivity.class);
                startActivity(intent);
            }
        });

        llFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FollowersActivity.class);
                intent.putExtra("user_id", user_id_pref);
                startActivity(intent);
            }
        });

        llFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FollowersActivity.class);
                intent.putExtra("user_id", user_id_pref);
                // Followers and following open the same activity with the same user id and differ
                // only in the position extra, 0 here and 1 below.
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        });

        llFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FollowersActivity.class);
                intent.putExtra("user_id", user_id_pref);
                intent.putExtra("position", 1);
                startActivity(intent);
            }
        });

        // Likes and the buzz count both open ReBuzzesActivity for this user, told apart by the
        // "type" extra, "like" or "buzz".
        llLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReBuzzesActivity.class);
                intent.putExtra("user_id", user_id_pref);
                intent.putExtra("type", "like");
                startActivity(intent);
            }
        });

        // Passes the raw bio from the last load, so before any load finishes this is the empty
        // string.
        imgProfileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditProfileActivity.class);
                intent.putExtra("bio", bio);
                startActivity(intent);
            }
        });

        imgUserQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the QR URL from preferences rather than from the last User, so a URL
                // cached by an earlier load is used even before this one finishes.
                String qr_code_img = preferences.getStringValue(preferences.PREF_PROFILE_QR_CODE, "");
                // Hands the thumbnail, the overlay layout and expandedImage to
                // Utility.zoomImageFromThumb and keeps the layout it returns in relQrcode.
                relQrcode = Utility.zoomImageFromThumb(activity, context, imgUserQrCode, relQrcode, expandedImage, qr_code_img, true);
            }
        });

        llBuzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReBuzzesActivity.class);
                intent.putExtra("user_id", user_id_pref);
                intent.putExtra("type", "buzz");
                startActivity(intent);
            }
        });

        // The reward area opens the wallet screen with no extras.
        frmReward.setOnClickListener(v -> startActivity(new Intent(context, WalletActivity.class)));

        //pull to refresh
        swipeRefreshProfile.setColorSchemeResources(R.color.colorAccent);
        // The list is emptied first, so profileCall sees it empty and leaves the centre progress
        // bar hidden; the swipe spinner is the only indicator, and profileSuccess or profileError
        // turns it off.
        swipeRefreshProfile.setOnRefreshListener(() -> {
            progressBar.setVisibility(View.GONE);
            swipeRefreshProfile.setRefreshing(true);
            activityRebuzzModuleArrayList.clear();
            if (activityItemAdapter != null) activityItemAdapter.notifyDataSetChanged();
            profileCall();
        });
    }

    /**
     * Shared by the first load, pull-to-refresh and the "profile-refresh" event; profileSuccess
     * appends to the list, so the list must be empty before each request or old items would stay
     * ahead of new ones.
     */
    private void profileCall() {
        // Only a non-empty list is cleared and shows the centre spinner; e.g. an event-driven
        // reload with 12 items clears them and shows progressBar, while a pull-to-refresh arrives
        // here already empty.
        if (activityRebuzzModuleArrayList.size() > 0) {
            progressBar.setVisibility(View.VISIBLE);
            activityRebuzzModuleArrayList.clear();
            if (activityItemAdapter != null) activityItemAdapter.notifyDataSetChanged();
        }
        // 0 is the default read from preferences, so with no stored id no request is made.
        if (user_id_pref != 0) {
            profileModel.loadProfileData(user_id_pref);
        }

    }

    /**
     * Applies a follow or unfollow of another user to every loaded post by that user; e.g.
     * "refresh-follower_15_unfollow" splits on "_" into segments whose second is the id 15 and
     * third "unfollow".
     */
    @SuppressLint("StaticFieldLeak")
    private void updateFollowerData(String msg) {
        try {
            // Using Runnable::run as the executor makes doInBackground run at once on the calling
            // thread, here the main thread through the MAIN subscriber, so the list is edited on
            // the thread the adapter reads it from; onPostExecute then notifies the adapter.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    // Segment 1 must parse as an int and segment 2 must exist; any third segment
                    // other than "unfollow" counts as a follow and sets the flag to 1.
                    String[] follow_data = msg.split("_");
                    int user_id = Integer.parseInt(follow_data[1]);
                    String follow_unfollow = follow_data[2];
                    if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() > 0) {
                        for (int i = 0; i < activityRebuzzModuleArrayList.size(); i++) {
                            Buzz buzz = activityRebuzzModuleArrayList.get(i).getBuzz();
                            // getUserId is boxed, so the null check comes before the unboxing that
                            // the == against the int id performs.
                            if (buzz != null && buzz.getUserId() != null && buzz.getUserId() == user_id) {
                                // A plain "buzz" carries the followed flag itself; any other type
                                // keeps it on its nested Rebuzz, which is updated instead.
                                if (buzz.getType().equals("buzz")) {
                                    if (follow_unfollow.equals("unfollow")) {
                                        buzz.setProfileFollowed(0);
                                    } else {
                                        buzz.setProfileFollowed(1);
                                    }
                                } else {
                                    Rebuzz rebuzz = buzz.getRebuzz();
                                    if (follow_unfollow.equals("unfollow")) {
                                        rebuzz.setProfileFollowed(0);
                                    } else {
                                        rebuzz.setProfileFollowed(1);
                                    }
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    // Redraws all rows once after the edits instead of tracking which positions
                    // changed.
                    if (activityItemAdapter != null) activityItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(result);
                }
            }.executeOnExecutor(Runnable::run);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the poll on every loaded item whose buzz id or parent buzz id equals the id in the
     * message, so the post and items pointing to it as parent show the same poll; a null poll
     * leaves every item unchanged.
     */
    private void updatePolldata(String msg, Poll poll) {
        try {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    // E.g. "refresh-poll_88" gives id 88; the new poll itself comes from the
                    // event, not from the string.
                    String[] segments = msg.split("_");
                    int buzz_id = Integer.parseInt(segments[1]);
                    if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() > 0) {
                        for (int i = 0; i < activityRebuzzModuleArrayList.size(); i++) {
                            Buzz buzz = activityRebuzzModuleArrayList.get(i).getBuzz();
                            if (buzz != null && ((buzz.getBuzzId() != null && buzz.getBuzzId() == buzz_id) || buzz.getParent_buzz_id() == buzz_id)) {
                                if (poll != null) buzz.setPoll(poll);
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    if (activityItemAdapter != null) activityItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(result);
                }
            }.executeOnExecutor(Runnable::run);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes one loaded User into the header and caches chosen fields in preferences for onResume;
     * string fields such as names, images and balance are applied only when non-null and
     * non-empty, so a missing one leaves what was shown before.
     */
    private void updateProfileData(User user) {
        if (user != null) {
            //user_name
            if (user.getUserName() != null && !user.getUserName().equals(""))
                preferences.setStringValue(preferences.PREF_PROFILE_NAME, user.getUserName());
            //user name text
            if (user.getUserName() != null && !user.getUserName().equals(""))
                txtUserName.setText(String.format("@%s", user.getUserName()));
            //display name
            if (user.getDisplayName() != null && !user.getDisplayName().equals("")) {
                // The display name is decoded with Utility.decodeRawUrl once and kept both for the
                // header and for the collapsed title.
                display_name = Utility.decodeRawUrl(user.getDisplayName());
                txt_display_name.setText(display_name);
                // Selected state is what lets a TextView run marquee scrolling when its layout
                // uses marquee ellipsizing.
                txt_display_name.setSelected(true);
            }

            // Refilled on every load in reverse order, e.g. avatars [a, b, c] go to imgProfile3,
            // imgProfile2 and imgProfile1.
            circleImageViews[0] = imgProfile3;
            circleImageViews[1] = imgProfile2;
            circleImageViews[2] = imgProfile1;

            if (user.isFollower())
                txt_follow_you.setVisibility(View.VISIBLE);
            else
                txt_follow_you.setVisibility(View.GONE);

            // A null WhoFollowed hides the whole row; a present one shows its title even when it
            // has no avatars.
            if (user.getWhoFollowed() != null) {
                WhoFollowed whoFollowed = user.getWhoFollowed();
                relWhoFollowed.setVisibility(View.VISIBLE);
                txtWhoFollowed.setText(whoFollowed.getTitle());
                if (whoFollowed.getAvatars() != null && whoFollowed.getAvatars().size() > 0) {
                    List<String> avatars_list = whoFollowed.getAvatars();
                    // Stops at the shorter of the avatar list and the three views, so five avatars
                    // show only the first three, and views past a shorter list keep their earlier
                    // visibility; an empty URL still makes its view visible but loads nothing.
                    for (int i = 0; i < avatars_list.size() && i < circleImageViews.length; i++) {
                        circleImageViews[i].setVisibility(View.VISIBLE);
                        if (avatars_list.get(i) != null && !avatars_list.get(i).equals(""))
                            Picasso.get().load(avatars_list.get(i)).placeholder(R.drawable.profile_placeholder200x200).into(circleImageViews[i]);
                    }
                }
            } else
                relWhoFollowed.setVisibility(View.GONE);


            //txtUserBio
            if (user.getBio() != null && !user.getBio().equals("")) {
                // Keeps the raw bio for the edit screen while showing the decoded, trimmed text.
                bio = user.getBio();
                txt_bio.setLinkText(Utility.decodeRawUrl(bio).trim());
                txt_bio.setVisibility(View.VISIBLE);
            } else {
                txt_bio.setVisibility(View.GONE);
            }

            // Registered again on each load with this User captured, so link taps use the links
            // from the latest load.
            txt_bio.setOnLinkClickListener((type, match) -> {
                // A mention opens ProfileActivity for each of the user's links whose user name
                // equals the tapped text after trimming, so no match opens nothing; every other
                // link type goes to Utility.openHashTag.
                if (type == SocialTextView.MENTION) {
                    if (user.getLinks() != null && user.getLinks().size() > 0) {
                        for (Link link : user.getLinks()) {
                            if (link.getUserName().equals(match.trim())) {
                                startActivity(new Intent(context, ProfileActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("user_id", link.getUserId()));
                            }
                        }
                    }
                } else {
                    Utility.openHashTag(type, match, context, 0);
                }
            });

            // Only a value of 1 shows the badge and is stored; any other value hides the badge but
            // leaves the stored flag as it was.
            if (user.getProfile_verified() == 1) {
                imgUserVerified.setVisibility(View.VISIBLE);
                preferences.setIntValue(preferences.PREF_PROFILE_VERIFIED, user.getProfile_verified());
            } else {
                imgUserVerified.setVisibility(View.GONE);
            }

            //userImage
            if (user.getUserImage() != null && !user.getUserImage().equals("")) {
                // Image, cover, balance and QR values are saved to preferences before display so
                // onResume can redraw them without a network call.
                preferences.setStringValue(preferences.PREF_PROFILE_IMAGE_URL, user.getUserImage());
                PicassoTrustAll.getInstance(context)
                        .load(user.getUserImage())
                        .placeholder(R.drawable.profile_placeholder200x200)
                        .placeholder(R.drawable.profile_avatar_thumb_rounded)
                        .into(imgProfileimage);
            }

            //user profile image cover
            if (user.getUser_image_cover() != null && !user.getUser_image_cover().equals("")) {
                preferences.setStringValue(preferences.PREF_PROFILE_COVER_IMAGE_URL, user.getUser_image_cover());
                PicassoTrustAll.getInstance(context)
                        .load(user.getUser_image_cover())
                        .placeholder(R.drawable.profile_placeholder200x200)
                        .placeholder(R.drawable.profile_avatar_thumb_rounded)
                        .into(imgProfileBgImage);
            }

            //user balance reward
            if (user.getBalance() != null && !user.getBalance().equals("")) {
                // The balance string is shown exactly as received, with no formatting.
                preferences.setStringValue(preferences.PREF_PROFILE_REWARD, user.getBalance());
                txtRewardPrice.setText(user.getBalance());
            }

            //user qrcode image
            if (user.getQrcodeImage() != null && !user.getQrcodeImage().equals("")) {
                preferences.setStringValue(preferences.PREF_PROFILE_QR_CODE, user.getQrcodeImage());
                PicassoTrustAll.getInstance(context)
                        .load(user.getQrcodeImage())
                        .placeholder(R.drawable.profile_qrcode)
                        .into(imgUserQrCode);
            }

            //Buzz
            if (user.getTotalBuzz() != null && user.getTotalBuzz() != 0) {
                // A null or zero total shows "0" and leaves the label untouched; otherwise the
                // label is R.string.buzzes above 1 and R.string.buzz for exactly 1.
                txtBuzzCount.setText(Utility.formatInt(user.getTotalBuzz()));
                if (user.getTotalBuzz() > 1) {
                    textBuzz.setText(getResources().getString(R.string.buzzes));
                } else {
                    textBuzz.setText(getResources().getString(R.string.buzz));
                }
            } else {
                txtBuzzCount.setText("0");
            }
            //Following
            if (user.getTotalFollowing() != null && user.getTotalFollowing() != 0)
                txtFollowing.setText(Utility.formatInt(user.getTotalFollowing()));
            else
                txtFollowing.setText("0");

            //Followers
            if (user.getTotalFollowers() != null && user.getTotalFollowers() != 0) {
                // Followers follow the same rules as buzzes; following and reach have no singular
                // label and only set the number.
                txtFollowers.setText(Utility.formatInt(user.getTotalFollowers()));
                if (user.getTotalFollowers() > 1) {
                    textFollowers.setText(getResources().getString(R.string.followers));
                } else {
                    textFollowers.setText(getResources().getString(R.string.follower));
                }
            } else {
                txtFollowers.setText("0");
            }

            //Likes
            if (user.getTotalLikes() != null && user.getTotalLikes() != 0) {
                // The likes label is chosen before the count is written, with the same rule:
                // plural above 1, singular at 1, label untouched at zero.
                if (user.getTotalLikes() > 1) {
                    textLikes.setText(getResources().getString(R.string.likes));
                } else {
                    textLikes.setText(getResources().getString(R.string.like));
                }
                txtLikes.setText(Utility.formatInt(user.getTotalLikes()));
            } else {
                txtLikes.setText("0");
            }

            //Reach
            if (user.getTotalReach() != null && user.getTotalReach() != 0)
                txtReach.setText(Utility.formatInt(user.getTotalReach()));
            else
                txtReach.setText("0");

            //Voting Power
            if (user.getVotingPower() != null && user.getVotingPower() >= 0.0) {
                // Null or negative voting power skips this whole block and leaves llVotingPower in
                // its earlier state; any value from 0 upward reveals it.
                if (llVotingPower.getVisibility() == View.GONE)
                    llVotingPower.setVisibility(View.VISIBLE);
                // Colour comes from the truncated int: 30 or less is red, 70 or more green,
                // anything between yellow; e.g. 30.9 truncates to 30 and is red, 69.99 to 69 and
                // is yellow.
                if (user.getVotingPower().intValue() <= 30) {
                    progressBarVotingBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.curved_progress_bar_red));
                } else if (user.getVotingPower().intValue() >= 70) {
                    progressBarVotingBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.curved_progress_bar_green));
                } else {
                    progressBarVotingBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.curved_progress_bar_yellow));
                }

                // The bar also gets the truncated value, so 45.7 sets progress 45.
                progressBarVotingBar.setProgress(user.getVotingPower().intValue());
                // The US locale fixes the decimal point whatever the device locale, e.g. 45.678 is
                // shown as "45.68% Voting Power".
                txtVotingPower.setText(String.format(new Locale("en", "US"), "%.2f", user.getVotingPower()) + "% Voting Power");
            }

        }
    }

    /**
     * Marks the first loaded item matching a rebuzz as rebuzzed and sets its count; e.g.
     * "review-rebuzz_42_rebuzz_9" gives id 42, type "rebuzz" and count 9.
     */
    @SuppressLint("StaticFieldLeak")
    private void updateReviewRebuzz(String msg) {
        Log.e(TAG, "updateReviewRebuzz: " + msg);
        try {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {

                    String[] segments = msg.split("_");
                    int action_id = Integer.parseInt(segments[1]);
                    String type = segments[2];
                    int rebuzzCount = Integer.parseInt(segments[3]);
                    if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() > 0) {

                        for (int i = 0; i < activityRebuzzModuleArrayList.size(); i++) {
                            Buzz buzz = activityRebuzzModuleArrayList.get(i).getBuzz();
                            // Types compare ignoring case: "rebuzz" matches each buzz id,
                            // "comment" the id of the comment attached to the buzz, and any other
                            // type changes nothing.
                            if (type.equalsIgnoreCase("rebuzz")) {
                                if (buzz != null && buzz.getBuzzId() != null && buzz.getBuzzId() == action_id) {
                                    buzz.setUserHasRebuzzed(1);
                                    buzz.setTotalRebuzzes(rebuzzCount);
                                    // Returning here stops at the first match, so later items with
                                    // the same id keep their old values; onPostExecute still runs
                                    // and notifies the adapter.
                                    return null;
                                }
                            } else if (type.equalsIgnoreCase("comment")) {
                                if (buzz != null) {
                                    BuzzComment buzzComment = buzz.getBuzzComment();
                                    if (buzzComment != null && buzzComment.getCommentId() != null && buzzComment.getCommentId() == action_id) {
                                        buzzComment.setUserHasRebuzzed(1);
                                        buzzComment.setTotalRebuzzes(rebuzzCount);
                                        return null;
                                    }
                                }

                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    if (activityItemAdapter != null) activityItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(result);
                }
            }.executeOnExecutor(Runnable::run);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies a vote change to every loaded item whose buzz or comment matches; e.g.
     * "review-vote_42_upvote_7" gives id 42, type "upvote" and count 7.
     */
    @SuppressLint("StaticFieldLeak")
    private void updateReviewVotes(String msg) {
        try {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    String[] segments = msg.split("_");
                    int action_id = Integer.parseInt(segments[1]);
                    String type = segments[2];
                    // The count must parse even for a removal, although only an "upvote" reads it.
                    int upVoteCount = Integer.parseInt(segments[3]);
                    if (activityRebuzzModuleArrayList != null && activityRebuzzModuleArrayList.size() > 0) {

                        for (int i = 0; i < activityRebuzzModuleArrayList.size(); i++) {
                            ActivityRebuzzModule activityRebuzzModule = activityRebuzzModuleArrayList.get(i);
                            Buzz buzz = activityRebuzzModule.getBuzz();
                            BuzzComment buzzComment = activityRebuzzModule.getBuzzComment();
                            // The item's buzz is tested first; its comment is only considered when
                            // the buzz does not match.
                            if (buzz != null && buzz.getBuzzId() != null && buzz.getBuzzId() == action_id) {
                                if (type.equalsIgnoreCase("upvote")) {
                                    buzz.setUserHasUpvoted(1);
                                    buzz.setUpVotes(upVoteCount);
                                } else {
                                    if (buzz.getUserHasUpvoted() != null && buzz.getUserHasUpvoted() == 1) {
                                        buzz.setUpVotes(buzz.getUpVotes() - 1);
                                    }
                                    buzz.setUserHasUpvoted(0);
                                }
                            } else if (buzzComment != null && buzzComment.getBuzzId() != null && buzzComment.getBuzzId() == action_id) {
                                // Comments here are matched by getBuzzId, not by a comment id, and
                                // follow the same upvote and removal rules.
                                if (type.equalsIgnoreCase("upvote")) {
                                    buzzComment.setUserHasUpvoted(1);
                                    buzzComment.setUpVotes(upVoteCount);
                                } else {
                                    if (buzzComment.getUserHasUpvoted() != null && buzzComment.getUserHasUpvoted() == 1) {
                                        buzzComment.setUpVotes(buzzComment.getUpVotes() - 1);
                                    }
                                    buzzComment.setUserHasUpvoted(0);
                                }
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    if (activityItemAdapter != null) activityItemAdapter.notifyDataSetChanged();
                    super.onPostExecute(result);
                }
            }.executeOnExecutor(Runnable::run);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports connectivity to the model through Utility.isConnectedToInternet.
     */
    @Override
    public boolean checkInternet() {
        return Utility.isConnectedToInternet(context);
    }

    @Override
    public void mainValidateError() {
        // Shows the no-internet string as a short toast.
        Utility.showToastWithContext(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void userPrivateKeyVerfiyCallSuccess(Main mainModel) {

    }

    /**
     * The error text is not shown; the generic some_thing_went_wrong dialog appears instead.
     */
    @Override
    public void userPrivateKeyVerfiyCallError(String error) {
        Utility.showErrDialog(activity, getResources().getString(R.string.some_thing_went_wrong));
    }

    @Override
    public void userFollowUnFollowCallSuccess(Main main) {

    }

    @Override
    public void userFollowUnFollowCallError(String error) {

    }

    /**
     * Order matters: views are bound first, then context, preferences and profileModel are set,
     * and init runs last because it reads preferences, calls profileModel and touches bound views.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        // The check avoids EventBus throwing when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = getActivity();
        context = getActivity();
        // Built once per view and shared by every adapter created in profileSuccess.
        arviConfig = new Config.Builder().cache(ExoPlayerUtils.getCache(context)).loadControl(Utility.getLoadcontrol(context)).build();
        // Hidden at start; profileCall shows it only when reloading a list that already has items.
        progressBar.setVisibility(View.GONE);
        preferences = ReBuzzPrefereance.getInstance(context);
        profileModel = new ProfileModelImpl(this, context);
        profileFragmentRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setInitialPrefetchItemCount(4);
        mLayoutManager.setItemPrefetchEnabled(true);
        profileFragmentRecyclerView.setLayoutManager(mLayoutManager);
        // Playback starts only when scrolling has stopped, and at most one item plays at a time.
        profileFragmentRecyclerView.setPlaybackTriggeringStates(PlayableItemsContainer.PlaybackTriggeringState.IDLING);
        profileFragmentRecyclerView.setAutoplayMode(PlayableItemsContainer.AutoplayMode.ONE_AT_A_TIME);
        init();
        return view;

    }

    /**
     * Releases the list's players and unregisters from EventBus, pairing with the registration in
     * onCreateView so a recreated view registers again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        profileFragmentRecyclerView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery keeps every handler on the UI thread. Messages are matched by substring in
     * this order and only the first hit is handled, so a message containing both "review-vote" and
     * "refresh-poll" is treated as a vote.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageBusEvent messageBusEvent) {
        String msg = messageBusEvent.getmMessageString();
        if (msg.contains("review-vote")) {
            updateReviewVotes(msg);
        } else if (msg.contains("refresh-follower")) {
            updateFollowerData(msg);
        } else if (msg.contains("review-rebuzz")) {
            updateReviewRebuzz(msg);
        } else if (msg.contains("profile-refresh")) {
            // Full reload; profileCall clears the current items before requesting.
            profileCall();
        } else if (msg.contains(Utility.DISPLAY_BADGE_COUNT)) {
            // Before the first load there is no adapter, so the badge event is dropped.
            if (activityItemAdapter != null) activityItemAdapter.refreshBadgeCount();
        } else if (msg.contains("refresh-poll")) {
            // The poll object travels in the event itself; the string supplies only the id.
            updatePolldata(msg, messageBusEvent.getPoll());
        }
    }

    /**
     * Pauses the list's playback and stops both the player and video in the adapter when the
     * fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        profileFragmentRecyclerView.onPause();
        if (activityItemAdapter != null) {
            activityItemAdapter.stopPlayer();
            activityItemAdapter.stopVideo();
        }
    }

    /**
     * Redraws the header from preferences so values stored elsewhere show without waiting for a
     * reload; the name comes from PREF_PROFILE_DUMMY_DISPLAY_NAME, not from the last load.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A missing key gives "", which shows an empty name and a user name of just "@".
        txt_display_name.setText(Utility.decodeRawUrl(preferences.getStringValue(preferences.PREF_PROFILE_DUMMY_DISPLAY_NAME, "")));
        txtUserName.setText(String.format("@%s", preferences.getStringValue(preferences.PREF_PROFILE_NAME, "")));
        String userImage = preferences.getStringValue(preferences.PREF_PROFILE_IMAGE_URL, "");
        if (!userImage.equals("")) {
            PicassoTrustAll.getInstance(context)
                    .load(userImage)
                    .placeholder(R.drawable.profile_placeholder200x200)
                    .placeholder(R.drawable.profile_avatar_thumb_rounded)
                    .into(imgProfileimage);
        }

        String userImageCover = preferences.getStringValue(preferences.PREF_PROFILE_COVER_IMAGE_URL, "");
        if (!userImageCover.equals("")) {
            PicassoTrustAll.getInstance(context)
                    .load(userImageCover)
                    .placeholder(R.drawable.profile_placeholder200x200)
                    .placeholder(R.drawable.profile_avatar_thumb_rounded)
                    .into(imgProfileBgImage);
        }
        // Falls back to R.string.defult_amount when no balance has been stored.
        txtRewardPrice.setText(preferences.getStringValue(preferences.PREF_PROFILE_REWARD, getResources().getString(R.string.defult_amount)));
        String qr_code_img = preferences.getStringValue(preferences.PREF_PROFILE_QR_CODE, "");
        if (qr_code_img != null && !qr_code_img.equals("")) {
            PicassoTrustAll.getInstance(context)
                    .load(qr_code_img)
                    .placeholder(R.drawable.profile_qrcode)
                    .into(imgUserQrCode);
        }
    }


    /**
     * Only stops the spinners; if profileCall cleared the list, it stays empty until the next
     * load.
     */
    @Override
    public void profileError(String error) {
        progressBar.setVisibility(View.GONE);
        if (swipeRefreshProfile.isRefreshing()) swipeRefreshProfile.setRefreshing(false);
    }

    /**
     * Builds the list as header, then activities taken only from the first section when its view
     * is "activities", then footer; e.g. such a section with 5 activities gives 7 items.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void profileSuccess(Main main) {
        // Status is compared ignoring case; a null main or any other status skips the rebuild but
        // still stops the spinners below.
        if (main != null && "OK".equalsIgnoreCase(main.getStatus())) {
            Data data = main.getData();
            if (data != null) {
                User user = data.getUser();
                updateProfileData(user);
                // Header and footer items carry only a type string and are added even when there
                // are no activities.
                ActivityRebuzzModule header = new ActivityRebuzzModule();
                header.setType("header");
                activityRebuzzModuleArrayList.add(header);
                String section_header_text = "";
                if (data.getSections() != null && data.getSections().size() > 0) {
                    Section section = data.getSections().get(0);
                    if (section != null && section.getSectionView() != null && section.getSectionView().equals("activities")) {
                        if (section.getActivityRebuzzModuleList() != null && section.getActivityRebuzzModuleList().size() > 0) {
                            activityRebuzzModuleArrayList.addAll(section.getActivityRebuzzModuleList());
                            // The header text falls back to R.string.activities when the section
                            // name is empty, and stays "" when there are no activities.
                            section_header_text = (section.getSectionName() != null && !section.getSectionName().equals("")) ? section.getSectionName() : getResources().getString(R.string.activities);
                        }
                    }
                }
                ActivityRebuzzModule footer = new ActivityRebuzzModule();
                footer.setType("footer");
                activityRebuzzModuleArrayList.add(footer);
                // A new adapter replaces the old one on every load, capturing this User, the
                // header text and the current user id.
                activityItemAdapter = new TrendingPostItemAdapter(context, activity, activityRebuzzModuleArrayList, arviConfig, user, section_header_text, user_id_pref);
                profileFragmentRecyclerView.setAdapter(activityItemAdapter);
                if (activityItemAdapter != null) activityItemAdapter.notifyDataSetChanged();
            }
        }
        // Reached on every call, so both spinners stop whether or not data came back.
        progressBar.setVisibility(View.GONE);
        if (swipeRefreshProfile.isRefreshing()) {
            swipeRefreshProfile.setRefreshing(false);
        }

    }

    /**
     * Expands the app bar and jumps, without animation, to position 0, the header item.
     */
    public void scrollToTop() {
        Log.e(TAG, "scrollToTop: ");
        appBar.setExpanded(true);
        profileFragmentRecyclerView.scrollToPosition(0);
    }

    /**
     * The adapter is null until the first load, so earlier visibility changes do nothing.
     * Otherwise the current player is stopped first, then the list either resumes and plays video
     * or pauses and stops video.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        if (activityItemAdapter != null) {
            activityItemAdapter.stopPlayer();
            if (isFragmentVisible_) {
                profileFragmentRecyclerView.onResume();
                activityItemAdapter.playVideo();
            } else {
                profileFragmentRecyclerView.onPause();
                activityItemAdapter.stopVideo();
            }
        }
    }
}
