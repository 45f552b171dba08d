/*
 * Tests the notification list, the unread badge on the home screen and the push settings screen
 * against the server reached through AppRun.server(). A test that needs a second person signs that
 * person up through the app, clears the app's preferences and logs the person in as a
 * NotifySteps.Peer on its own device id. The main user then opens home with AppRun. The peer's
 * REST calls (follow, mention, message) create the notifications that the list shows. Results are
 * checked on the extras of the screens opened and on the settings stored by the server.
 */
package app.com.rebuzz.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.ChatActivity;
import app.com.rebuzz.activity.NotificationActivity;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.PushNotificationActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.activity.mvpSettingsActivity.SettingsActivity;
import app.com.rebuzz.utility.ReBuzzPrefereance;

/** The notification list, its unread badge and the push-notification settings. */
@RunWith(AppTestRunner.class)
public class NotificationsTest {

    /** This test's app (each test has its own). */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs a second person up on this device, then wipes the app's data for the next (as a new install). */
    private static NotifySteps.Peer otherPerson(String name) {
        // The sign-up run is closed before the preferences are cleared, so nothing left from that
        // run writes to them afterwards.
        AppRun.signUp(name).close();
        // Clearing the "ReBuzzPrefereance" file means the next AppRun starts without the first
        // person's stored values.
        app().getSharedPreferences("ReBuzzPrefereance", Context.MODE_PRIVATE).edit().clear().commit();
        return NotifySteps.Peer.logIn(name);
    }

