/*
 * Runs the startup screen: it clears shown notifications, makes sure a JWS token and a stored
 * "fcm_id" exist, then asks SplashModelImpl to load server settings. When "fcm_id" is still empty
 * it waits for a local "FireBaseData" broadcast before loading. The MainView callbacks take the
 * results: mainSuccess copies the server data into ReBuzzPrefereance, then registers the device,
 * shows a server-defined alert, or opens the home, login, signup or verification screen. The
 * fields data and popup are set during that flow and read later by the alert buttons. Every
 * failure path shows the retry panel, and its button repeats only the settings load.
 */
package app.com.rebuzz.activity.mvpSplashActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.HomeActivity;
import app.com.rebuzz.activity.LoginActivity;
import app.com.rebuzz.activity.SignupActivity;
import app.com.rebuzz.activity.VerificationActivity;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.SafetyNetApiCallBack;
import app.com.rebuzz.bcsynch.SteemJinit;
import app.com.rebuzz.controls.SafetyNetResponse;
import app.com.rebuzz.fcmservice.AuthUtils;
import app.com.rebuzz.fcmservice.FCMUser;
import app.com.rebuzz.fcmservice.Status;
import app.com.rebuzz.model.AllCountry;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Location;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.NotificationStatus;
import app.com.rebuzz.model.Popup;
import app.com.rebuzz.utility.CryptLib;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.util.List;

/**
 * Implements SplashViewPresenter.MainView and is passed as the first argument of the
 * SplashModelImpl constructor, so the model has this activity as its view.
 */
public class SplashActivity extends AppCompatActivity implements SplashViewPresenter.MainView {

    private static final String TAG = "SplashActivity";
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Panel made visible on every failure path; the retry button hides it again before reloading.
     */
    @BindView(R.id.linear_no_internet)
    LinearLayout linearNoInternet;
    @BindView(R.id.btn_try_again)
    Button btnTryAgain;
    @BindView(R.id.txt_message)
    TextView txt_message;
    /**
     * Parsed from the "alert" preference each time openAlertPopUp runs; both button listeners read
     * its getForceUpdate() when clicked.
     */
    Popup popup = null;
    /**
     * title, the two button labels, description and url are copied from popup when the dialog is
     * built.
     */
    String title = "";
    String button1Text = "";
    String button2Text = "";
    String description = "";
    /**
     * Kept as a field so the OK listener can prefix a missing scheme and use the result in the
     * same click.
     */
    String url = "";
    ReBuzzPrefereance preferences;
    SplashModelImpl model;
    Context context;
    Activity activity;
    /**
     * Assigned in mainSuccess before any alert is opened; the alert's second button reads
     * getIsVerified() and getDisplay_user_name() from it, so openAlertPopUp relies on mainSuccess
     * having run first.
     */
    Data data;
    /**
     * An empty string means no token is cached yet, and onCreate then calls retrieveToken.
     */
    String jwsToken="";
    /**
     * Extras of the launching intent, kept by getIntentData and forwarded to HomeActivity by
     * goToHomeScreen.
     */
    private Bundle notificationBundle = null;
    AuthUtils authUtils;

    /**
     * Registered under the "FireBaseData" action only while "fcm_id" is still empty, and used to
     * start the settings load once that broadcast arrives.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null && intent.getExtras()!=null ){
                String token = intent.getExtras().getString("token");
                // Only an empty string is rejected, so a broadcast whose "token" extra is missing
                // (null) also starts the load.
                if (!"".equals(token)) {
                    loadPrefereanceCall();
                }
            }

        }
    };

    /**
     * Builds a readable dump for logging by concatenating each key and its value. For example, a
     * bundle holding key "a" with value 1 gives "Bundle{ a => 1; }Bundle". A null bundle gives
     * null, and an empty bundle gives "Bundle{ }Bundle".
     */
    public static String bundle2string(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = "Bundle{";
        for (String key : bundle.keySet()) {
            string += " " + key + " => " + bundle.get(key) + ";";
        }
        string += " }Bundle";
        return string;
    }

