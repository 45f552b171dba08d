/*
 * Plays the part of FCM. It creates MyFirebaseMessagingService with Robolectric and calls
 * onNewToken or onMessageReceived with RemoteMessage objects built from Bundles. It then checks
 * what the app stored in its preferences, which notifications the NotificationManager shadow
 * holds, and where the saved intents of those notifications lead when they are started. j115
 * follows start-up from the splash screen to sign-up once a token arrives. j116 goes through the
 * click_action values, first in the foreground and then with no running processes. j117 writes
 * chat entries into Realtime Database nodes and checks the notifications and badge the app makes
 * from them.
 */
package app.com.rebuzz.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.MessageActivity;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.SignupActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.activity.mvpSplashActivity.SplashActivity;
import app.com.rebuzz.fcmservice.MyFirebaseMessagingService;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

/** FCM's part, played as FCM plays it: a new token, then data messages handed to the app's messaging service. */
@RunWith(AppTestRunner.class)
public class PushTest {

    /** This test's app (each test has its own). */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A data message as FCM delivers it: a RemoteMessage built from a Bundle of string values. */
    static RemoteMessage message(String... kv) {
        // Pairs up arguments as key and value. The loop needs i + 1 < length, so a trailing key
        // without a value is dropped; for example ("click_action", "URL", "title") puts only one
        // pair.
        Bundle b = new Bundle();
        for (int i = 0; i + 1 < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return new RemoteMessage(b);
    }

    @Test
    public void j115_tokenRefreshStoresFcmIdAndUnblocksSplash() {
        // Starts the app through its launcher intent, as a tap on its icon would.
        AppRun run = AppRun.with(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        run.idle(1500);
        // no token yet: the start waits, and has not asked the server for its session
        assertTrue(run.current() instanceof SplashActivity);
        ReBuzzPrefereance p = ReBuzzPrefereance.getInstance(app());
        // An empty sign shows that the session request has not been made yet.
        assertEquals("", p.getStringValue("sign", ""));

        List<String> heard = new ArrayList<>();
        // Records the token extra of every local "FireBaseData" broadcast, so the test can check
        // that the new token is announced once.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("token"));
            }
        }, new IntentFilter("FireBaseData"));
        // From here on, each check depends on this call having run.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-j115");

