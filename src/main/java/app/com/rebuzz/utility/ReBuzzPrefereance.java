/*
 * Keeps app settings, profile data, key names and sync flags in one private SharedPreferences
 * file, reached through a single process-wide instance. Callers pass the key constants declared
 * here to the typed setters, which write through one shared editor and commit each change at once,
 * and to the typed getters, which return the caller's default when a key is absent. The static
 * helpers and the convenience getters near the end read through the static singleton field, so
 * getInstance must have run before any of them, or they throw NullPointerException. A few getters
 * turn stored values into results, such as whether the reward is positive or which display name to
 * show.
 */
package app.com.rebuzz.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ReBuzzPrefereance {


    private static final String TAG = "ReBuzzPrefereance";
    /**
     * The suppression covers the static field holding a Context; getInstance passes the
     * application context, which lives as long as the process, not an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static ReBuzzPrefereance reBuzzPrefereance;

    /**
     * Nearly all key constants are instance fields, so callers need an instance to reach them;
     * only the three static keys further down can be read without one. The class itself reads only
     * a few of these keys.
     */
    public final String PREF_INSTA_INFO = "insta_info";

    public final String PREF_ALERT = "alert";
    public final String PREF_PROFILE_USER_IDS = "profile_user_ids";
    public final String PREF_APP_LAUNCH_FIRST_TIME = "first_time_launch";
    public final String PREF_FCM_TOKEN = "fcm_id";
    public final String PREF_IMEI_NUM = "imei_num";
    public final String PREF_LOGIN_TOKEN = "login_token";
    public final String PREF_SYNC_STATUS_DATE = "sync_status_date";
    public final String PREF_USER_ID = "user_id";
    public final String PREF_SIGN = "sign";
    public final String PREF_SALT = "salt";
    public final String PREF_PROMOTIONAL_ADS = "promotional_ads";
    public final String PREF_SUPPORT_EMAIl = "support_email";

    public final String PREF_BENEFICIARY_OPTION = "beneficiary_option";
    public final String PREF_BENEFICIARY_WEIGHT = "beneficiary_weight";
    public final String PREF_MASTERPWD_TEXT = "master_password_text";
    public final String PREF_ANDROID_VERSION_CODE = "android_version_code";
    public final String PREF_FCMCALL_DONE = "fcm_call_done";
    public final String PREF_PRIAVTEKEY_DIALOG = "open_privatekey_dialog";
    public final String PREF_INVITE_FRIEND = "invite_friend";
    public final String PREF_INVITE_FRIEND_TITLE = "invite_friend_title";
    public final String PREF_INVITE_FRIEND_DESC = "invite_friend_desc";
    public final String PREF_INVITE_FRIEND_LINK = "invite_friend_link";
    public final String PREF_FLAG = "flags";
    public final String PREF_COUNTRY_CODE = "country_code";
    public final String PREF_COUNTRY_FLAG = "country_flag";
    public final String PREF_COUNTRY_NAME = "country_name";
    public final String PREF_CURRENCY = "currency";
    public final String PREF_CURRENCY_SYMBOL = "currency_symbol";
    public final String PREF_LATITUDE = "latitude";
    public final String PREF_LONGITUDE = "longitude";
    public final String PREF_CITY = "city";
    public final String PREF_STATE = "state";
    public final String PREF_POSTAL_CODE = "postal_code";
    public final String PREF_CONCLUDE_COUNTRY = "conclude_country";
    public final String PREF_MOBILE_CODE = "mobile_code";
    public final String PREF_TOUCH_ID = "touch_id";
    public final String PREF_NOTIFICTION_DATE = "notification_date";
    public final String PREF_TELEGRAM_URL = "telegram_url";
    public final String PREF_DISCORD_URL = "discord_url";
    public final String MINIMUM_TRANSFER_BALANCE_CONTENT = "minimum_transfer_content";


    /**
     * Unlike the final keys above, these are plain mutable instance fields, and every read or
     * write uses whatever string the field holds at call time.
     */
    public String PREF_PROFILE_MEMO_KEY_PUBLIC = "memo_key_public";
    public String PREF_PROFILE_ACTIVE_KEY_PUBLIC = "active_key_public";
    public String PREF_PROFILE_OWNER_KEY_PUBLIC = "owner_key_public";
    public String PREF_PROFILE_POSTING_KEY_PUBLIC = "posting_key_public";

    /**
     * getLoginUserName reads this same literal directly, so the two must stay identical or the
     * login name and the stored profile name go to different entries.
     */
    public String PREF_PROFILE_NAME = "FCMUser Name";
    public String PREF_PROFILE_IMAGE_URL = "profile_imageurl";
    public String PREF_PROFILE_COVER_IMAGE_URL = "user_image_cover";
    public String PREF_PROFILE_EMAIL = "Email";
    public String PREF_PROFILE_IS_VERIFIED = "is_verified";
    public String PREF_PROFILE_VERIFIED = "profile_verified";
    public String PREF_PROFILE_REWARD = "user_reward";
    public String PREF_PROFILE_QR_CODE = "qr_code";
    /**
     * Keys are stored exactly as written, spaces and capitals included, so "Phone No" and
     * "phone_no" would be separate entries.
     */
    public String PREF_PROFILE_PHONE_NO = "Phone No";
    public String PREF_PROFILE_FIRST_NAME = "First Name";
    public String PREF_PROFILE_LAST_NAME = "Last Name";
    public String PREF_PROFILE_DUMMY_DISPLAY_NAME = "dummy_name";
    public String PREF_PROFILE_WALLET_PRIVATE_KEY = "wallet_private_key";
    public String PREF_PRIVATEKEY_PASSWORD = "privatekey_pwd";

    public String PREF_PROFILE_MEMO_KEY_PRIVATE = "memo_key_private";
    public String PREF_PROFILE_ACTIVE_KEY_PRIVATE = "active_key_private";
    public String PREF_PROFILE_OWNER_KEY_PRIVATE = "owner_key_private";
    public String PREF_PROFILE_POSTING_KEY_PRIVATE = "posting_key_private";


    public String prefRebuzzPostTime = "rebuzzTime";
    public String prefReviewPostTime = "reviewTime";
    public String prefCommentPostTime = "commentTime";
    public String prefReplyTime = "replyTime";
    public String prefFollowTime = "followTime";
    public String prefVoteTime = "voteTime";
    public String prefSyncTime = "bcSyncTime";

    public String prefRebuzzIsRunning = "prefRebuzzIsRunning";
    public String prefPostIsRunning = "postResponseIsRunning";
    public String prefCommentIsRunning = "commentResponseIsRunning";
    public String prefReplyIsRunning = "replyResponseIsRunning";
    public String prefVoteIsRunning = "voteResponseIsRunning";
    public String prefSyncIsRunning = "syncResponseIsRunning";
    public String prefFollowIsRunning = "syncFollowIsRunning";
    public String prefSignatureIsRunningVote = "syncSignatureIsRunningVote";
    public String prefSignatureIsRunningComment = "syncSignatureIsRunningComment";
    public String prefSignatureIsRunningReply = "syncSignatureIsRunningReply";
    public String prefSignatureIsRunningBuzz = "syncSignatureIsRunningBuzz";
    public String prefSignatureIsRunningReBuzz = "syncSignatureIsRunningReBuzz";

    public String prefSignatureDurationVote = "prefSignatureDurationVote";
    public String prefSignatureDurationComment = "prefSignatureDurationComment";
    public String prefSignatureDurationReply = "prefSignatureDurationReply";
    public String prefSignatureDurationBuzz = "prefSignatureDurationBuzz";
    public String prefSignatureDurationReBuzz = "prefSignatureDurationReBuzz";

    public String PREF_BC_REVIEW_DURATION = "review_duration";
    public String PREF_BC_LOCAL_REVIEW_TRANSACTION = "bcReviewLocalTransaction";
    public String bc_review_sign_json_log = "bc_review_sign_json_log";

    public String PREF_BC_REBUZZ_DURATION = "rebuzz_duration";
    public String PREF_BC_LOCAL_REBUZZ_TRANSACTION = "bcRebuzzLocalTransaction";
    public String bc_rebuzz_sign_json_log = "bc_rebuzz_sign_json_log";

    public String PREF_BC_COMMENT_DURATION = "comment_duration";
    public String PREF_BC_LOCAL_COMMENT_TRANSACTION = "bcCommentLocalTransaction";
    public String bc_comment_sign_json_log = "bc_comment_sign_json_log";

    public String PREF_BC_REPLY_DURATION = "reply_duration";
    public String PREF_BC_LOCAL_REPLY_TRANSACTION = "bcReplyLocalTransaction";
    public String bc_reply_sign_json_log = "bc_reply_sign_json_log";

    public String PREF_BC_VOTE_DURATION = "vote_duration";
    public String PREF_BC_LOCAL_VOTE_TRANSACTION = "bcVoteLocalTransaction";
    public String bc_vote_sign_json_log = "bc_vote_sign_json_log";

    public String minimum_transfer_value = "minimum_transfer_value";
    public String PREF_BC_SIGNATURE_EXPIRATION_TIME = "signature_expire_time";
    public String PREF_BC_SYNC_DURATION = "bc_sync_duration";
    public String PREF_BC_SYNC_TRY = "bc_sync_try";
    public String PREF_CLIENT_LIB_URI = "client-lib-uri";
    public String PREF_BOARDING_ARRAY = "boarding-image-uri";
    public String PREF_ALLOWED_EXCHANGES = "allowed-exchanges";

    public String PREF_APPLE_MUSIC_TOKEN = "apple-music-token";
    public String PREF_STEEM_TOKEN = "steem-token";
    public String PREF_STEEM_UNAME = "steem-user-name";
    public String PREF_STEEM_EXPIRE_TIME = "steem-expire-time";

    public String PREF_LOCALE_NOTIFICATION_TIME = "local-notification-time";
    public String PREF_REWARD = "reward";
    public String PREF_IS_WALLET = "is_wallet_age";
    public String PREF_DISPLAY_REBUZZ_WITH_COMMENT = "display_rebuzz_with_comment";
    public String PREF_BOOST_ACCOUNT = "boostaccount";
    public String PREF_IS_ADMIN = "isAdmin";
    public String PREF_BOOST_POST_DISPLAY = "boost_post_display";
    public String PREF_BOOST_EXPIRATION_MSG = "boost_expiration_msg";
    public String PREF_AGE_RESTRICTION_CONTENT = "age_restriction_content";

    /**
     * Static so that the static getEditCommentTime can name it without an instance.
     */
    public static String PREF_BC_EDIT_COMMENT_DURATION = "edit_comment_duration";
    public String EDIT_POST_TIME = "edit_post_time";
    public static String PREF_BC_EDIT_REPLY_DURATION = "edit_reply_duration";

    public String NOTI_BUZZ_RECEIVED = "buzz_received";
    public String NOTI_VOTE_ON_CONTENT = "vote_on_content";
    public String NOTI_REPLIES_COMMENT_TO_CONTENT = "replies_comments_to_content";
    public String NOTI_UNCLAIMED_REWARD_BALANCE = "unclaimed_rewards_balance";
    public String NOTI_BRAVO_BLAST_CODE = "bravo_blast_code";
    public String NOTI_FRIEND_REQUEST = "friend_request";
    public String NOTI_REFERRAL_LINK_USED = "referral_link_used";
    public String NOTI_TAGGED_CONTENT = "tagged_content";
    public String NOTI_CHAT_NOTIFICATION = "chat_notification";
    public String NOTI_CHAT_NOTIFICATION_NON_FOLLOWER = "chat_notification_non_follower";
    public String NOTI_TAGGED_CONTENT_NON_FOLLOWERS = "tagged_content_non_followers";

    public String WITNESS_MODE_ENABLE = "witness_mode_enable";
    public String WITNESS_MODE_URL = "witness_mode_url";
    public String USER_SELF_VOTE = "user_self_vote";
    public String JWS_TOKEN = "jws_token";
    public String PIN_BC = "PIN_BC";
    public String BUZZ_USD_PRICE = "buzz_usd_price";

    public String KEY_RECEIVE_NOTIFICATION = "receivePushNotifications";
    public String KEY_SELF_VOTE_ONBUZZ = "self_vote_onbuzz";
    /**
     * Static so that the static getKeyFirebaseChatUid can use it.
     */
    public static String KEY_FIREBASE_CHAT_UID = "firebase_chat_uid";
    public String KEY_CHAT_NOTIFICATION_COUNT = "chat_notification_count";
    public String KEY_HASHMAP_USER = "chat_hashmap";

    private Context mContext;
    private Activity mActivity;
    SharedPreferences preferences;
    /**
     * One editor, created in the constructor and shared by every setter; a put from one setter and
     * a commit from another act on the same pending batch.
     */
    SharedPreferences.Editor editor;

    /**
     * The lint suppression is needed because edit() is kept in a field rather than committed on
     * the spot; each setter commits after its put.
     */
    @SuppressLint("CommitPrefEdits")
    private ReBuzzPrefereance(Context mContext) {
        this.mContext = mContext;
        // The file name and MODE_PRIVATE decide where every value lives; renaming the file would
        // make all getters see an empty store and return their defaults.
        this.preferences = this.mContext.getSharedPreferences("ReBuzzPrefereance", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    /**
     * Only the first call creates the instance. Its application Context is kept for the life of
     * the process, and contexts passed on later calls are ignored.
     */
    public static ReBuzzPrefereance getInstance(Context context) {
        // The first call dereferences context, so it must be non-null then; later calls return the
        // stored instance without touching the argument.
        if (reBuzzPrefereance == null)
            reBuzzPrefereance = new ReBuzzPrefereance(context.getApplicationContext());

        return reBuzzPrefereance;
    }

    public void setStringValue(String key, String value) {
        // commit() writes synchronously on the calling thread and its boolean result is dropped
        // here, so a failed write goes unreported to the caller.
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The boxed Float is unboxed by putFloat, so passing null throws NullPointerException; the
     * Integer and Boolean setters below behave the same way.
     */
    public void setFloatValue(String key, Float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public void setIntValue(String key, Integer value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void setBooleanValue(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Takes a primitive long, so unlike the boxed setters it cannot receive null.
     */
    public void setLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a non-string value, so a key
     * must always be written and read with the same type.
     */
    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public float getFloatValue(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * The default is fixed at 0, so a missing key and a stored 0 return the same value.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public static int getEditCommentTime() {
        // Returns 60 when no edit-comment duration has been stored; it reads through the static
        // singleton, so it fails before getInstance has been called.
        return reBuzzPrefereance.getIntValue(PREF_BC_EDIT_COMMENT_DURATION, 60);
    }

    public static int getEditReplyTime() {
        // Same rules as getEditCommentTime, using the edit-reply key and the same default of 60.
        return reBuzzPrefereance.getIntValue(PREF_BC_EDIT_REPLY_DURATION, 60);
    }

    /**
     * The instance helpers read through the static singleton rather than this; both are the same
     * object because the constructor is private and only getInstance creates one.
     */
    public boolean displayRebuzzWithComment() {
        return reBuzzPrefereance.getBooleanValue(PREF_DISPLAY_REBUZZ_WITH_COMMENT, false);
    }

    public String getBoostAccout() {
        // Falls back to the fixed account name when none has been stored.
        return reBuzzPrefereance.getStringValue(PREF_BOOST_ACCOUNT, "buzzadmin");
    }

    public boolean isAdmin() {
        return reBuzzPrefereance.getBooleanValue(PREF_IS_ADMIN, false);
    }

    public boolean isDisplayBoost() {
        return reBuzzPrefereance.getBooleanValue(PREF_BOOST_POST_DISPLAY, false);
    }

    public String getBoostExpiredMessage() {
        return reBuzzPrefereance.getStringValue(PREF_BOOST_EXPIRATION_MSG, "Your time expired! Try again");
    }

    /**
     * Expects the stored reward as "amount unit" and reports whether the amount is above zero.
     */
    public boolean getUserReward() {
        String userReward = reBuzzPrefereance.getStringValue(PREF_PROFILE_REWARD, "0.00 BUZZ");
        // Example: "1.25 BUZZ" splits into ["1.25", "BUZZ"], length 2, and 1.25 > 0 gives true;
        // the default "0.00 BUZZ" gives false.
        String[] userRewards = userReward.split(" ");
        // A value without exactly one space-separated unit, such as "5" or "1 BUZZ x", fails this
        // check and returns false without parsing.
        if (userRewards.length == 2) {
            // A non-numeric first part such as "abc BUZZ" throws NumberFormatException, which this
            // method does not catch.
            return (Double.parseDouble(userRewards[0]) > 0);
        } else {
            return false;
        }
    }

    public boolean isBeneficiaryOption() {
        return reBuzzPrefereance.getBooleanValue(PREF_BENEFICIARY_OPTION, false);
    }

    public int getBeneficiaryWeight() {
        // Returns 8000 when no weight has been stored.
        return reBuzzPrefereance.getIntValue(PREF_BENEFICIARY_WEIGHT, 8000);
    }

    public static String getLoginUserName() {
        // The literal matches the value of PREF_PROFILE_NAME; a static method cannot read that
        // instance field, so the string is repeated here.
        return reBuzzPrefereance.getStringValue("FCMUser Name", "");
    }

    public static String getKeyFirebaseChatUid() {
        // Returns the placeholder string of dashes when no chat uid has been stored, so callers
        // can tell an unset uid from a real one by comparing against it.
        return reBuzzPrefereance.getStringValue(KEY_FIREBASE_CHAT_UID, "---------");
    }

    public String getDisplayUserName() {
        String displayName = "";
        // A non-empty dummy name always wins over the first and last names.
        if (!reBuzzPrefereance.getStringValue(PREF_PROFILE_DUMMY_DISPLAY_NAME, "").equals("")) {
            displayName = reBuzzPrefereance.getStringValue(PREF_PROFILE_DUMMY_DISPLAY_NAME, "");
        } else {
            // Joins the names with one space, e.g. "Ann" and "Lee" give "Ann Lee"; if both are
            // unset the result is a single space, not an empty string.
            displayName = reBuzzPrefereance.getStringValue(PREF_PROFILE_FIRST_NAME, "") + " " + reBuzzPrefereance.getStringValue(PREF_PROFILE_LAST_NAME, "");
        }
        return displayName;
    }

}
