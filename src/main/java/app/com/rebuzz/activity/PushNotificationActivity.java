/*
 * Shows ten push-notification switches, each mirroring a locally stored boolean preference, and
 * sends a change to the server when the user taps a switch's row. onCreate sets up the Retrofit
 * service, the preference store and a progress dialog, then calls refreshList to paint every
 * switch from stored values. A stored value that is missing counts as on. Each row's click
 * listener flips its switch at once and then calls apiCall with a server key, the new checked
 * state and an index from 0 to 9. apiCall saves the new value only when the server answers with
 * status OK, then calls refreshList again. So a failed or rejected request puts the switch back to
 * its stored value.
 */
package app.com.rebuzz.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.ApiClass;
import app.com.rebuzz.apiservice.MyRetroClass;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.ReBuzzPrefereance;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PushNotificationActivity extends AppCompatActivity {

    private static final String TAG = "PushNotificationActivit";
    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before that call. Each
     * setting has a RelativeLayout row that takes the tap and a SwitchButton that shows the state.
     * Tapping the row, not the switch, is what runs a request.
     */
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.imgReceived)
    ImageView imgReceived;
    @BindView(R.id.sbOptInReceived)
    SwitchButton sbOptInReceived;
    @BindView(R.id.relBravoReceived)
    RelativeLayout relBravoReceived;
    @BindView(R.id.imgVotes)
    ImageView imgVotes;
    @BindView(R.id.sbOptInVotes)
    SwitchButton sbOptInVotes;
    @BindView(R.id.relVotes)
    RelativeLayout relVotes;
    @BindView(R.id.imgComment)
    ImageView imgComment;
    @BindView(R.id.sbOptInReplies)
    SwitchButton sbOptInReplies;
    @BindView(R.id.relReplies)
    RelativeLayout relReplies;
    @BindView(R.id.imgReward)
    ImageView imgReward;
    @BindView(R.id.sbOptInUnclaimed)
    SwitchButton sbOptInUnclaimed;
    @BindView(R.id.relUnclaimed)
    RelativeLayout relUnclaimed;
    @BindView(R.id.imgFriendReq)
    ImageView imgFriendReq;
    @BindView(R.id.sbOptInFriendRequests)
    SwitchButton sbOptInFriendRequests;
    @BindView(R.id.relFriendRequests)
    RelativeLayout relFriendRequests;
    @BindView(R.id.imgRefferalLink)
    ImageView imgRefferalLink;
    @BindView(R.id.sbOptInReferralLinkUsed)
    SwitchButton sbOptInReferralLinkUsed;
    @BindView(R.id.relReferralLinkUsed)
    RelativeLayout relReferralLinkUsed;
    @BindView(R.id.imgTaggedContent)
    ImageView imgTaggedContent;
    @BindView(R.id.sbOptInTaggedContent)
    SwitchButton sbOptInTaggedContent;
    @BindView(R.id.relTaggedContent)
    RelativeLayout relTaggedContent;
    @BindView(R.id.sbOptInTaggedMessage)
    SwitchButton sbOptInTaggedMessage;
    @BindView(R.id.relTaggedMessage)
    RelativeLayout relTaggedMessage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sbOptInTaggedMessageNonFollower)
    SwitchButton sbOptInTaggedMessageNonFollower;
    @BindView(R.id.relTaggedMessageNonFollower)
    RelativeLayout relTaggedMessageNonFollower;
    @BindView(R.id.sbOptInTaggedContentNonFollower)
    SwitchButton sbOptInTaggedContentNonFollower;
    @BindView(R.id.relTaggedContentNonFollower)
    RelativeLayout relTaggedContentNonFollower;
    /**
     * The dialog is shared by every row, shown by apiCall and dismissed by either request callback
     * or by onDestroy. It is modal and not cancelable, so the user cannot tap a second row or
     * close it with back while a request is running.
     */
    ProgressDialog progressDialog;
    /**
     * This is the single source of truth for each setting's on/off state. It also supplies the
     * sign, salt and login_token values that apiCall sends with every request.
     */
    private ReBuzzPrefereance reBuzzPrefereance;
    private Activity mActivity;
    private Context mContext;
    private MyRetroClass myRetroClass;
    private Retrofit retrofit;
    /**
     * This Retrofit proxy is built from ApiClass in onCreate. apiCall uses it for
     * updateNotificationStatus.
     */
    private ApiClass bravoAPIService;
    /**
     * Both the system back key and the toolbar's up arrow end here, so the two leave the screen
     * the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Dismissing a dialog that is still showing before the window goes away prevents Android from
     * reporting a leaked window when the screen closes mid-request.
     */
    @Override
    protected void onDestroy() {
        // The request is left to finish, so its answer still saves the setting.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because bind looks the annotated
        // views up in it. Every listener and refreshList below depends on those bound fields being
        // non-null.
        setContentView(R.layout.activity_push_notification);
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        // Builds the API service from the app's configured Retrofit instance. Each later call goes
        // through bravoAPIService.
        myRetroClass = new MyRetroClass(this);
        retrofit = myRetroClass.getRetroObj();
        bravoAPIService = retrofit.create(ApiClass.class);
        // This must be set before refreshList and apiCall, since both read and write settings
        // through it.
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        // setCancelable(false) keeps the dialog on screen until code dismisses it. The dialog
        // therefore stays up for the whole request.
        progressDialog = new ProgressDialog(mActivity, R.style.progressDialogThemeBlack);
        progressDialog.setMessage(getResources().getString(R.string.pleasewait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // Installing the toolbar as the action bar lets the up arrow show. Its tap is wired to
        // onBackPressed at the end of onCreate.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.notifications));
        }

        // This paints the switches from storage before any listener is attached, so the first
        // screen matches what was last saved or the default of on.
        refreshList();

        // All ten row listeners follow one pattern: flip the switch and its colors at once, then
        // send the new state. For example, with the switch on, a tap sets it off with the off
        // color and thumb. It then calls apiCall("buzz_received", false, 0), and index 0 is what
        // later selects NOTI_BUZZ_RECEIVED in onResponse.
        relBravoReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sbOptInReceived.isChecked()) {
                    sbOptInReceived.setChecked(true);
                    sbOptInReceived.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                    sbOptInReceived.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
                } else {
                    sbOptInReceived.setChecked(false);
                    sbOptInReceived.setBackColorRes(R.color.switch_off_color);
                    sbOptInReceived.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
                }
                apiCall("buzz_received", sbOptInReceived.isChecked(), 0);

            }
        });

        // Sends key vote_on_content with index 1. On OK, onResponse stores the value under
        // NOTI_VOTE_ON_CONTENT.
        relVotes.setOnClickListener(view -> {
            if (!sbOptInVotes.isChecked()) {
                sbOptInVotes.setChecked(true);
                sbOptInVotes.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                sbOptInVotes.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
            } else {
                sbOptInVotes.setChecked(false);
                sbOptInVotes.setBackColorRes(R.color.switch_off_color);
                sbOptInVotes.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
            }
            apiCall("vote_on_content", sbOptInVotes.isChecked(), 1);

        });

        // Sends key replies_comments_to_content with index 2, which maps to
        // NOTI_REPLIES_COMMENT_TO_CONTENT.
        relReplies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sbOptInReplies.isChecked()) {

                    sbOptInReplies.setChecked(true);
                    sbOptInReplies.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                    sbOptInReplies.setThumbDrawableRes(R.drawable.switch_rebuzz_on);

                } else {
                    sbOptInReplies.setChecked(false);
                    sbOptInReplies.setBackColorRes(R.color.switch_off_color);
                    sbOptInReplies.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
                }
                apiCall("replies_comments_to_content", sbOptInReplies.isChecked(), 2);


            }
        });

        // Sends key unclaimed_rewards_balance with index 3, which maps to
        // NOTI_UNCLAIMED_REWARD_BALANCE.
        relUnclaimed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sbOptInUnclaimed.isChecked()) {
                    sbOptInUnclaimed.setChecked(true);
                    sbOptInUnclaimed.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                    sbOptInUnclaimed.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
                } else {
                    sbOptInUnclaimed.setChecked(false);
                    sbOptInUnclaimed.setBackColorRes(R.color.switch_off_color);
                    sbOptInUnclaimed.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
                }
                apiCall("unclaimed_rewards_balance", sbOptInUnclaimed.isChecked(), 3);


            }
        });

        // Sends key friend_request with index 4, which maps to NOTI_FRIEND_REQUEST.
        relFriendRequests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sbOptInFriendRequests.isChecked()) {

                    sbOptInFriendRequests.setChecked(true);
                    sbOptInFriendRequests.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                    sbOptInFriendRequests.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
                } else {

                    sbOptInFriendRequests.setChecked(false);
                    sbOptInFriendRequests.setBackColorRes(R.color.switch_off_color);
                    sbOptInFriendRequests.setThumbDrawableRes(R.drawable.switch_rebuzz_off);

                }
                apiCall("friend_request", sbOptInFriendRequests.isChecked(), 4);


            }
        });

        // Sends key referral_link_used with index 5, which maps to NOTI_REFERRAL_LINK_USED.
        relReferralLinkUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sbOptInReferralLinkUsed.isChecked()) {
                    sbOptInReferralLinkUsed.setChecked(true);
                    sbOptInReferralLinkUsed.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                    sbOptInReferralLinkUsed.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
                } else {
                    sbOptInReferralLinkUsed.setChecked(false);
                    sbOptInReferralLinkUsed.setBackColorRes(R.color.switch_off_color);
                    sbOptInReferralLinkUsed.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
                }
                apiCall("referral_link_used", sbOptInReferralLinkUsed.isChecked(), 5);


            }
        });

        // Sends key tagged_content with index 6, which maps to NOTI_TAGGED_CONTENT.
        relTaggedContent.setOnClickListener(view -> {

            if (!sbOptInTaggedContent.isChecked()) {
                sbOptInTaggedContent.setChecked(true);
                sbOptInTaggedContent.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                sbOptInTaggedContent.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
            } else {
                sbOptInTaggedContent.setChecked(false);
                sbOptInTaggedContent.setBackColorRes(R.color.switch_off_color);
                sbOptInTaggedContent.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
            }
            apiCall("tagged_content", sbOptInTaggedContent.isChecked(), 6);
        });

        // The server key is messages and the index is 7. On OK, the value is stored under
        // NOTI_CHAT_NOTIFICATION, so this row drives the chat setting even though its views are
        // named for tagged messages.
        relTaggedMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!sbOptInTaggedMessage.isChecked()) {
                    sbOptInTaggedMessage.setChecked(true);
                    sbOptInTaggedMessage.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                    sbOptInTaggedMessage.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
                } else {
                    sbOptInTaggedMessage.setChecked(false);
                    sbOptInTaggedMessage.setBackColorRes(R.color.switch_off_color);
                    sbOptInTaggedMessage.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
                }
                apiCall("messages", sbOptInTaggedMessage.isChecked(), 7);
            }
        });

        // Sends key messages_from_nonfollowers with index 8, which maps to
        // NOTI_CHAT_NOTIFICATION_NON_FOLLOWER.
        relTaggedMessageNonFollower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!sbOptInTaggedMessageNonFollower.isChecked()) {
                    sbOptInTaggedMessageNonFollower.setChecked(true);
                    sbOptInTaggedMessageNonFollower.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                    sbOptInTaggedMessageNonFollower.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
                } else {
                    sbOptInTaggedMessageNonFollower.setChecked(false);
                    sbOptInTaggedMessageNonFollower.setBackColorRes(R.color.switch_off_color);
                    sbOptInTaggedMessageNonFollower.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
                }
                apiCall("messages_from_nonfollowers", sbOptInTaggedMessageNonFollower.isChecked(), 8);

            }
        });

        // Sends key tagged_from_nonfollowers with index 9, which maps to
        // NOTI_TAGGED_CONTENT_NON_FOLLOWERS. A new row needs a matching key, a new index here and
        // a new branch in onResponse and refreshList.
        relTaggedContentNonFollower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sbOptInTaggedContentNonFollower.isChecked()) {
                    sbOptInTaggedContentNonFollower.setChecked(true);
                    sbOptInTaggedContentNonFollower.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
                    sbOptInTaggedContentNonFollower.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
                } else {
                    sbOptInTaggedContentNonFollower.setChecked(false);
                    sbOptInTaggedContentNonFollower.setBackColorRes(R.color.switch_off_color);
                    sbOptInTaggedContentNonFollower.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
                }
                apiCall("tagged_from_nonfollowers", sbOptInTaggedContentNonFollower.isChecked(), 9);

            }
        });

        // Routes the toolbar's up arrow through the same path as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * settingsKey is the server's name for the setting, and status is the switch's new state.
     * index only chooses which preference is saved on success, so it must agree with settingsKey.
     * The switch has already been flipped before this is called, and only the stored preference
     * decides what the switch shows after the reply.
     */
    private void apiCall(String settingsKey, boolean status, int index) {
        // The dialog goes up before the request is queued. Each callback dismisses it, so it
        // covers the whole round trip.
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        // Builds one form field whose name wraps the key in setting[...]. The boolean is turned
        // into text, so switching votes on sends "setting[vote_on_content]" = "true".
        map.put("setting" + "[" + settingsKey + "]", status + "");
        // A credential that was never stored is sent as an empty string rather than skipped. The
        // request is queued either way.
        String sign = reBuzzPrefereance.getStringValue("sign", "");
        String salt = reBuzzPrefereance.getStringValue("salt", "");
        String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // enqueue returns at once and runs the call in the background. The result only ever
        // reaches the UI through the two callbacks below.
        bravoAPIService.updateNotificationStatus(sign, salt, loginToken, map).enqueue(new Callback<Main>() {
            @Override
            public void onFailure(Call<Main> call, Throwable t) {
                progressDialog.dismiss();

                refreshList();
            }

            @Override
            public void onResponse(Call<Main> call, Response<Main> response) {
                // For a non-success HTTP response Retrofit gives a null body. That case, like a
                // missing or non-OK status, saves nothing and only reaches the refresh below.
                Main body = response.body();
                if (null != body) {
                    // The status check ignores case, so "ok" also passes. A null status is treated
                    // as a rejection, not an error.
                    if (body.getStatus() != null && body.getStatus().equalsIgnoreCase("OK")) {
                        // Only indexes 0 to 9 are handled. Any other value saves nothing, and the
                        // switch reverts on refresh.
                        if (index == 0) {
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_BUZZ_RECEIVED, status);

                        } else if (index == 1) {
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_VOTE_ON_CONTENT, status);
                        } else if (index == 2) {
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_REPLIES_COMMENT_TO_CONTENT, status);
                        } else if (index == 3) {
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_UNCLAIMED_REWARD_BALANCE, status);
                        } else if (index == 4) {
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_FRIEND_REQUEST, status);
                        } else if (index == 5) {
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_REFERRAL_LINK_USED, status);
                        } else if (index == 6) {
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_TAGGED_CONTENT, status);
                        } else if (index == 7) {
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_CHAT_NOTIFICATION, status);
                        } else if (index == 8) {
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_CHAT_NOTIFICATION_NON_FOLLOWER, status);
                        } else if (index == 9) {
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_TAGGED_CONTENT_NON_FOLLOWERS, status);
                        }
                    }
                }
                // This runs for every response, good or bad. After a save, the switch redraws in
                // its new state, and otherwise it reverts to the stored one. It runs before the
                // dialog closes so the user never sees the flipped but unconfirmed state.
                refreshList();
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Reads all ten stored settings and sets each switch's checked state, back color and thumb to
     * match. Each setting defaults to true, so a fresh install shows every switch on. The on and
     * off styling here repeats the styling in the click listeners, so a look changed in one place
     * must be changed in the other.
     */
    private void refreshList() {
        boolean buzzReceivedEnabled = reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.NOTI_BUZZ_RECEIVED, true);
        boolean voteOnMyContentEnabled = reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.NOTI_VOTE_ON_CONTENT, true);
        boolean repliesCommentToContent = reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.NOTI_REPLIES_COMMENT_TO_CONTENT, true);
        boolean unclaimedRewardsBalance = reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.NOTI_UNCLAIMED_REWARD_BALANCE, true);
        boolean friendRequest = reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.NOTI_FRIEND_REQUEST, true);
        boolean referralLinkused = reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.NOTI_REFERRAL_LINK_USED, true);
        boolean taggedContent = reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.NOTI_TAGGED_CONTENT, true);
        boolean chatNotification = reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.NOTI_CHAT_NOTIFICATION, true);
        boolean chatFromNonFallowerNotification = reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.NOTI_CHAT_NOTIFICATION_NON_FOLLOWER, true);
        boolean taggedNonFallowerNotification = reBuzzPrefereance.getBooleanValue(reBuzzPrefereance.NOTI_TAGGED_CONTENT_NON_FOLLOWERS, true);

        // Each block below handles one switch on its own, so their order has no effect on the
        // result.
        if (taggedNonFallowerNotification) {
            sbOptInTaggedContentNonFollower.setChecked(true);
            sbOptInTaggedContentNonFollower.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
            sbOptInTaggedContentNonFollower.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
        } else {
            sbOptInTaggedContentNonFollower.setChecked(false);
            sbOptInTaggedContentNonFollower.setBackColorRes(R.color.switch_off_color);
            sbOptInTaggedContentNonFollower.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
        }
        // buzz_received setting, stored at index 0.
        if (buzzReceivedEnabled) {
            sbOptInReceived.setChecked(true);
            sbOptInReceived.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
            sbOptInReceived.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
        } else {
            sbOptInReceived.setChecked(false);
            sbOptInReceived.setBackColorRes(R.color.switch_off_color);
            sbOptInReceived.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
        }
        // Non-follower chat setting, stored at index 8.
        if (chatFromNonFallowerNotification) {
            sbOptInTaggedMessageNonFollower.setChecked(true);
            sbOptInTaggedMessageNonFollower.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
            sbOptInTaggedMessageNonFollower.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
        } else {
            sbOptInTaggedMessageNonFollower.setChecked(false);
            sbOptInTaggedMessageNonFollower.setBackColorRes(R.color.switch_off_color);
            sbOptInTaggedMessageNonFollower.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
        }
        // Chat setting, stored at index 7, shown on the tagged-message switch.
        if (chatNotification) {
            sbOptInTaggedMessage.setChecked(true);
            sbOptInTaggedMessage.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
            sbOptInTaggedMessage.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
        } else {
            sbOptInTaggedMessage.setChecked(false);
            sbOptInTaggedMessage.setBackColorRes(R.color.switch_off_color);
            sbOptInTaggedMessage.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
        }
        // Votes setting, stored at index 1.
        if (voteOnMyContentEnabled) {
            sbOptInVotes.setChecked(true);
            sbOptInVotes.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
            sbOptInVotes.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
        } else {
            sbOptInVotes.setChecked(false);
            sbOptInVotes.setBackColorRes(R.color.switch_off_color);
            sbOptInVotes.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
        }
        // Replies and comments setting, stored at index 2.
        if (repliesCommentToContent) {
            sbOptInReplies.setChecked(true);
            sbOptInReplies.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
            sbOptInReplies.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
        } else {
            sbOptInReplies.setChecked(false);
            sbOptInReplies.setBackColorRes(R.color.switch_off_color);
            sbOptInReplies.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
        }
        // Unclaimed rewards setting, stored at index 3.
        if (unclaimedRewardsBalance) {
            sbOptInUnclaimed.setChecked(true);
            sbOptInUnclaimed.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
            sbOptInUnclaimed.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
        } else {
            sbOptInUnclaimed.setChecked(false);
            sbOptInUnclaimed.setBackColorRes(R.color.switch_off_color);
            sbOptInUnclaimed.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
        }
        // Friend request setting, stored at index 4.
        if (friendRequest) {
            sbOptInFriendRequests.setChecked(true);
            sbOptInFriendRequests.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
            sbOptInFriendRequests.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
        } else {
            sbOptInFriendRequests.setChecked(false);
            sbOptInFriendRequests.setBackColorRes(R.color.switch_off_color);
            sbOptInFriendRequests.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
        }
        // Referral link setting, stored at index 5.
        if (referralLinkused) {
            sbOptInReferralLinkUsed.setChecked(true);
            sbOptInReferralLinkUsed.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
            sbOptInReferralLinkUsed.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
        } else {
            sbOptInReferralLinkUsed.setChecked(false);
            sbOptInReferralLinkUsed.setBackColorRes(R.color.switch_off_color);
            sbOptInReferralLinkUsed.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
        }
        // Tagged content setting, stored at index 6, drawn last. No switch depends on another, so
        // it could come anywhere.
        if (taggedContent) {
            sbOptInTaggedContent.setChecked(true);
            sbOptInTaggedContent.setBackColor(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimaryDark)));
            sbOptInTaggedContent.setThumbDrawableRes(R.drawable.switch_rebuzz_on);
        } else {
            sbOptInTaggedContent.setChecked(false);
            sbOptInTaggedContent.setBackColorRes(R.color.switch_off_color);
            sbOptInTaggedContent.setThumbDrawableRes(R.drawable.switch_rebuzz_off);
        }

    }
}
