package app.com.rebuzz.chat;

import static app.com.rebuzz.chat.ChatSteps.chatUid;
import static app.com.rebuzz.chat.ChatSteps.fb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.mvpSettingsActivity.SettingsActivity;
import app.com.rebuzz.fcmservice.StickyService;

/** Presence: {users}/{uid}/status online with a heartbeat, offline on sign-out, double-back exit and task removal. */
@RunWith(AppTestRunner.class)
public class PresenceTest {

    @Before
    public void setUp() {
        ChatSteps.picasso();
    }

    private static Map<String, Object> status(AppRun run, String uid) {
        return fb(run, "users/" + uid + "/status");
    }

    @Test
    public void j118_presenceHeartbeatsAndGoesOfflineOnExitTaskRemovalAndSignOut() {
        AppRun first0 = ChatSteps.newUser("j118pia");
        AppRun run = first0;
        String uid = chatUid(run, "j118pia");
        Map<String, Object> first = status(run, uid);
        assertEquals(true, first.get("isOnline"));
        // two minutes on: the heartbeat writes the status again
        long before = (Long) first.get("timestamp");
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        assertTrue(run.waitFor(() -> (Long) status(run, uid).get("timestamp") > before, 3000));

        // back twice on Home's first tab leaves the app and marks the user offline
        run.close();
        AppRun home = AppRun.start();
        home.waitFor(app.com.rebuzz.activity.HomeActivity.class, 10000);
        home.current().onBackPressed();
        assertTrue(home.waitFor(() -> "Press back again to exit.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000));
        home.current().onBackPressed();
        assertTrue(ChatSteps.until(() -> Boolean.FALSE.equals(status(home, uid).get("isOnline")), 3000)); // no screen is left
        // Home is gone: nothing left to close

        // a new start signs in again (online); removing the task from recents marks the user offline
        AppRun again = AppRun.start();
        again.waitFor(app.com.rebuzz.activity.HomeActivity.class, 10000);
        assertTrue(again.waitFor(() -> Boolean.TRUE.equals(status(again, uid).get("isOnline")), 3000));
        ServiceController<StickyService> service = Robolectric.buildService(StickyService.class).create().startCommand(0, 1);
        service.get().onTaskRemoved(new Intent());
        assertTrue(again.waitFor(() -> Boolean.FALSE.equals(status(again, uid).get("isOnline")), 3000));
        again.close();

        // signing out from Settings marks the user offline
        AppRun last = AppRun.start();
        last.waitFor(app.com.rebuzz.activity.HomeActivity.class, 10000);
        assertTrue(last.waitFor(() -> Boolean.TRUE.equals(status(last, uid).get("isOnline")), 3000));
        last.current().startActivity(new Intent(last.current(), SettingsActivity.class));
        last.waitFor(SettingsActivity.class, 5000);
        last.click("relLogout");
        last.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(last.waitFor(() -> Boolean.FALSE.equals(status(last, uid).get("isOnline")), 5000));
    }
}