    /**
     * Reads SwipeRefreshLayout's private mListener so that a test can call onRefresh directly, as
     * a pull gesture would. This throws NoSuchFieldException if the library renames that field.
     */
    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout swipe) throws Exception {
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(swipe);
    }

    /**
     * Presses back on the current screen and waits up to 5 s until the current screen is an
     * instance of the given class; the wait's result is not asserted here.
     */
    private static void back(AppRun run, Class<?> to) {
        run.current().onBackPressed();
        run.waitFor(() -> to.isInstance(run.current()), 5000);
    }

    /**
     * Resolves the relNotification id by name at run time and taps that view inside the row at the
     * given adapter position.
     */
    private static void tapRow(AppRun run, RecyclerView list, int position) {
        AppRun.tap(run.row(list, position).findViewById(
                app().getResources().getIdentifier("relNotification", "id", app().getPackageName())));
    }

    @Test
    public void j91_notificationListPagesRefreshesAndRoutesTaps() throws Exception {
        NotifySteps.Peer bo = otherPerson("nlistbo");
        AppRun run = AppRun.home("nlistann");
        int ann = AppRun.server().getUserId("nlistann@example.org");
        bo.call("user-follow-unfollow", "user_id", "" + ann, "action", "follow");
        bo.call("publish-buzz", "buzz_text", "Hello @nlistann", "title", "empty");
        // Together with the follow and the mention, these 11 messages make 13 notifications, which
        // is 10 on page one and 3 on page two.
        for (int i = 1; i <= 11; i++) bo.call("send-message", "user_id", "" + ann, "chat_id", "c", "message", "note " + i);

        run.click("img_notification").waitFor(NotificationActivity.class, 5000);
        RecyclerView list = (RecyclerView) run.view("recyclerViewNotification");
        // Newest first, so row 0 is the last message sent.
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() == 10, 5000)); // page 1, newest first
        assertTrue(NotifySteps.rowTexts(list, 0).toString(), NotifySteps.rowTexts(list, 0).get(0).contains("note 11"));
        list.scrollBy(0, 100000);
        // Scrolling far past the end loads the second page, which adds the remaining 3.
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() == 13, 5000)); // page 2
        list.scrollBy(0, 100000);
        // The idle lets any further page request finish before the count is checked again.
        run.idle(500);
        assertEquals(13, list.getAdapter().getItemCount()); // no page 3

        // A refresh reloads only page one, and the wait also requires the spinner to have stopped.
        refreshListener((SwipeRefreshLayout) run.view("swipeRefreshNotification")).onRefresh();
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() == 10
                && !((SwipeRefreshLayout) run.view("swipeRefreshNotification")).isRefreshing(), 5000));
        list.scrollBy(0, 100000);
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() == 13, 5000));

        // In creation order the follow came first, then the mention, then notes 1 to 11. Newest
        // first, notes 11 to 1 fill rows 0 to 10, the mention is row 11 and the follow is row 12.
        tapRow(run, list, 11); // "mentioned you": the buzz
        PostDetailActivity detail = run.waitFor(PostDetailActivity.class, 5000);
        // The detail screen gets the server's buzz id as a string extra.
        assertEquals("" + AppRun.server().getBuzz("Hello @nlistann").get("id"), detail.getIntent().getStringExtra(PostDetailActivity.POST_DETAIl_ID));
        back(run, NotificationActivity.class);
        tapRow(run, list, 12); // "started following you": the follower's profile
        assertEquals(bo.id, run.waitFor(ProfileActivity.class, 5000).getIntent().getIntExtra("user_id", 0));
        back(run, NotificationActivity.class);
        tapRow(run, list, 0); // a message: the chat with its sender
        ChatActivity chat = run.waitFor(ChatActivity.class, 5000);
        assertEquals("" + bo.id, chat.getIntent().getStringExtra("uid"));
    }

    @Test
    public void j92_unreadBadgeCountsNewNotificationsUntilTheListIsOpened() throws Exception {
        NotifySteps.Peer bo = otherPerson("nbadgebo");
        AppRun run = AppRun.home("nbadgeann");
        TextView badge = (TextView) run.view("badge_textView");
        // The badge starts hidden because the new user has no notifications yet.
        assertEquals(View.GONE, badge.getVisibility());
        run.click("img_notification").waitFor(NotificationActivity.class, 5000); // nothing yet: the list says so
        assertTrue(run.waitFor(() -> run.view("txtNoDataFound").getVisibility() == View.VISIBLE, 5000));
        // The app run is closed so that the next AppRun.start is a fresh start that reads the
        // badge again.
        run.close();

        Thread.sleep(1100); // the list was read at a whole second; what follows is newer
        int ann = AppRun.server().getUserId("nbadgeann@example.org");
        bo.call("user-follow-unfollow", "user_id", "" + ann, "action", "follow");
        bo.call("send-message", "user_id", "" + ann, "chat_id", "c", "message", "hi");

        AppRun again = AppRun.start();
        again.waitFor(app.com.rebuzz.activity.HomeActivity.class, 10000);
        TextView badge2 = (TextView) again.view("badge_textView");
        assertTrue(again.waitFor(() -> badge2.getVisibility() == View.VISIBLE, 5000));
        // One follow and one message arrived after the list was last read, so the badge shows 2.
        assertEquals("2", badge2.getText().toString());

        again.click("img_notification").waitFor(NotificationActivity.class, 5000);
        RecyclerView list = (RecyclerView) again.view("recyclerViewNotification");
        // The list holds exactly those two notifications.
        assertTrue(again.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000));
        back(again, app.com.rebuzz.activity.HomeActivity.class);
        // After the list has been opened, returning home hides the badge.
        assertEquals(View.GONE, badge2.getVisibility());
    }

    @Test
    public void j93_pushPreferencesTenTogglesSaveOnTheServer() {
        AppRun run = AppRun.home("nprefs");
        run.click("imgProfileHome").click("imgSetting").waitFor(SettingsActivity.class, 5000);
        run.click("relNotification").waitFor(PushNotificationActivity.class, 5000);
        // The arrays rows, switches and keys run in parallel: the row clicked at index i flips the
        // switch at i and the server key at i.
        String[] rows = {"relBravoReceived", "relVotes", "relReplies", "relUnclaimed", "relFriendRequests", "relReferralLinkUsed",
                "relTaggedContent", "relTaggedMessage", "relTaggedMessageNonFollower", "relTaggedContentNonFollower"};
        String[] switches = {"sbOptInReceived", "sbOptInVotes", "sbOptInReplies", "sbOptInUnclaimed", "sbOptInFriendRequests",
                "sbOptInReferralLinkUsed", "sbOptInTaggedContent", "sbOptInTaggedMessage", "sbOptInTaggedMessageNonFollower",
                "sbOptInTaggedContentNonFollower"};
        String[] keys = {"buzz_received", "vote_on_content", "replies_comments_to_content", "unclaimed_rewards_balance", "friend_request",
                "referral_link_used", "tagged_content", "messages", "messages_from_nonfollowers", "tagged_from_nonfollowers"};
        // Every switch starts on.
        for (String s : switches) assertTrue(s, ((SwitchButton) run.view(s)).isChecked());

        for (int i = 0; i < rows.length; i++) {
            run.click(rows[i]);
            final int n = i;
            // Each click must turn its server key false and leave no dialog open before the switch
            // itself is checked.
            assertTrue(keys[i], run.waitFor(() -> Boolean.FALSE.equals(
                    AppRun.server().getNotificationSettings("nprefs@example.org").get(keys[n])) && run.dialogs().isEmpty(), 5000));
            assertFalse(switches[i], ((SwitchButton) run.view(switches[i])).isChecked());
        }
        Map<String, Boolean> stored = AppRun.server().getNotificationSettings("nprefs@example.org");
        for (String k : keys) assertEquals(k, Boolean.FALSE, stored.get(k));
        // buzz_blast_code has no row on this screen, so it keeps its true value.
        assertEquals(Boolean.TRUE, stored.get("buzz_blast_code")); // not on this screen
        ReBuzzPrefereance p = ReBuzzPrefereance.getInstance(app());
        // The non-follower chat setting is also stored locally. The default of true means a
        // missing value fails this check.
        assertFalse(p.getBooleanValue(p.NOTI_CHAT_NOTIFICATION_NON_FOLLOWER, true));

        run.click("relVotes"); // and on again
        assertTrue(run.waitFor(() -> AppRun.server().getNotificationSettings("nprefs@example.org").get("vote_on_content")
                && run.dialogs().isEmpty(), 5000));
        assertTrue(((SwitchButton) run.view("sbOptInVotes")).isChecked());

        // the screen opened again draws the switches from what was saved
        back(run, SettingsActivity.class);
        // Opening the screen again must draw the votes switch on and the replies switch still off.
        run.click("relNotification").waitFor(PushNotificationActivity.class, 5000);
        assertTrue(((SwitchButton) run.view("sbOptInVotes")).isChecked());
        assertFalse(((SwitchButton) run.view("sbOptInReplies")).isChecked());
    }
}
