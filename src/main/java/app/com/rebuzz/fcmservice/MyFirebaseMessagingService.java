/*
 * Receives Firebase Cloud Messaging pushes and acts on the data payload in one of three ways. A
 * "reload_app" action refetches server settings through DataManager into preferences. A
 * "reload_sync_statuses" action pulls sync records over Retrofit, writes them to the local
 * database and then arms ClientLibStarter's alarm. Any other action becomes a visible
 * notification: handleDataMessage copies payload fields into instance fields and a Bundle, and
 * displayNotification reads those fields to choose the tap target, notification id and channel.
 * onCreate must run first because it sets mContext, the broadcaster and the channel name;
 * refreshed tokens are saved and rebroadcast locally.
 */
package app.com.rebuzz.fcmservice;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.com.rebuzz.MessageActivity;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.activity.mvpSplashActivity.SplashActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.apiservice.ApiClass;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.apiservice.MyRetroClass;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.NotificationStatus;
import app.com.rebuzz.model.SyncDatum;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.net.URLDecoder;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Payload values are kept in instance fields rather than passed as arguments, and a field is only
 * overwritten when the payload carries it, so values from an earlier message on the same service
 * instance can carry over into a later one.
 */
@SuppressWarnings("ALL")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * One id per kind of click action, chosen by getNotificationId. The same number serves as the
     * notify id, the PendingIntent request code and the channel id string. For example, two
     * "message" pushes both post under 1007, so the second replaces the first on screen.
     */
    public static final int DEFAULT_NOTI = 1001;
    public static final int BUZZ_DETAIL = 1002;
    public static final int PROFILE_NOTI = 1003;
    public static final int WALLET_NOTI = 1004;
    /**
     * Despite its name, this id is returned for the "reboost" action, not for "wallet".
     */
    public static final int WALLET_BOOST = 1005;
    public static final int GROUP_CHAT = 1006;
    public static final int MESSAGE = 1007;

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Passed to setVibrate on pre-O builders, where entries alternate between waiting and
     * vibrating in milliseconds: no delay, then 400 ms of vibration, then zero-length gaps.
     */
    public static long[] array_vibrate = {0, 400, 0, 0, 0};
    /**
     * Fetched lazily by whichever of displayNotification or createChannels runs first, then
     * reused.
     */
    private NotificationManager mNotificationManager;
    /**
     * Filled by handleDataMessage from the payload. The empty-string defaults let
     * displayNotification call equalsIgnoreCase and Html.fromHtml on them without a null check
     * when a payload omits them.
     */
    public String title = "", keyword = "", buzz_id = "", click_action = "", type = "", text = "";
    /**
     * Default sent to PostDetailActivity when the payload has no view_type.
     */
    public String view_type = "buzz";
    public String group_id = "", pending_friend_requests_count = "", url = "";
    /**
     * Zero means "not given"; the message branch only adds user_id when it is non-zero.
     */
    public int user_id = 0, comment_id = 0, reply_id = 0, boost_id = 0;
    ReBuzzOpenHelper reBuzzOpenHelper;
    ReBuzzPrefereance reBuzzPrefereance;
    Context mContext;
    private DataManager dataManager;
    /**
     * Most recently parsed payload; it is replaced on every data message.
     */
    NotificationData notificationData;
    /**
     * Set to the app_name string in onCreate and used as the visible channel name. On Android O
     * and later, the channel id actually used is the per-kind notification id.
     */
    private String NOTIFICATION_CHANNEL = "";

    /**
     * Local in-process broadcaster used only to hand refreshed tokens to listeners inside the app.
     */
    private LocalBroadcastManager broadcaster;


    /**
     * Runs before any callback, so mContext, broadcaster and NOTIFICATION_CHANNEL are ready for
     * onMessageReceived, onNewToken and displayNotification.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        broadcaster = LocalBroadcastManager.getInstance(this);
        mContext = getApplicationContext();
        NOTIFICATION_CHANNEL = getResources().getString(R.string.app_name);
    }

    /**
     * Acts only on messages with a data payload; notification-only messages are just logged.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            // Any exception while parsing or dispatching is logged and the message is dropped
            // without showing anything.
            try {
                // The three singletons are refetched per message so that loadPrefrenceDataCall,
                // syncStatuses and insertSignatureData, which read these fields, see them set.
                dataManager = DataManager.getInstance(mContext);
                reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
                reBuzzOpenHelper = ReBuzzOpenHelper.sharedInstance(mContext);

                // The payload map is converted to a JSONObject, then to a string, then read back
                // through a lenient JsonReader so that Gson can bind it to NotificationData.
                // Lenient mode lets the reader accept relaxed JSON syntax instead of failing.
                final Gson gson = new Gson();
                final JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                final JsonReader jsonReader = new JsonReader(new StringReader(jsonObject.toString()));
                jsonReader.setLenient(true);
                notificationData = gson.fromJson(jsonReader, NotificationData.class);
                // click_action is null-checked first because a payload without it goes to the
                // notification branch.
                if (notificationData.click_action != null && notificationData.click_action.equalsIgnoreCase("reload_app"))
                {
                    // Silent refresh: no notification is built and the badge count is not changed.
                    loadPrefrenceDataCall();
                }
                else if (notificationData.click_action != null && notificationData.click_action.equalsIgnoreCase("reload_sync_statuses"))
                {
                    // Also silent; syncStatuses does its own login and token checks.
                    syncStatuses();
                }
                else
                {
                    // The badge counter goes up before handleDataMessage runs, so it counts the
                    // message even if building the notification later fails inside
                    // handleDataMessage's own catch.
                    Utility.notfication_badge_count++;
                    handleDataMessage(notificationData);
                }
            } catch (Exception e) {
                Log.e(TAG, "onMessageReceived: Exception " + e.getMessage());
                e.printStackTrace();
            }
        }
        else if (remoteMessage.getNotification() != null)
        {
            // Only logged; no notification is built here for such messages.
            Utility.myLog(TAG, "Message Notification Body : " + remoteMessage.getNotification().getBody());
        }
    }


    /**
     * Builds and posts the notification from the fields handleDataMessage has just set. title,
     * text and click_action must be non-null, which their empty-string defaults guarantee.
     */
    private void displayNotification(Bundle dataBundle) {
        PendingIntent contentIntent = null;
        Intent intent = null;
        // isInBackground holds what Utility.isAppIsInBackground returns. When it is true, every action
        // except URL opens SplashActivity with the whole data bundle. When it is false, the action
        // picks the target activity directly.
        boolean isInBackground = Utility.isAppIsInBackground(mContext);
        if (isInBackground)
        {
            // Every action other than URL opens SplashActivity carrying the whole bundle, so
            // SplashActivity has to route the user from extras such as click_action and buzz_id.
            if (!click_action.equalsIgnoreCase("URL"))
            {
                intent = new Intent(MyFirebaseMessagingService.this, SplashActivity.class);
                intent.putExtras(dataBundle);
            }
            else if (click_action.equalsIgnoreCase("URL"))
            {
                String myAppPackageName = getPackageName();
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + myAppPackageName));
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + myAppPackageName));
                }

            }

            // The intent is started outside any activity task, so it is launched in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code is the notification id, so with FLAG_UPDATE_CURRENT only
            // notifications of the same kind share one PendingIntent when their intents match in
            // action, data and component. Extras are not part of that match, so a newer
            // notification of that kind rewrites the extras. FLAG_ONE_SHOT lets it fire once.
            contentIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, getNotificationId(click_action), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else {
            // Foreground routing handles seven actions: URL, user_profile, message, group_chat,
            // buzz_detail, reboost and wallet. Any other value leaves intent null, and the
            // fallback after this block is used.
            if (click_action.equalsIgnoreCase("URL"))
            {
                String myAppPackageName = getPackageName();
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + myAppPackageName));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + myAppPackageName));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }else if (click_action.equalsIgnoreCase("user_profile")) {
                intent = new Intent(mContext, ProfileActivity.class);
                // Sent here as an int extra, while the message branch below sends user_id as a
                // String. Each receiving activity has to read it with the matching type.
                intent.putExtra("user_id", user_id);
            } else if (click_action.equalsIgnoreCase("message")) {
                intent = new Intent(mContext, MessageActivity.class);
                // A user_id of 0 means the payload did not include one, so the extra is left out.
                if (user_id != 0) {
                    intent.putExtra("user_id", "" + user_id);
                }
            } else if (click_action.equalsIgnoreCase("group_chat")) {
                intent = new Intent(mContext, MessageActivity.class);
                // group_id is only added when the payload supplied a non-empty value.
                if (group_id != null && !group_id.equalsIgnoreCase("")) {
                    intent.putExtra("group_id", group_id);
                }
            } else if (click_action.equalsIgnoreCase("buzz_detail")) {
                intent = new Intent(mContext, PostDetailActivity.class);
                // Post id, reply id, comment id and view type tell PostDetailActivity which post
                // to show and which item inside it to focus.
                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, buzz_id);
                intent.putExtra(PostDetailActivity.POST_DETAIl_REPLY_ID, reply_id);
                intent.putExtra(PostDetailActivity.POST_DETAIl_COMMENT_ID, comment_id);
                intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, view_type);

            }
            else if (click_action.equalsIgnoreCase("reboost"))
            {
                intent = new Intent(mContext, PostDetailActivity.class);
                intent.putExtra(PostDetailActivity.POST_DETAIl_ID, buzz_id);
                // Reboost taps carry the boost id instead of the comment and reply ids.
                intent.putExtra(PostDetailActivity.POST_DETAIl_BOOST_ID, boost_id);
                intent.putExtra(PostDetailActivity.POST_DETAIl_TYPE, view_type);
                intent.putExtra("from","notification");
            } else if (click_action.equalsIgnoreCase("wallet"))
            {
                intent = new Intent(mContext, WalletActivity.class);
            }
            // intent stays null for unrecognised actions, and then no PendingIntent is built in
            // this branch.
            if (intent != null) {
                // setFlags replaces any flags already set, including those on the URL intent,
                // which leaves FLAG_ACTIVITY_NEW_TASK as the only flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from", "Notification");
                contentIntent = PendingIntent.getActivity(this, getNotificationId(click_action), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        // The same id is used for notify, for the channel on O and later, and for the
        // PendingIntent request code above.
        int notificationId = getNotificationId(click_action);


        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) MyFirebaseMessagingService.this.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder notificationBuilder = null;

        // From Android O onward, a notification must belong to a channel. The channel is
        // (re)created on every call with the per-kind id. Creating a channel whose id already
        // exists leaves its sound, vibration and importance as they were first set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e(TAG, "displayNotification: Notification channel ");
            createChannels(NOTIFICATION_CHANNEL, "" + notificationId);
            // The channel passed to the constructor is replaced by setChannelId further down, so
            // the notification goes to the channel whose id is the notification id, for example
            // "1007" for message. Title and text are parsed as HTML. The expanded BigTextStyle
            // receives the raw text string.
            notificationBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL)
                    .setColor(Color.parseColor("#2a2b2c"))
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT))
                    .setContentText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setAutoCancel(true)
                    .setChannelId("" + notificationId)
                    .setSound(Utility.getNotificaitonRingtone())
                    .setLights(Color.parseColor("#2a2b2c"), 0, 3000)
                    .setVibrate(array_vibrate);
        } else {
            // Pre-O path: there are no channels, so sound, lights and vibration are set on the
            // notification itself, and the single-argument Html.fromHtml is used.
            notificationBuilder = new NotificationCompat.Builder(mContext)
                    .setColor(Color.parseColor("#2a2b2c"))
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(Html.fromHtml(title))
                    .setContentText(Html.fromHtml(text))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setAutoCancel(true)
                    .setSound(Utility.getNotificaitonRingtone())
                    .setLights(Color.parseColor("#2a2b2c"), 0, 3000)
                    .setVibrate(array_vibrate);
        }
        // Every notification gets a content intent. When none was built, an empty Intent with
        // request code 0 is attached instead.
        if (contentIntent != null) {
            notificationBuilder.setContentIntent(contentIntent);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(contentIntent);
        }
        // Posting under the per-kind id replaces any notification of the same kind that is still
        // showing.
        mNotificationManager.notify(notificationId, notificationBuilder.build());

    }

    /**
     * Above Lollipop (API 22 and later, because the comparison is strict) the dedicated
     * notification_icon_1 drawable is used; API 21 and older get the launcher icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.notification_icon_1 : R.mipmap.ic_launcher;
    }

    /**
     * Matching ignores case. "URL", the empty string and any unknown action all map to
     * DEFAULT_NOTI (1001). The argument must be non-null.
     */
    private int getNotificationId(String click_action) {
        int notificationId;
        if (click_action.equalsIgnoreCase("buzz_detail")) {
            notificationId = BUZZ_DETAIL;
        } else if (click_action.equalsIgnoreCase("user_profile")) {
            notificationId = PROFILE_NOTI;
        } else if (click_action.equalsIgnoreCase("wallet")) {
            notificationId = WALLET_NOTI;
        } else if (click_action.equalsIgnoreCase("reboost"))
        {
            notificationId = WALLET_BOOST;
        } else if (click_action.equalsIgnoreCase("group_chat")) {
            notificationId = GROUP_CHAT;
        } else if (click_action.equalsIgnoreCase("message")) {
            notificationId = MESSAGE;
        } else {
            notificationId = DEFAULT_NOTI;
        }

        return notificationId;
    }

    /**
     * Whole seconds since the epoch, with the millisecond remainder dropped by integer division.
     * For example, 5,999 ms gives 5. syncStatuses uses it as the timestamp for inserted posts.
     */
    final Long getUnixTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }


    /**
     * Copies the payload into the instance fields and a Bundle, then calls displayNotification.
     * Fields are only overwritten when present in the payload.
     */
    private void handleDataMessage(NotificationData notificationData) {
        Log.e(TAG, "handleDataMessage: " + (new Gson().toJson(notificationData)));
        try {
            Bundle dataBundle = new Bundle();
            // Marks the bundle so that SplashActivity can tell it was launched from a
            // notification.
            dataBundle.putString("from", "Notification");
            if (notificationData.getTitle() != null) {
                // The single-argument URLDecoder.decode turns "+" into a space and %XX escapes
                // into characters using the platform default charset. For example, "Hi%21+there"
                // becomes "Hi! there". A malformed escape throws, which the catch below handles.
                title = URLDecoder.decode(notificationData.getTitle());
            }


            if (notificationData.getDescription() != null) {
                text = URLDecoder.decode(notificationData.getDescription());
            }

            if (notificationData.getClick_action() != null) {
                // Kept case as received; every comparison later uses equalsIgnoreCase.
                click_action = notificationData.getClick_action();
                dataBundle.putString("click_action", click_action);
            }
            if (notificationData.getUrl() != null) {
                url = notificationData.getUrl();
            }
            if (notificationData.getGroup_id() != null) {
                group_id = notificationData.getGroup_id();
                dataBundle.putString("group_id", group_id);
            }
            if (notificationData.getUser_id() != null) {
                // A non-numeric value such as "" makes parseInt throw. The catch below then stops
                // the method, so no notification is shown.
                user_id = Integer.parseInt(notificationData.getUser_id());
                dataBundle.putString("user_id", "" + user_id);
            }

            if (notificationData.getView_type() != null) {
                view_type = notificationData.getView_type();
                dataBundle.putString("view_type", view_type);
            }
            // comment_id, reply_id and boost_id are only read when buzz_id is present. They go
            // into the bundle as strings, and buzz_id is stored under both POST_DETAIl_ID and
            // "buzz_id".
            if (notificationData.getBuzz_id() != null) {
                buzz_id = notificationData.getBuzz_id();
                comment_id = notificationData.getComment_id();
                reply_id = notificationData.getReply_id();
                boost_id = notificationData.getBoost_id();
                dataBundle.putString(PostDetailActivity.POST_DETAIl_ID, buzz_id);
                dataBundle.putString("buzz_id", buzz_id);
                dataBundle.putString("comment_id", "" + comment_id);
                dataBundle.putString("reply_id", "" + reply_id);
                dataBundle.putString("boost_id", "" + boost_id);
            }

            // Only reached when every step above succeeded.
            displayNotification(dataBundle);
        } catch (Exception e) {
            // Any failure above ends here, and no notification is posted for this message.
            e.printStackTrace();
            Log.e(TAG, "handleDataMessage: exception " + e.getMessage());
        }
    }


    /**
     * Called when Firebase issues a new registration token for this install.
     */
    @Override
    public void onNewToken(String s) {
        Utility.myLog(TAG, " Refreshed token : " + s);
        sendRegistrationToServer(s);
    }

    /**
     * Writes a signature row only when none exists yet for this (typeId, type) pair, so a repeated
     * sync record is not stored twice. It is called from the background loop in syncStatuses.
     */
    final void insertSignatureData(int userId, String userName, String type, int typeId, String signature, String permlink, String parentPermlink, String parentAuthor,
                                   String description, String parentType, int parent_type_id, String postTitle) {
        boolean isExit = reBuzzOpenHelper.isSignatureExists(typeId, type);
        if (!isExit) {
            long timeStamp = Utility.getUnixTimeStampDefault();
            reBuzzOpenHelper.insertSignatureData(userId, userName, type, typeId, signature, permlink, parentPermlink, parentAuthor,
                    description, parentType, parent_type_id, postTitle, "" + timeStamp);
        }
    }

    /**
     * Asynchronously fetches server settings and copies them into preferences. Most numeric and
     * optional fields are only written when non-null or non-zero, which keeps the previous value
     * otherwise. The alert and invite_friend keys are always written, set to "" when absent.
     */
    private void loadPrefrenceDataCall() {
        dataManager.loadPreferenceCall(new CallbackConfirmation() {
            @Override
            public void onSuccess(final Main response) {
                // The constant is compared first, so a null status simply fails the check.
                if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
                    final Data data = response.getData();
                    if (data != null) {
                        if (data.getSalt() != null) {
                            reBuzzPrefereance.setStringValue("salt", data.getSalt());
                        }
                        if (data.getSign() != null) {
                            reBuzzPrefereance.setStringValue("sign", data.getSign());
                        }

                        // Always written, whatever the server sent.
                        reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.KEY_SELF_VOTE_ONBUZZ, data.isSelf_vote_onbuzz());

                        // A value of 0 is treated as "not sent" and keeps the stored value.
                        if (data.getAndroidVersionCode() != 0) {
                            reBuzzPrefereance.setIntValue("android_version_code", data.getAndroidVersionCode());
                        }
                        if (data.getPromotionalAds() != 0)
                            reBuzzPrefereance.setIntValue("promotional_ads", data.getPromotionalAds());

                        // Unlike the invite fields below, this check tests only for the empty
                        // string.
                        if (!"".equals(data.getSupportEmail())) {
                            reBuzzPrefereance.setStringValue("support_email", data.getSupportEmail());
                        }
                        if (!"".equals(data.getMasterPasswordText())) {
                            reBuzzPrefereance.setStringValue("master_password_text", data.getMasterPasswordText());
                        }
                        // List fields are stored as Gson JSON strings, and only when they are
                        // non-empty.
                        if (data.getFlags() != null && data.getFlags().size() > 0) {
                            String jsonFlag = new Gson().toJson(data.getFlags());
                            reBuzzPrefereance.setStringValue("flags", jsonFlag);
                        }
                        // The stored alert is cleared when the response has no popup, so an old
                        // popup is not shown again.
                        if (data.getPopup() != null) {
                            reBuzzPrefereance.setStringValue("alert", (new Gson().toJson(data.getPopup())));
                        } else {
                            reBuzzPrefereance.setStringValue("alert", "");
                        }

                        if (data.getInviteFriend() != null && !"".equals(data.getInviteFriend())) {
                            reBuzzPrefereance.setStringValue("invite_friend", data.getInviteFriend());
                        } else {
                            reBuzzPrefereance.setStringValue("invite_friend", "");
                        }

                        if (data.getInviteFriendLink() != null && !"".equals(data.getInviteFriendLink())) {
                            reBuzzPrefereance.setStringValue("invite_friend_link", data.getInviteFriendLink());
                        } else {
                            reBuzzPrefereance.setStringValue("invite_friend_link", "");
                        }
                        if (data.getInviteFriendTitle() != null && !"".equals(data.getInviteFriendTitle())) {
                            reBuzzPrefereance.setStringValue("invite_friend_title", data.getInviteFriendTitle());
                        } else {
                            reBuzzPrefereance.setStringValue("invite_friend_title", "");
                        }
                        if (data.getInviteFriendDescription() != null && !"".equals(data.getInviteFriendDescription())) {
                            reBuzzPrefereance.setStringValue("invite_friend_desc", data.getInviteFriendDescription());
                        } else {
                            reBuzzPrefereance.setStringValue("invite_friend_desc", "");
                        }

                        // The null check must come first: comparing a null Integer with 0 would
                        // unbox it and throw.
                        if (data.getBc_rebuzz_comment_duration() != null && data.getBc_rebuzz_comment_duration() != 0) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_REBUZZ_DURATION, data.getBc_rebuzz_comment_duration());
                        }
                        // These per-type local transaction flags are read back by syncStatuses.
                        // There, 1 means a record is inserted straight into its table, and
                        // anything else sends it to the signature table.
                        if (data.getBc_rebuzz_comment_sign_json_log() != null) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.bc_rebuzz_sign_json_log, data.getBc_rebuzz_comment_sign_json_log());
                        }
                        if (data.getBc_rebuzz_comment_local_transaction() != null) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_LOCAL_REBUZZ_TRANSACTION, data.getBc_rebuzz_comment_local_transaction());
                        }
                        if (data.getMinimum_transfer_value() != null) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.minimum_transfer_value, data.getMinimum_transfer_value());
                        }
                        if (data.getBcVoteDuaration() != null && data.getBcVoteDuaration() != 0) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_VOTE_DURATION, data.getBcVoteDuaration());
                        }
                        if (data.getBcReviewDuration() != null && data.getBcReviewDuration() != 0) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_REVIEW_DURATION, data.getBcReviewDuration());
                        }

                        if (data.getReward_buzz_balance() != null && !data.getReward_buzz_balance().equals("")) {
                            reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_REWARD, data.getReward_buzz_balance());
                        }

                        if (data.getBcReplyDuration() != null && data.getBcReplyDuration() != 0) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_REPLY_DURATION, data.getBcReplyDuration());
                        }
                        if (data.getBcCommentDuration() != null && data.getBcCommentDuration() != 0) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_COMMENT_DURATION, data.getBcCommentDuration());
                        }
                        if (data.getBcSyncDuration() != null && data.getBcSyncDuration() != 0) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_SYNC_DURATION, data.getBcSyncDuration());
                        }
                        if (data.getSignatureExpireTime() != null) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_SIGNATURE_EXPIRATION_TIME, data.getSignatureExpireTime());
                        }
                        if (data.getBcReviewLocalTransaction() != null) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_LOCAL_REVIEW_TRANSACTION, data.getBcReviewLocalTransaction());
                        }
                        if (data.getBc_review_sign_json_log() != null) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.bc_review_sign_json_log, data.getBc_review_sign_json_log());
                        }

                        if (data.getBcCommentLocalTransaction() != null) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_LOCAL_COMMENT_TRANSACTION, data.getBcCommentLocalTransaction());
                        }
                        if (data.getBc_comment_sign_json_log() != null) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.bc_comment_sign_json_log, data.getBc_comment_sign_json_log());
                        }
                        if (data.getBcReplyLocalTransaction() != null) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_LOCAL_REPLY_TRANSACTION, data.getBcReplyLocalTransaction());
                        }
                        if (data.getBc_reply_sign_json_log() != null) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.bc_reply_sign_json_log, data.getBc_reply_sign_json_log());
                        }
                        if (data.getBcVoteLocalTransaction() != null) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_LOCAL_VOTE_TRANSACTION, data.getBcVoteLocalTransaction());
                        }
                        if (data.getBc_vote_sign_json_log() != null) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.bc_vote_sign_json_log, data.getBc_vote_sign_json_log());
                        }

                        if (data.getBc_sync_try() != null && data.getBc_sync_try() != 0) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.PREF_BC_SYNC_TRY, data.getBc_sync_try());
                        }
                        if (data.getEdit_post_time() != null && data.getEdit_post_time() != 0) {
                            reBuzzPrefereance.setIntValue(reBuzzPrefereance.EDIT_POST_TIME, data.getEdit_post_time());
                        }
                        if (data.getClientLibUri() != null && data.getClientLibUri().size() > 0) {
                            reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_CLIENT_LIB_URI, (new Gson().toJson(data.getClientLibUri())));
                        }
                        if (data.getAllowedExchanges() != null && data.getAllowedExchanges().size() > 0) {
                            reBuzzPrefereance.setStringValue(reBuzzPrefereance.PREF_ALLOWED_EXCHANGES, (new Gson().toJson(data.getAllowedExchanges())));
                        }

                        // Each notification toggle is copied only when the server sent a
                        // notification status block.
                        NotificationStatus notificationStatus = data.getNotificationStatus();
                        if (notificationStatus != null) {
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_BUZZ_RECEIVED, notificationStatus.isBuzzRecveived());
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_REPLIES_COMMENT_TO_CONTENT, notificationStatus.getReplyCommentToContent());
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_REFERRAL_LINK_USED, notificationStatus.getReferralLinkUsed());
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_FRIEND_REQUEST, notificationStatus.getFriendRequest());
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_VOTE_ON_CONTENT, notificationStatus.getVoteOnContent());
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_BRAVO_BLAST_CODE, notificationStatus.isBuzzBlastCode());
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_UNCLAIMED_REWARD_BALANCE, notificationStatus.getUnclaimedRewardsBalance());
                            reBuzzPrefereance.setBooleanValue(reBuzzPrefereance.NOTI_TAGGED_CONTENT, notificationStatus.isTaggedContent());
                        }
                    }
                }
            }

            // Errors are ignored, so all previously stored preferences stay as they were.
            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Stores the token under "fcm_id" and broadcasts it under the local action "FireBaseData", so
     * any in-app receiver registered for that action gets the "token" extra.
     */
    private void sendRegistrationToServer(String refreshedToken) {
        // Fetched here because onNewToken can arrive before any data message has set this field.
        reBuzzPrefereance = ReBuzzPrefereance.getInstance(mContext);
        reBuzzPrefereance.setStringValue("fcm_id", refreshedToken);
        Intent intent = new Intent("FireBaseData");
        intent.putExtra("token", refreshedToken);
        broadcaster.sendBroadcast(intent);
    }


    /**
     * Fetches sync records from the server and writes them to the local database. It relies on
     * reBuzzPrefereance and reBuzzOpenHelper having been set by onMessageReceived.
     */
    private void syncStatuses() {
        // Nothing is requested for a logged-out user.
        if (!Utility.isLoggedIn(mContext)) {
            return;
        }

        MyRetroClass myRetroClass = new MyRetroClass(mContext);
        ApiClass apiClass = myRetroClass.getRetroObj().create(ApiClass.class);
        final String sign = reBuzzPrefereance.getStringValue("sign", "");
        final String salt = reBuzzPrefereance.getStringValue("salt", "");
        final String loginToken = reBuzzPrefereance.getStringValue("login_token", "");
        // The first sync, with no stored date, starts from Utility.getNotificationDate().
        String syncStatusDate = reBuzzPrefereance.getStringValue("sync_status_date", Utility.getNotificationDate());
        // The request needs a login token; without one, the method quietly does nothing.
        if (loginToken != null && !loginToken.equals("")) {
            // Each flag defaults to 1 when loadPrefrenceDataCall has never stored it.
            final int reviewTransaction = reBuzzPrefereance.getIntValue(reBuzzPrefereance.PREF_BC_LOCAL_REVIEW_TRANSACTION, 1);
            final int commentTransaction = reBuzzPrefereance.getIntValue(reBuzzPrefereance.PREF_BC_LOCAL_COMMENT_TRANSACTION, 1);
            final int replyTransaction = reBuzzPrefereance.getIntValue(reBuzzPrefereance.PREF_BC_LOCAL_REPLY_TRANSACTION, 1);
            final int voteTransaction = reBuzzPrefereance.getIntValue(reBuzzPrefereance.PREF_BC_LOCAL_VOTE_TRANSACTION, 1);
            final int rebuzzTransaction = reBuzzPrefereance.getIntValue(reBuzzPrefereance.PREF_BC_LOCAL_REBUZZ_TRANSACTION, 1);
            // The last argument is "1" if any of the review, comment, reply or vote flags is 1,
            // and "0" only when all four are not 1. The rebuzz flag is not part of this check. For
            // example, review=0, comment=0, reply=0 and vote=1 gives "1".
            Call<Main> syncStatusCall = apiClass.syncStatuses(sign, salt, loginToken, "0", syncStatusDate, (reviewTransaction == 1 || commentTransaction == 1 || replyTransaction == 1 || voteTransaction == 1) ? "1" : "0");
            syncStatusCall.enqueue(new Callback<Main>() {
                @Override
                public void onResponse(Call<Main> call, Response<Main> response) {
                    // body() is null for unsuccessful HTTP responses, which the check below
                    // covers.
                    Main data = response.body();
                    if (data != null && data.getStatus() != null && data.getStatus().equalsIgnoreCase("OK")) {
                        // The server's sync date, or the current notification date when it sends
                        // none, becomes the starting point of the next sync request.
                        String sync_date = data.getSyncDate() != null ? data.getSyncDate() : Utility.getNotificationDate();
                        reBuzzPrefereance.setStringValue("sync_status_date", sync_date);
                        if (data.getSyncData() != null && data.getSyncData().size() > 0) {
                            // The database writes run on a background thread. The alarm is only
                            // started when at least one record came back.
                            new AsyncTask() {
                                @Override
                                protected Object doInBackground(Object[] params) {
                                    // Each record is dispatched on its type: buzz, comment, reply,
                                    // vote or rebuzz. Other types are skipped.
                                    for (final SyncDatum syncDatum : data.getSyncData()) {
                                        // The current user's id and name are stored with every
                                        // inserted row.
                                        final int userId = reBuzzPrefereance.getIntValue("user_id", 0);
                                        final String userName = reBuzzPrefereance.getStringValue(reBuzzPrefereance.PREF_PROFILE_NAME, "");
                                        final String type = syncDatum.getType();
                                        final int typeId = syncDatum.getTypeId();
                                        final String p_permlink = syncDatum.getPermlink();
                                        final String parentPermlink = syncDatum.getParentPermlink();
                                        final String parentAuthor = syncDatum.getParentAuthor();
                                        // Each content string is filled only for its own type and
                                        // is "" otherwise. The empty checks below therefore skip a
                                        // record whose content field is blank.
                                        String desc = (type.equalsIgnoreCase("buzz") ? syncDatum.getReview() : "");
                                        String title = (type.equalsIgnoreCase("buzz") ? syncDatum.getParent_title() : "");
                                        String description = (type.equalsIgnoreCase("comment") ? syncDatum.getComment() : "");
                                        String replyData = (type.equalsIgnoreCase("reply") ? syncDatum.getReply() : "");
                                        String rebuzz = (type.equalsIgnoreCase("rebuzz") ? syncDatum.getRebuzz() : "");

                                        final String parentType = syncDatum.getParentType();
                                        final int parent_type_id = syncDatum.getParentTypeId();
                                        if (type.equalsIgnoreCase("buzz") && !desc.equals("")) {
                                            // With the review flag at 1, the buzz goes straight
                                            // into the posts table; otherwise it goes into the
                                            // signature table unless a row for it is already
                                            // there.
                                            if (reviewTransaction == 1) {
                                                reBuzzOpenHelper.insertPost(typeId, userId, "", 0, 0,
                                                        userName, Utility.decodeRawUrl(desc), p_permlink, userName, 0, 0, "" + getUnixTimeStamp(), title);
                                            } else {
                                                insertSignatureData(userId, userName, type, typeId, "", p_permlink, parentPermlink, parentAuthor,
                                                        Utility.decodeRawUrl(desc), parentType, parent_type_id, title);
                                            }
                                        } else if (type.equalsIgnoreCase("comment") && !description.equals("")) {
                                            if (commentTransaction == 1) {
                                                reBuzzOpenHelper.insertPostComment(parent_type_id, typeId, Utility.decodeRawUrl(description), userId,
                                                        userName, 0, 0, "", p_permlink, parentPermlink, parentAuthor, 0, 0, "" + Utility.getUnixTimeStampDefault());
                                            } else {
                                                insertSignatureData(userId, userName, type, typeId, "", p_permlink, parentPermlink, parentAuthor,
                                                        Utility.decodeRawUrl(description), parentType, parent_type_id, title);
                                            }
                                        } else if (type.equalsIgnoreCase("reply") && !replyData.equals("")) {
                                            if (replyTransaction == 1) {
                                                reBuzzOpenHelper.insertReply(parent_type_id, typeId, Utility.decodeRawUrl(replyData),
                                                        userId, userName, "", 0, 0, parentPermlink, p_permlink, parentAuthor, 0, 0, "" + Utility.getUnixTimeStampDefault());
                                            } else {
                                                insertSignatureData(userId, userName, type, typeId, "", p_permlink, parentPermlink, parentAuthor,
                                                        Utility.decodeRawUrl(replyData), parentType, parent_type_id, title);
                                            }
                                        } else if (type.equalsIgnoreCase("vote")) {
                                            if (voteTransaction == 1) {
                                                reBuzzOpenHelper.insertVote(userId, typeId, parentType, parent_type_id, 1, 0, userName, "", 0,
                                                        parentPermlink, parentAuthor, 0, 0);
                                            } else {
                                                insertSignatureData(userId, userName, type, typeId, "", p_permlink, parentPermlink, parentAuthor,
                                                        desc, parentType, parent_type_id, title);
                                            }
                                        } else if (type.equalsIgnoreCase("rebuzz") && !rebuzz.equals("")) {
                                            if (rebuzzTransaction == 1) {
                                                // typeId is passed in two argument positions of
                                                // insertRebuzzPost.
                                                reBuzzOpenHelper.insertRebuzzPost(userId, userName, type, typeId, typeId, Utility.decodeRawUrl(rebuzz), "", 0, p_permlink, parentPermlink, parentAuthor, 0, 0);
                                            } else {
                                                insertSignatureData(userId, userName, type, typeId, "", p_permlink, parentPermlink, parentAuthor,
                                                        Utility.decodeRawUrl(rebuzz), parentType, parent_type_id, title);
                                            }
                                        }
                                    }

                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    super.onPostExecute(o);
                                    Log.e(TAG, "onPostExecute: alarm start ");
                                    new ClientLibStarter().setAlarm(mContext);
                                }
                            }.execute();
                        }
                    }

                }

                @Override
                public void onFailure(Call<Main> call, Throwable e) {
                    Utility.uploadErrLog(mContext, e.getMessage(), "sync-status (silent notification) (connection) " + Utility.isConnectedToInternet(mContext), "api");
                }
            });
        }
    }


    /**
     * Creates a high-importance channel with lights, vibration, a badge, public lock-screen
     * visibility, and the app ringtone played with notification audio attributes. The first
     * parameter is the channel's visible name and the second its id, the reverse of the
     * NotificationChannel constructor's order.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createChannels(String notificationChannelName, String notificationChannelString) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) MyFirebaseMessagingService.this.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        NotificationChannel notificationChannel = new NotificationChannel(notificationChannelString, notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setLightColor(Color.parseColor("#2a2b2c"));
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel.setSound(Utility.getNotificaitonRingtone(), attributes);
        mNotificationManager.createNotificationChannel(notificationChannel);

    }

}