    /**
     * Resets the stored session to empty values: "user_id" becomes 0, the login token and profile
     * fields become "", and every stored private and public key becomes "". It also drops the
     * static SteemJinit.steemJinit reference. mainSuccess calls it only for the "reload_token"
     * action, just before loading the settings again.
     */
    private void clearData() {
        preferences.setIntValue("user_id", 0);
        preferences.setStringValue("login_token", "");
        preferences.setStringValue(preferences.PREF_PROFILE_IMAGE_URL, "");
        preferences.setStringValue(preferences.PREF_PROFILE_EMAIL, "");
        preferences.setStringValue(preferences.PREF_PROFILE_NAME, "");
        preferences.setStringValue(preferences.PREF_PROFILE_REWARD, "");
        preferences.setStringValue(preferences.PREF_PROFILE_QR_CODE, "");
        preferences.setIntValue(preferences.PREF_PROFILE_IS_VERIFIED, 0);
        preferences.setStringValue(preferences.PREF_PRIVATEKEY_PASSWORD, "");
        preferences.setStringValue(preferences.PREF_PROFILE_POSTING_KEY_PRIVATE, "");
        preferences.setStringValue(preferences.PREF_PROFILE_MEMO_KEY_PRIVATE, "");
        preferences.setStringValue(preferences.PREF_PROFILE_ACTIVE_KEY_PRIVATE, "");
        preferences.setStringValue(preferences.PREF_PROFILE_OWNER_KEY_PRIVATE, "");
        preferences.setStringValue(preferences.PREF_PROFILE_PHONE_NO, "");
        preferences.setStringValue(preferences.PREF_PROFILE_POSTING_KEY_PUBLIC, "");
        preferences.setStringValue(preferences.PREF_PROFILE_MEMO_KEY_PUBLIC, "");
        preferences.setStringValue(preferences.PREF_PROFILE_ACTIVE_KEY_PUBLIC, "");
        preferences.setStringValue(preferences.PREF_PROFILE_OWNER_KEY_PUBLIC, "");
        preferences.setStringValue(preferences.PREF_STEEM_TOKEN, "");
        SteemJinit.steemJinit = null;
    }

    private void clickEvents() {
        // The retry path calls only loadPrefereanceCall; it does not retry the token step or
        // re-check "fcm_id".
        btnTryAgain.setOnClickListener(view -> {
            linearNoInternet.setVisibility(View.GONE);
            loadPrefereanceCall();
        });
    }

    /**
     * The "alert" preference holds the popup JSON that mainSuccess wrote; an empty value means
     * there is nothing to show. The from value is passed on so the alert's second button can pick
     * signup or login.
     */
    private void displayAlert(String from) {

        String popUp = preferences.getStringValue("alert", "");
        if (!"".equals(popUp)) {
            openAlertPopUp(from);
        }
    }

    /**
     * Keeps the extras only when some exist and logs them through bundle2string, so
     * notificationBundle stays null for a plain launch.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            notificationBundle = getIntent().getExtras();
            Log.e(TAG, "details=" + bundle2string(bundle));
        }

    }

    /**
     * The extras are forwarded only when both the saved bundle and the current intent's extras are
     * non-null. "from" gets the "Notification" string extra, which may be null. The method does
     * not finish the splash; each caller calls finish() itself.
     */
    private void goToHomeScreen() {
        Intent intent = new Intent(context, HomeActivity.class);
        if((notificationBundle != null)&& (getIntent().getExtras()!=null)) {
            intent.putExtra("from", getIntent().getStringExtra("Notification"));
            intent.putExtras(notificationBundle);
        }
        startActivity(intent);
    }

    /**
     * The single entry point for fetching server settings; it is used by onCreate, the receiver,
     * retrieveToken, the retry button and the "reload_token" branch.
     */
    private void loadPrefereanceCall() {
        model.loadData();
    }