        assertEquals("token-j115", p.getStringValue("fcm_id", ""));
        // With a token stored, the splash screen moves on to sign-up.
        run.waitFor(SignupActivity.class, 10000);
        assertEquals(Collections.singletonList("token-j115"), heard);
        assertFalse(p.getStringValue("sign", "").isEmpty());
    }

    @Test
    public void j116_dataMessagesReloadSyncAndNotifyPerClickAction() {
        AppRun run = AppRun.home("fcmdata");
        ReBuzzPrefereance p = ReBuzzPrefereance.getInstance(app());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The badge count is a static global, so it is captured here and compared as a difference.
        int badge = Utility.notfication_badge_count;

        // reload_app: load-preferences again into the preferences, silently
        p.setStringValue("support_email", "");
        fcm.onMessageReceived(message("click_action", "reload_app"));
        assertTrue(run.waitFor(() -> "support@localhost".equals(p.getStringValue("support_email", "")), 5000));
        // reload_sync_statuses: sync-statuses, whose answer dates the next sync
        p.setStringValue("sync_status_date", "");
        fcm.onMessageReceived(message("click_action", "reload_sync_statuses"));
        assertTrue(run.waitFor(() -> !p.getStringValue("sync_status_date", "").isEmpty(), 5000));
        // Both reload messages are silent: no notification is shown and the badge count stays the
        // same.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(badge, Utility.notfication_badge_count);

        // in the foreground, a buzz notification opens the buzz itself
        fcm.onMessageReceived(message("click_action", "buzz_detail", "title", "New+comment", "description", "Bo%20commented",
                "buzz_id", "7", "comment_id", "3", "view_type", "buzz"));
        Notification n = shadowOf(nm).getNotification(MyFirebaseMessagingService.BUZZ_DETAIL);
        assertEquals("New comment", shadowOf(n).getContentTitle().toString());
        assertEquals("Bo commented", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PostDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra(PostDetailActivity.POST_DETAIl_ID));
        // The comment_id arrives as the string "3" and must be passed on as the int extra 3.
        assertEquals(3, open.getIntExtra(PostDetailActivity.POST_DETAIl_COMMENT_ID, 0));
        assertEquals(badge + 1, Utility.notfication_badge_count);
        // a link notification opens the address it carries, followed by the app's package name
        fcm.onMessageReceived(message("click_action", "URL", "title", "Update", "url", "https://store.example/details?id="));
        open = shadowOf(shadowOf(nm).getNotification(MyFirebaseMessagingService.DEFAULT_NOTI).contentIntent).getSavedIntent();
        assertEquals("https://store.example/details?id=" + app().getPackageName(), open.getDataString());

        // in the background, it opens the start with the message, and the start routes to the screen
        run.close();
        // An empty process list makes the app look as if it is not running in the foreground.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        int me = AppRun.server().getUserId("fcmdata@example.org");
        fcm.onMessageReceived(message("click_action", "user_profile", "title", "Someone+followed+you", "user_id", "" + me));
        n = shadowOf(nm).getNotification(MyFirebaseMessagingService.PROFILE_NOTI);
        open = shadowOf(n.contentIntent).getSavedIntent();
        // In this state the notification opens the splash screen, which then routes the user to
        // the profile.
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        AppRun tap = AppRun.with(open);
        ProfileActivity profile = tap.waitFor(ProfileActivity.class, 15000);
        assertEquals(me, profile.getIntent().getIntExtra("user_id", 0));
        assertNull(shadowOf(nm).getNotification(MyFirebaseMessagingService.PROFILE_NOTI)); // the start clears them
        tap.close();
        // a comment's notification, the same way: the buzz opens on its comment
        app.com.rebuzz.detail.Rest author = app.com.rebuzz.detail.Rest.newUser("fcmauthor");
        // A real buzz and comment are created so that the screen opened from the notification can
        // load them.
        int buzz = author.buzz("Pushed buzz"), comment = author.comment(buzz, "Pushed comment");
        fcm.onMessageReceived(message("click_action", "buzz_detail", "title", "New+reply", "buzz_id", "" + buzz,
                "comment_id", "" + comment, "reply_id", "4", "view_type", "buzz"));
        tap = AppRun.with(shadowOf(shadowOf(nm).getNotification(MyFirebaseMessagingService.BUZZ_DETAIL).contentIntent).getSavedIntent());
        // With both a comment id and a reply id in the message, the start opens the comment
        // preview screen and passes both ids on.
        Intent detail = tap.waitFor(app.com.rebuzz.activity.CommentOrReplyPreviewActivity.class, 15000).getIntent();
        assertEquals(comment, detail.getIntExtra("comment_id", 0));
        assertEquals(4, detail.getIntExtra("reply_id", 0));
    }

    @Test
    public void j117_chatMessageGivesLocalNotificationAndSenderBadge() {
        AppRun.signUp("chatbo").close();
        // The preferences are cleared so that chatann signs up next, without chatbo's stored
        // values.
        app().getSharedPreferences("ReBuzzPrefereance", Context.MODE_PRIVATE).edit().clear().commit();
        int bo = AppRun.server().getUserId("chatbo@example.org");
        AppRun run = AppRun.home("chatann");
        // The chat uid is written some time after login, so the test waits for it before reading
        // it.
        run.waitFor(() -> !ReBuzzPrefereance.getInstance(app()).getStringValue(ReBuzzPrefereance.KEY_FIREBASE_CHAT_UID, "").isEmpty(), 5000);
        String annUid = ReBuzzPrefereance.getInstance(app()).getStringValue(ReBuzzPrefereance.KEY_FIREBASE_CHAT_UID, "");
        assertFalse(annUid.isEmpty());
        String[] boUid = new String[1];
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        // Looks up the user node whose uid child equals chatbo's server id; the first key of the
        // answer is taken as chatbo's chat uid.
        db.child(Utility.FCM_USR_TABLE_NAME).orderByChild("uid").equalTo("" + bo).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boUid[0] = ((java.util.Map<?, ?>) snapshot.getValue()).keySet().iterator().next().toString();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        assertTrue(run.waitFor(() -> boUid[0] != null, 3000));

        // Bo's chat screen, on Bo's phone, writes the unread conversation entry under Ann's friends (as AuthUtils.addFriend
        // does) and the notice under Ann's node (as ChatActivity.createNotification does)
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two messages come from the same sender, to show that the badge counts senders rather
        // than messages.
        for (String text : new String[]{"Hi Ann", "Are you there?"}) {
            int before = shadowOf(nm).getAllNotifications().size();
            java.util.Map<String, Object> entry = new java.util.HashMap<>();
            entry.put("message", text);
            entry.put("timestamp", System.currentTimeMillis());
            entry.put("uid", boUid[0]);
            entry.put("hasRead", false);
            entry.put("mediaUrl", "");
            entry.put("msgType", "text");
            entry.put("isAcceptMsg", 1L);
            // Each push() makes a new child key, so every message is its own entry.
            db.child(Utility.FCM_FRND_TABLE_NAME + "/" + annUid).push().setValue(entry);
            java.util.Map<String, Object> notice = new java.util.HashMap<>();
            notice.put("msgText", text);
            notice.put("sender", boUid[0]);
            notice.put("senderName", "chatbo T");
            notice.put("uid", "" + bo);
            notice.put("fcm_chat_uid", "" + bo);
            db.child(Utility.FCM_NOTIFICATION_TABLE_NAME + "/" + annUid).push().setValue(notice);
            // Each round waits for the count to rise above the count taken at the start of that
            // round.
            run.waitFor(() -> shadowOf(nm).getAllNotifications().size() > before, 5000); // the app shows it
        }

        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        assertEquals("Are you there?", shadowOf(shown.get(shown.size() - 1)).getContentText().toString());
        ReBuzzPrefereance p = ReBuzzPrefereance.getInstance(app());
        // Two messages from one sender give a badge of 1.
        assertEquals(1, p.getIntValue(p.KEY_CHAT_NOTIFICATION_COUNT, 0)); // one sender, one badge
        assertTrue(p.getStringValue(p.KEY_HASHMAP_USER, "").contains(boUid[0]));

        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The chat notification opens MessageActivity with the sender's server id.
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("" + bo, open.getStringExtra("user_id"));
        run.close();
        // the inbox opens on the sender's chat
        AppRun tap = AppRun.with(open);
        // Started after the app run is closed, the inbox goes straight to the chat with the
        // sender.
        assertEquals("" + bo, tap.waitFor(app.com.rebuzz.activity.ChatActivity.class, 5000).getIntent().getStringExtra("uid"));
    }
}