    /**
     * All three branches end at the same gate: if "fcm_id" is empty, wait for the broadcast;
     * otherwise load the settings now. Only a successful call with a non-empty response stores
     * JWS_TOKEN. After an error nothing is stored, so the next launch asks for a token again.
     */
    private void retrieveToken() {

        if (Utility.isGooglePlayServicesAvailable(activity)) {
            Utility.getSafetyNetApiToken(activity, new SafetyNetApiCallBack() {
                @Override
                public void onSuccess(String response, SafetyNetResponse safetyNetResponse) {
                    if (response != null && !response.equalsIgnoreCase("")) {
                        jwsToken = response;
                        preferences.setStringValue(preferences.JWS_TOKEN, jwsToken );
                    }
                    if ("".equals(preferences.getStringValue("fcm_id", ""))) {
                        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver, new IntentFilter("FireBaseData"));
                    } else {
                        loadPrefereanceCall();
                    }
                }

                @Override
                public void onErr(String errStr) {
                    if ("".equals(preferences.getStringValue("fcm_id", ""))) {
                        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver, new IntentFilter("FireBaseData"));
                    } else {
                        loadPrefereanceCall();
                    }
                }
            });
        } else {

            if ("".equals(preferences.getStringValue("fcm_id", ""))) {
                LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("FireBaseData"));
            } else {
                loadPrefereanceCall();
            }
        }

    }

    /**
     * mainSuccess calls this only while "fcm_call_done" is still "0"; saveDeviceInfoSuccess sets
     * that flag to "1" when the status is OK.
     */
    private void saveDeviceInfo() {
        model.saveDeviceInfo();
    }

    @Override
    public boolean checkInternet() {
        return Utility.isConnectedToInternet(context);
    }

    /**
     * Caches the country list as JSON under "conclude_country", but only when the list is
     * non-empty. Errors are ignored, so any earlier cached list stays in place.
     */
    private void setCountryData() {

        model.dataManager.getCountryData(new CallbackConfirmation() {
            @Override
            public void onSuccess(Main response) {
                if (response != null && response.getData() != null) {
                    List<AllCountry> AllCountryList = response.getData().getAllCountries();
                    if (AllCountryList != null && AllCountryList.size() > 0) {

                        preferences.setStringValue("conclude_country", new Gson().toJson(AllCountryList));
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void signInWithFcm() {
        FCMUser fcmUser = new FCMUser();
        fcmUser.avatar = preferences.getStringValue(preferences.PREF_PROFILE_IMAGE_URL, "https://");
        fcmUser.name = preferences.getStringValue(preferences.PREF_PROFILE_DUMMY_DISPLAY_NAME, "");
        // The email is the stored profile name joined to a fixed domain; with no name saved it
        // starts directly with "@".
        fcmUser.email = preferences.getStringValue(preferences.PREF_PROFILE_NAME, "") + "@" + "users.example";

        Status status = new Status();
        status.isOnline = true;
        status.timestamp = Utility.getUnixTimeStamp();
        fcmUser.status = status;
        fcmUser.uid = "" + preferences.getIntValue("user_id", 0);
        authUtils.signIn(fcmUser.email, CryptLib.encryptSHA1(fcmUser.email), fcmUser);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the generic error text and the retry panel, then uploads errStr tagged
     * "load-prefreance" and "api".
     */
    @Override
    public void mainError(String errStr) {
        txt_message.setText("" + getResources().getString(R.string.some_thing_went_wrong));
        linearNoInternet.setVisibility(View.VISIBLE);
        Utility.uploadErrLog(context,errStr,"load-prefreance","api");
    }

    /**
     * There are three outcomes. An OK status with data copies settings and routes on. An OK status
     * with null data shows an error and logs the response. Any other status, including a null
     * main, shows the server message or a generic one and may reset the session.
     */
    @Override
    public void mainSuccess(Main main) {

        if (main != null && "OK".equalsIgnoreCase(main.getStatus())) {
            data = main.getData();
            if (data != null) {

                // salt and sign are overwritten only when the server sends them, so earlier values
                // survive an omission.
                if (data.getSalt() != null) {
                    preferences.setStringValue("salt", data.getSalt());
                }

                if (data.getSign() != null) {
                    preferences.setStringValue("sign", data.getSign());
                }

                preferences.setBooleanValue(preferences.KEY_SELF_VOTE_ONBUZZ, data.isSelf_vote_onbuzz());

                // A zero version code or ad setting counts as absent and leaves the stored value
                // unchanged.
                if (data.getAndroidVersionCode() != 0) {
                    preferences.setIntValue("android_version_code", data.getAndroidVersionCode());
                }
                if (data.getPromotionalAds() != 0) {
                    preferences.setIntValue("promotional_ads", data.getPromotionalAds());
                }
                // Only the empty string is filtered here; a null support email or master password
                // text is passed straight to setStringValue.
                if (!"".equals(data.getSupportEmail())) {
                    preferences.setStringValue("support_email", data.getSupportEmail());
                }
                if (!"".equals(data.getMasterPasswordText())) {
                    preferences.setStringValue("master_password_text", data.getMasterPasswordText());
                }

                if (data.getWitnessUrl() != null && !data.getWitnessUrl().equals("")) {
                    preferences.setStringValue(preferences.WITNESS_MODE_URL, data.getWitnessUrl());
                }

                // These boolean flags and the beneficiary weight are written every time, whatever
                // the server sends.
                preferences.setBooleanValue(preferences.USER_SELF_VOTE, data.isWitnessEnabled());

                preferences.setBooleanValue("beneficiary_option", data.isBeneficiaryOption());
                preferences.setIntValue("beneficiary_weight", data.getBeneficiaryWeight());

                preferences.setBooleanValue(preferences.WITNESS_MODE_ENABLE, data.isWitnessVoted());

                // Flags are stored as a JSON array, and only when the list is non-empty, so an
                // empty list keeps the previous JSON.
                if (data.getFlags() != null && data.getFlags().size() > 0) {

                    String flags = new Gson().toJson(data.getFlags());
                    preferences.setStringValue("flags", flags);

                }

                // "alert" is always rewritten: the popup JSON when present, otherwise "". This
                // clears a popup left from an earlier launch, and the routing below depends on
                // that value.
                if (data.getPopup() != null) {
                    String popup = new Gson().toJson(data.getPopup());
                    preferences.setStringValue("alert", popup);

                } else {
                    preferences.setStringValue("alert", "");

                }

                if (data.getTelegram_url() != null && !"".equals(data.getTelegram_url())) {
                    preferences.setStringValue("telegram_url", data.getTelegram_url());
                }
                if (data.getMinimum_transfer_content() != null && !"".equals(data.getMinimum_transfer_content())) {
                    preferences.setStringValue("minimum_transfer_content", data.getMinimum_transfer_content());
                }
                if (data.getDiscord_url() != null && !"".equals(data.getDiscord_url())) {
                    preferences.setStringValue("discord_url", data.getDiscord_url());
                }

                // Unlike most fields, the four invite texts are reset to "" when missing, so stale
                // invite content does not linger.
                if (data.getInviteFriend() != null && !"".equals(data.getInviteFriend())) {
                    preferences.setStringValue("invite_friend", data.getInviteFriend());
                } else {
                    preferences.setStringValue("invite_friend", "");

                }
                if (data.getInviteFriendLink() != null && !"".equals(data.getInviteFriendLink())) {
                    preferences.setStringValue("invite_friend_link", data.getInviteFriendLink());
                } else {
                    preferences.setStringValue("invite_friend_link", "");
                }


                if (data.getInviteFriendTitle() != null && !"".equals(data.getInviteFriendTitle())) {
                    preferences.setStringValue("invite_friend_title", data.getInviteFriendTitle());
                } else {
                    preferences.setStringValue("invite_friend_title", "");
                }

                if (data.getInviteFriendDescription() != null && !"".equals(data.getInviteFriendDescription())) {
                    preferences.setStringValue("invite_friend_desc", data.getInviteFriendDescription());
                } else {
                    preferences.setStringValue("invite_friend_desc", "");
                }

                // A zero price counts as absent and keeps the last stored float.
                if (data.getBuzz_usd_price() != 0) {
                    preferences.setFloatValue(preferences.BUZZ_USD_PRICE, data.getBuzz_usd_price());
                }
                // For these Integer durations, null or 0 keeps the previous value. The
                // sign_json_log and local_transaction flags check only for null, so a 0 from the
                // server is stored.
                if (data.getBc_rebuzz_comment_duration() != null && data.getBc_rebuzz_comment_duration() != 0) {
                    preferences.setIntValue(preferences.PREF_BC_REBUZZ_DURATION, data.getBc_rebuzz_comment_duration());
                }
                if (data.getBc_rebuzz_comment_sign_json_log() != null) {
                    preferences.setIntValue(preferences.bc_rebuzz_sign_json_log, data.getBc_rebuzz_comment_sign_json_log());
                }
                if (data.getBc_rebuzz_comment_local_transaction() != null) {
                    preferences.setIntValue(preferences.PREF_BC_LOCAL_REBUZZ_TRANSACTION, data.getBc_rebuzz_comment_local_transaction());
                }
                // Both edit durations are written unconditionally from the server values.
                preferences.setIntValue(ReBuzzPrefereance.PREF_BC_EDIT_COMMENT_DURATION, data.getEdit_comment_duration());
                preferences.setIntValue(ReBuzzPrefereance.PREF_BC_EDIT_REPLY_DURATION, data.getEdit_reply_duration());

                if (data.getMinimum_transfer_value() != null) {
                    preferences.setIntValue(preferences.minimum_transfer_value, data.getMinimum_transfer_value());
                }
                if (data.getBcVoteDuaration() != null && data.getBcVoteDuaration() != 0) {
                    preferences.setIntValue(preferences.PREF_BC_VOTE_DURATION, data.getBcVoteDuaration());
                }
                if (data.getBcReviewDuration() != null && data.getBcReviewDuration() != 0) {
                    preferences.setIntValue(preferences.PREF_BC_REVIEW_DURATION, data.getBcReviewDuration());
                }
                if (data.getReward_buzz_balance() != null && !data.getReward_buzz_balance().equals(""))
                    preferences.setStringValue(preferences.PREF_REWARD, data.getReward_buzz_balance());
                if (data.getBcReplyDuration() != null && data.getBcReplyDuration() != 0)
                    preferences.setIntValue(preferences.PREF_BC_REPLY_DURATION, data.getBcReplyDuration());
                if (data.getBcCommentDuration() != null && data.getBcCommentDuration() != 0)
                    preferences.setIntValue(preferences.PREF_BC_COMMENT_DURATION, data.getBcCommentDuration());
                if (data.getBcSyncDuration() != null && data.getBcSyncDuration() != 0)
                    preferences.setIntValue(preferences.PREF_BC_SYNC_DURATION, data.getBcSyncDuration());
                if (data.getSignatureExpireTime() != null)
                    preferences.setIntValue(preferences.PREF_BC_SIGNATURE_EXPIRATION_TIME, data.getSignatureExpireTime());
                if (data.getBcReviewLocalTransaction() != null)
                    preferences.setIntValue(preferences.PREF_BC_LOCAL_REVIEW_TRANSACTION, data.getBcReviewLocalTransaction());
                if (data.getBc_review_sign_json_log() != null)
                    preferences.setIntValue(preferences.bc_review_sign_json_log, data.getBc_review_sign_json_log());
                if (data.getBcCommentLocalTransaction() != null)
                    preferences.setIntValue(preferences.PREF_BC_LOCAL_COMMENT_TRANSACTION, data.getBcCommentLocalTransaction());
                if (data.getBc_comment_sign_json_log() != null)
                    preferences.setIntValue(preferences.bc_comment_sign_json_log, data.getBc_comment_sign_json_log());
                if (data.getBcReplyLocalTransaction() != null)
                    preferences.setIntValue(preferences.PREF_BC_LOCAL_REPLY_TRANSACTION, data.getBcReplyLocalTransaction());
                if (data.getBc_reply_sign_json_log() != null)
                    preferences.setIntValue(preferences.bc_reply_sign_json_log, data.getBc_reply_sign_json_log());
                if (data.getBcVoteLocalTransaction() != null)
                    preferences.setIntValue(preferences.PREF_BC_LOCAL_VOTE_TRANSACTION, data.getBcVoteLocalTransaction());
                if (data.getBc_vote_sign_json_log() != null)
                    preferences.setIntValue(preferences.bc_vote_sign_json_log, data.getBc_vote_sign_json_log());
                if (data.getBc_sync_try() != null && data.getBc_sync_try() != 0)
                    preferences.setIntValue(preferences.PREF_BC_SYNC_TRY, data.getBc_sync_try());
                if (data.getEdit_post_time() != null && data.getEdit_post_time() != 0)
                    preferences.setIntValue(preferences.EDIT_POST_TIME, data.getEdit_post_time());
                // "mobile_code" and "country_flag" set here can be overwritten by the location
                // block below, so the location values win when both are present.
                if (data.getMobileCode() != null && !data.getMobileCode().equals(""))
                    preferences.setStringValue("mobile_code", "" + data.getMobileCode());

                preferences.setBooleanValue(preferences.PREF_DISPLAY_REBUZZ_WITH_COMMENT, data.isDisplayRebuzzWithComment());
                // The boost account and expiration message strings are stored as received, even if
                // null.
                preferences.setStringValue(preferences.PREF_BOOST_ACCOUNT, data.getBoostaccount());
                preferences.setBooleanValue(preferences.PREF_IS_ADMIN, data.isAdmin());
                preferences.setBooleanValue(preferences.PREF_BOOST_POST_DISPLAY, data.isDisplayBoost());
                preferences.setStringValue(preferences.PREF_BOOST_EXPIRATION_MSG, data.getBoostExpirationMessage());

                if (data.getWallet() != null) {
                    preferences.setBooleanValue(preferences.PREF_IS_WALLET, data.getWallet());
                }

                if (data.getAge_restriction_content() != null && !data.getAge_restriction_content().equals("")) {
                    preferences.setStringValue(preferences.PREF_AGE_RESTRICTION_CONTENT, data.getAge_restriction_content());
                }
                if (data.getCountry_icon() != null && !data.getCountry_icon().equals("")) {
                    preferences.setStringValue("country_flag", data.getCountry_icon());
                }
                if (data.getClientLibUri() != null && data.getClientLibUri().size() > 0) {
                    preferences.setStringValue(preferences.PREF_CLIENT_LIB_URI, new Gson().toJson(data.getClientLibUri()));
                }
                if (data.getInstructions() != null && data.getInstructions().size() > 0) {
                    preferences.setStringValue(preferences.PREF_BOARDING_ARRAY, new Gson().toJson(data.getInstructions()));
                } else {
                    preferences.setStringValue(preferences.PREF_BOARDING_ARRAY, "");
                }

                if (data.getAllowedExchanges() != null && data.getAllowedExchanges().size() > 0) {
                    preferences.setStringValue(preferences.PREF_ALLOWED_EXCHANGES, new Gson().toJson(data.getAllowedExchanges()));
                }

                if (!"".equals(data.getDisplayName())) {
                    preferences.setStringValue(preferences.PREF_PROFILE_DUMMY_DISPLAY_NAME, data.getDisplayName());
                }
                // A process-wide static field, not a preference, so the unread badge count is lost
                // when the process ends.
                Utility.notfication_badge_count = data.getUnread_notification_count();
                // The notification toggles are copied only when the server sends the whole status
                // object; otherwise every stored toggle keeps its value.
                NotificationStatus notificationStatus = data.getNotificationStatus();
                if (notificationStatus != null) {
                    preferences.setBooleanValue(preferences.NOTI_BUZZ_RECEIVED, notificationStatus.isBuzzRecveived());
                    preferences.setBooleanValue(preferences.NOTI_REPLIES_COMMENT_TO_CONTENT, notificationStatus.getReplyCommentToContent());
                    preferences.setBooleanValue(preferences.NOTI_REFERRAL_LINK_USED, notificationStatus.getReferralLinkUsed());
                    preferences.setBooleanValue(preferences.NOTI_FRIEND_REQUEST, notificationStatus.getFriendRequest());
                    preferences.setBooleanValue(preferences.NOTI_VOTE_ON_CONTENT, notificationStatus.getVoteOnContent());
                    preferences.setBooleanValue(preferences.NOTI_BRAVO_BLAST_CODE, notificationStatus.isBuzzBlastCode());
                    preferences.setBooleanValue(preferences.NOTI_UNCLAIMED_REWARD_BALANCE, notificationStatus.getUnclaimedRewardsBalance());
                    preferences.setBooleanValue(preferences.NOTI_TAGGED_CONTENT, notificationStatus.isTaggedContent());
                    preferences.setBooleanValue(preferences.NOTI_CHAT_NOTIFICATION, notificationStatus.isMessages());
                    preferences.setBooleanValue(preferences.NOTI_CHAT_NOTIFICATION_NON_FOLLOWER, notificationStatus.isMessages_from_nonfollowers());
                    preferences.setBooleanValue(preferences.NOTI_TAGGED_CONTENT_NON_FOLLOWERS, notificationStatus.isTagged_from_nonfollowers());

                }

                // Location fields are stored one by one, and each is skipped when null or empty.
                // Latitude and longitude are stored as text through string concatenation.
                if (data.getLocation() != null) {
                    Location location = data.getLocation();
                    if (location.getIsoCode() != null && !location.getIsoCode().equals("")) {
                        preferences.setStringValue("country_code", location.getIsoCode());
                    }
                    if (location.getMobileCode() != null && !location.getMobileCode().equals("")) {
                        preferences.setStringValue("mobile_code", "" + location.getMobileCode());
                    }
                    if (location.getCountry_icon() != null && !location.getCountry_icon().equals("")) {
                        preferences.setStringValue("country_flag", location.getCountry_icon());
                    }
                    if (location.getCountry() != null && !location.getCountry().equals("")) {
                        preferences.setStringValue("country_name", location.getCountry());
                    }
                    if (location.getCity() != null && !location.getCity().equals("")) {
                        preferences.setStringValue("city", location.getCity());
                    }
                    if (location.getState() != null && !location.getState().equals("")) {
                        preferences.setStringValue("state", location.getState());
                    }
                    if (location.getPostalCode() != null && !location.getPostalCode().equals("")) {
                        preferences.setStringValue("postal_code", location.getPostalCode());
                    }
                    if (location.getLat() != null && !location.getLat().toString().equals("")) {
                        preferences.setStringValue("latitude", "" + location.getLat());
                    }
                    if (location.getLon() != null && !location.getLon().toString().equals("")) {
                        preferences.setStringValue("longitude", "" + location.getLon());
                    }
                    // Whenever any currency string is present, the currency symbol is set to the
                    // fixed "$".
                    if (location.getCurrency() != null && !location.getCurrency().toString().equals("")) {
                        preferences.setStringValue("currency", location.getCurrency());
                        preferences.setStringValue("currency_symbol", "$");
                    }
                }

                // The routing is checked in order. First, device registration runs while
                // "fcm_call_done" is "0", which is also the default when the flag was never saved.
                // Next, a pending alert is shown. Only after that does the verification and login
                // check run.
                if ("0".equals(preferences.getStringValue("fcm_call_done", "0"))) {
                    saveDeviceInfo();
                } else if (!"".equals(preferences.getStringValue("alert", ""))) {
                    displayAlert("loadPreferenceCall");
                } else {

                    String displayUserName = data.getDisplay_user_name();
                    // When isVerified is null, the verification check is skipped and only
                    // "login_token" decides between home and login. When it is non-zero and a
                    // display name exists, the user is signed in to chat and sent on; otherwise
                    // VerificationActivity opens.
                    if (data.getIsVerified() != null) {
                        if (data.getIsVerified() != 0 && displayUserName != null && !displayUserName.equals("")) {
                            // signInWithFcm runs before the login token is checked, so it also
                            // runs when the user is then sent to LoginActivity.
                            signInWithFcm();
                            if (!"".equals(preferences.getStringValue("login_token", ""))) {
                                goToHomeScreen();
                            } else {
                                startActivity(new Intent(activity, LoginActivity.class).putExtra("from", "SplashActivity"));
                            }

                        } else {
                            startActivity(new Intent(activity, VerificationActivity.class));
                        }
                        // finish() removes the splash so the back button does not return to it.
                        finish();
                    } else {
                        if (!"".equals(preferences.getStringValue("login_token", ""))) {
                            goToHomeScreen();
                        } else {
                            startActivity(new Intent(activity, LoginActivity.class).putExtra("from", "SplashActivity"));
                        }
                        finish();
                    }
                }
            } else {
                // Reached when the status is OK but the data is null; the whole response is
                // serialized and uploaded with the error log.
                txt_message.setText("" + getResources().getString(R.string.some_thing_went_wrong));
                linearNoInternet.setVisibility(View.VISIBLE);
                String jsonData = new Gson().toJson(main);
                Utility.uploadErrLog(context,jsonData,"load-prefreance","api");
            }
        } else {

            // Prefers the server's infoToShow text over the generic error string.
            if(main!=null && main.getData()!=null && main.getData().getInfoToShow()!=null)
            {
                txt_message.setText("" + main.getData().getInfoToShow());
            }
            else{
                txt_message.setText("" + getResources().getString(R.string.some_thing_went_wrong));
            }
            // The "reload_token" action clears the stored session and loads the settings again
            // right away, without showing the retry panel. The message text set above stays hidden
            // in that case.
            if (main!=null && main.getData() != null && main.getData().getAction() != null && main.getData().getAction().equalsIgnoreCase("reload_token")) {
                clearData();
                loadPrefereanceCall();
            } else {
                linearNoInternet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the no-internet message with the retry panel.
     */
    @Override
    public void mainValidateError() {
        txt_message.setText("" + getResources().getString(R.string.splash_no_internet_msg));
        linearNoInternet.setVisibility(View.VISIBLE);
    }

    /**
     * The steps run in a required order. ButterKnife must bind before clickEvents uses
     * btnTryAgain. preferences must be set before jwsToken and "fcm_id" are read. getIntentData
     * runs first so the extras are saved before any navigation.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Fabric.with(this, new Crashlytics());
        ButterKnife.bind(this);
        context = this;
        activity = this;
        authUtils = AuthUtils.getInstance(this);
        getIntentData();

        NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app is currently showing.
        nMgr.cancelAll();

        model = new SplashModelImpl(this, context);
        preferences = ReBuzzPrefereance.getInstance(context);
        jwsToken=preferences.getStringValue(preferences.JWS_TOKEN, "");

        clickEvents();
        // A cached JWS token skips retrieveToken and goes straight to the "fcm_id" gate.
        if(jwsToken==null || jwsToken.equals("")) {
            retrieveToken();
        }else{

            if ("".equals(preferences.getStringValue("fcm_id", ""))) {
                LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver, new IntentFilter("FireBaseData"));
            } else {
                loadPrefereanceCall();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver, which any of the token paths may have registered, so
        // broadcasts stop reaching this activity once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds a dialog that cannot be cancelled from the stored "alert" JSON. The title and
     * description (rendered as HTML in a WebView) are hidden when empty, and each of the two
     * buttons appears only when it has a label. If no popup can be parsed, the activity is
     * finished.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void openAlertPopUp(String from) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.progressDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_dialog_layout, null);
        builder.setView(view);
        builder.setCancelable(false);

        TextView txt_alerttitle = view.findViewById(R.id.txt_alerttitle);
        TextView txt_alertdescription = view.findViewById(R.id.txt_alertdescription);
        Button btn_alertcancel = view.findViewById(R.id.btn_alertcancel);
        Button btn_alertok = view.findViewById(R.id.btn_alertok);
        View view_seprator = view.findViewById(R.id.view_seprator);
        WebView webiew_alert = view.findViewById(R.id.webview_alert);

        final AlertDialog dialog = builder.create();

        WebSettings settings = webiew_alert.getSettings();
        webiew_alert.setBackgroundColor(getResources().getColor(R.color.black_bg_color));
        webiew_alert.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // After the HTML loads, the height is set to WRAP_CONTENT and a layout is requested, so
        // the WebView grows to fit its content.
        webiew_alert.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getLayoutParams().height= LinearLayout.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
            }
        });

        Gson gson = new Gson();
        String json = preferences.getStringValue("alert", "");
        if (json != null && !json.equals("")) {
            popup = gson.fromJson(json, Popup.class);
            json = preferences.getStringValue("alert", "");
        }

        if (popup != null) {
            title = popup.getTitle();
            description = popup.getDescription();
            button1Text = popup.getButton1();
            button2Text = popup.getButton2();
            url = popup.getUrl();
            if (title != null && !title.equals("")) {
                txt_alerttitle.setText(title);
                txt_alerttitle.setVisibility(View.VISIBLE);
            } else {
                txt_alerttitle.setVisibility(View.GONE);
            }
            if (description != null && !description.equals("")) {
                settings.setJavaScriptEnabled(true);
                webiew_alert.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
                webiew_alert.setVisibility(View.VISIBLE);
            } else {
                webiew_alert.setVisibility(View.GONE);
            }
            // The separator is hidden as soon as either button is missing, so it only appears
            // between two visible buttons.
            if (button1Text == null || button1Text.trim().equals("")) {
                view_seprator.setVisibility(View.GONE);
                btn_alertok.setVisibility(View.GONE);
            }

            if (button2Text == null || button2Text.trim().equals("")) {
                view_seprator.setVisibility(View.GONE);
                btn_alertcancel.setVisibility(View.GONE);
            }
            if (button1Text != null && !button1Text.trim().equals("")) {
                btn_alertok.setText(button1Text);
                btn_alertok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (url != null && !"".equals(url)) {
                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;

                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);

                            // A forceUpdate of "1" calls finishAffinity, which closes every
                            // activity of this task. Any other value finishes only the splash.
                            if (popup.getForceUpdate() != null && "1".equals(popup.getForceUpdate())) {
                                dialog.dismiss();
                                finishAffinity();
                            } else {
                                dialog.dismiss();
                                finish();
                            }

                        } else {
                            dialog.dismiss();
                            finish();

                        }

                    }
                });
            }

            // The second button finishes the splash when the update is forced. Otherwise it
            // repeats mainSuccess's routing, with one difference: a user with no login token goes
            // to SignupActivity when the alert came from "saveDeviceInfo", and to LoginActivity
            // otherwise. This path does not call signInWithFcm.
            if (button2Text != null && !button2Text.trim().equals("")) {
                btn_alertcancel.setText(button2Text);
                btn_alertcancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (popup.getForceUpdate() != null && "1".equals(popup.getForceUpdate())) {
                            finish();
                        } else {
                            // data is the field assigned by mainSuccess before the alert was
                            // opened.
                            String displayUserName = data.getDisplay_user_name();
                            if (data.getIsVerified() != null) {
                                if (data.getIsVerified() != 0 && displayUserName != null && !displayUserName.equals("")) {
                                    if (!"".equals(preferences.getStringValue("login_token", ""))) {
                                        goToHomeScreen();
                                    } else {
                                        if (from.equals("saveDeviceInfo")) {
                                            startActivity(new Intent(context, SignupActivity.class).putExtra("from", "SplashActivity"));
                                        } else {
                                            startActivity(new Intent(activity, LoginActivity.class).putExtra("from", "SplashActivity"));
                                        }
                                    }
                                    finish();
                                } else {
                                    startActivity(new Intent(activity, VerificationActivity.class));
                                    finish();
                                }

                            } else {
                                if (!"".equals(preferences.getStringValue("login_token", ""))) {
                                    goToHomeScreen();
                                } else {
                                    if (from.equals("saveDeviceInfo")) {
                                        startActivity(new Intent(context, SignupActivity.class).putExtra("from", "SplashActivity"));
                                    } else {
                                        startActivity(new Intent(activity, LoginActivity.class).putExtra("from", "SplashActivity"));
                                    }

                                }
                                finish();
                            }
                        }
                    }
                });
            }

        } else {
            dialog.dismiss();
            finish();
        }
        dialog.show();
    }

    /**
     * Logs a Base64 SHA-1 digest of each signing certificate of this package; any exception is
     * ignored and nothing is logged.
     */
    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e(TAG, "printHashKey() returned: " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * On an OK status, "fcm_call_done" is set to "1" so later launches skip registration. A
     * pending alert is then shown, or SignupActivity opens. A null response or a non-OK status
     * shows a toast and the retry panel. Because the flag is still "0" in that case, retrying
     * reloads the settings and registers again.
     */
    @Override
    public void saveDeviceInfoSuccess(Main main) {
        if (main != null) {
            if ("OK".equalsIgnoreCase(main.getStatus())) {
                preferences.setStringValue("fcm_call_done", "1");
                String alertJson = preferences.getStringValue("alert", "");
                if (!"".equals(alertJson)) {
                    displayAlert("saveDeviceInfo");
                } else {
                    startActivity(new Intent(context, SignupActivity.class).putExtra("from", "SplashActivity"));
                    finish();
                }
            } else {
                Utility.showToastWithContext(this, getResources().getString(R.string.no_result_found), Toast.LENGTH_LONG);
                linearNoInternet.setVisibility(View.VISIBLE);
            }
        } else {
            Utility.showToastWithContext(this, getResources().getString(R.string.no_result_found), Toast.LENGTH_LONG);
            linearNoInternet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

}
