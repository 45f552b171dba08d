/*
 * Tests the path from the app's SQLite queues to the local server's chain. A follow made in the
 * app, or content pulled from the server when Home starts, becomes a row in user_follow, buzz or
 * comment and arms an alarm aimed at ClientLibStarter. Firing that alarm runs the worker, which
 * broadcasts each queued follow, writes its transaction id into follow_bc_id and reports it to the
 * server's sync log. The rule tests pin down how often a refused follow is retried and how a
 * refused report is sent again by a later run. The helpers find views in the profile list, read an
 * account's custom_json history and return query rows as pipe-joined strings.
 */
package app.com.rebuzz.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.HomeActivity;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.detail.Rest;

/** The chain sync: the server's pull into the app's queues, and the worker that broadcasts them. */
@RunWith(AppTestRunner.class)
public class ChainSyncTest {

    @Test
    public void j107_theSyncAlarmBroadcastsQueuedFollowsAndReportsThem() throws Exception {
        String me = WalletSteps.name("fo");
        Rest amy = Rest.newUser(WalletSteps.name("am")), bob = Rest.newUser(WalletSteps.name("bo"));
        AppRun run = AppRun.home(me);
        for (Rest who : new Rest[]{amy, bob}) {
            // Each profile is opened straight from an intent with the user's id, not through
            // search.
            run.current().startActivity(new Intent(run.current(), ProfileActivity.class).putExtra("user_id", who.id));
            run.waitFor(ProfileActivity.class, 5000);
            // The follow view lives inside the profile list, so the wait lasts until the list has
            // bound a shown one and the page shows @name.
            assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("@" + who.name) && profileView(run, R.id.relFollow) != null, 5000));
            AppRun.tap(profileView(run, R.id.relFollow));
            // Following asks for confirmation in a dialog naming the user, and the positive button
            // confirms.
            assertTrue(run.waitFor(() -> !run.dialogs().isEmpty() && run.dialogText().contains(who.name), 5000));
            run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
            run.current().onBackPressed();
            run.waitFor(HomeActivity.class, 5000);
        }
        SQLiteDatabase db = ReBuzzOpenHelper.sharedInstance(run.current()).getReadableDatabase();
        // Each confirmed follow is queued with an empty follow_bc_id and is_follow 1, so with a
        // followed user "am123456" the row reads "am123456||1".
        assertEquals(List.of(amy.name + "||1", bob.name + "||1"), rows(db, "SELECT followername, follow_bc_id, is_follow FROM user_follow ORDER BY id"));
        ShadowAlarmManager.ScheduledAlarm alarm = WalletSteps.alarm(ClientLibStarter.class);
        assertNotNull("following arms the sync alarm", alarm);

        // Sending the alarm's PendingIntent runs the sync just as the alarm firing would.
        alarm.operation.send();
        // Broadcasting goes through the chain node, so this waits up to 10000 ms for both
        // operations.
        assertTrue(run.waitFor(() -> follows(me).size() == 2, 10000));
        assertEquals(List.of("[\"follow\",{\"follower\":\"" + me + "\",\"following\":\"" + amy.name + "\",\"what\":[\"blog\"]}]",
                "[\"follow\",{\"follower\":\"" + me + "\",\"following\":\"" + bob.name + "\",\"what\":[\"blog\"]}]"), follows(me));
        // Once a follow is on the chain its row gets a transaction id, so no row keeps an empty
        // follow_bc_id.
        assertTrue(run.waitFor(() -> rows(db, "SELECT follow_bc_id FROM user_follow WHERE follow_bc_id = ''").isEmpty(), 5000));
        List<String> txs = rows(db, "SELECT follow_bc_id FROM user_follow ORDER BY id");
        assertTrue("the worker reports both to sync-up", run.waitFor(() -> AppRun.server().getSyncLog().stream()
                .filter(l -> l.contains("sync-up @" + me + " follow ")).count() == 2, 5000));
        // Each stored transaction id must end one of the sync-up lines, tying every row to its
        // report.
        for (String tx : txs) assertTrue(tx, AppRun.server().getSyncLog().stream().anyMatch(l -> l.endsWith(" follow " + tx)));
    }

    @Test
    public void j108_homeStartPullsTheUsersUnsyncedContentIntoTheQueues() {
        String me = WalletSteps.name("pu");
        // The account is made through the app and that run closed, so AppRun.start later launches
        // the app anew, straight onto Home.
        AppRun.signUp(me).close();
        Rest web = Rest.logIn(me); // the user's other device
        int first = web.buzz("First from the web"), second = web.buzz("Second from the web");
        int note = web.comment(first, "A note under it");

        AppRun run = AppRun.start();
        run.waitFor(HomeActivity.class, 10000);
        SQLiteDatabase db = ReBuzzOpenHelper.sharedInstance(run.current()).getReadableDatabase();
        // The pull is waited for until the queues hold exactly the two buzzes and the one comment
        // made on the web.
        assertTrue(run.waitFor(() -> rows(db, "SELECT buzz_id FROM buzz").size() == 2 && rows(db, "SELECT comment_id FROM comment").size() == 1, 5000));
        // Each pulled buzz keeps its server id and text, gets the permlink "buzz-<id>", an empty
        // chain id and the user's name, e.g. id 7 gives "7|First from the web|buzz-7||" plus the
        // name.
        assertEquals(List.of(first + "|First from the web|buzz-" + first + "||" + me, second + "|Second from the web|buzz-" + second + "||" + me),
                rows(db, "SELECT buzz_id, buzz_txt, bc_perm_link_review, buzz_bc_id, user_name FROM buzz ORDER BY buzz_id"));
        // The comment gets the permlink "re-<id>", points at its buzz's permlink and ends with an
        // empty comment_bc_id, still waiting for the chain.
        assertEquals(List.of(note + "|" + first + "|A note under it|re-" + note + "|buzz-" + first + "|" + me + "|"),
                rows(db, "SELECT comment_id, buzz_id, comment_text, bc_perm_link_comment, bc_perm_link_review, author, comment_bc_id FROM comment"));
        assertTrue("the pulled rows arm the sync alarm", run.waitFor(() -> WalletSteps.alarm(ClientLibStarter.class) != null, 5000));
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void rules_aFollowTheChainRefusesIsTriedBcSyncTryTimesEachLoggedThenLeft() throws Exception {
        String me = WalletSteps.name("rt");
        AppRun run = AppRun.home(me);
        ReBuzzOpenHelper db = ReBuzzOpenHelper.sharedInstance(run.current());
        // A follow of an account the chain does not know is queued directly, so every broadcast of
        // it fails.
        db.insertFollow(AppRun.server().getUserId(me + "@example.org"), me, 999999, "nobody-here", "", 1, 0, 0, 0);
        java.util.function.Supplier<List<String>> logged = () -> AppRun.server().getSyncLog().stream()
                .filter(l -> l.contains("@" + me + " follow broadcast")).collect(java.util.stream.Collectors.toList());

        WalletSteps.alarm(ClientLibStarter.class).operation.send();
        // A single run makes three attempts and logs each one.
        assertTrue(run.waitFor(() -> logged.get().size() == 3, 10000));
        assertTrue(logged.get().get(0), logged.get().get(0).endsWith("account nobody-here does not exist"));
        // After three failures the row still has no transaction id and its bc_count is 3.
        assertEquals(List.of("|3"), rows(db.getReadableDatabase(), "SELECT follow_bc_id, bc_count FROM user_follow"));

        run.idle(500);
        // A second run after a pause makes no new attempt, since the row has reached the limit.
        WalletSteps.alarm(ClientLibStarter.class).operation.send();
        run.idle(1500);
        assertEquals("bc_sync_try (3) is the limit", 3, logged.get().size());
        assertTrue(follows(me).isEmpty());
    }

    @Test
    public void rules_rowsOfASyncUpTheServerRefusesAreReportedByTheNextRun() throws Exception {
        String me = WalletSteps.name("ru");
        Rest amy = Rest.newUser(WalletSteps.name("am"));
        AppRun run = AppRun.home(me);
        ReBuzzOpenHelper db = ReBuzzOpenHelper.sharedInstance(run.current());
        // A follow of a real account is queued directly, so the next run has one follow to
        // broadcast.
        db.insertFollow(AppRun.server().getUserId(me + "@example.org"), me, amy.id, amy.name, "", 1, 0, 0, 0);
        // The app's own preferences file, named ReBuzzPrefereance and opened in mode 0, is read
        // directly so the session token can be swapped.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ReBuzzPrefereance", 0);
        String token = prefs.getString("login_token", "");
        java.util.function.Supplier<Long> refused = () -> AppRun.server().getSyncLog().stream().filter(l -> l.contains(" sync-up api: ")).count();
        long before = refused.get();

        // the session is gone when the worker reports: the follow goes on the chain, its sync-up is refused
        prefs.edit().putString("login_token", "gone-" + token).commit();
        WalletSteps.alarm(ClientLibStarter.class).operation.send();
        assertTrue(run.waitFor(() -> refused.get() > before, 10000));
        // The real token is put back once the refusal is logged.
        prefs.edit().putString("login_token", token).commit();
        assertEquals(1, follows(me).size());
        String tx = rows(db.getReadableDatabase(), "SELECT follow_bc_id FROM user_follow").get(0);

        // the next run, with the session back and nothing new to broadcast, reports it
        assertTrue(run.waitFor(() -> {
            // The broadcast is sent again on every poll, so the worker keeps running until its
            // report of the earlier transaction appears.
            run.current().sendBroadcast(new Intent(run.current(), ClientLibStarter.class)); // as the alarm does
            return AppRun.server().getSyncLog().stream().anyMatch(l -> l.contains("sync-up @" + me + " follow " + tx));
        }, 10000));
    }

    /** A view of the profile's list (its header row with follow, message...), as it shows on the screen. */
    private static View profileView(AppRun run, int id) {
        // A breadth-first walk from the decor view: inside a shown RecyclerView it looks up the id
        // and returns it only if shown, other groups add their children to the queue, and null
        // means none was found.
        List<View> todo = new ArrayList<>(List.of(run.current().getWindow().getDecorView()));
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (v instanceof RecyclerView && v.isShown()) {
                View found = v.findViewById(id);
                if (found != null && found.isShown()) return found;
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    /** The custom_json follow operations of the account on the chain, oldest first. */
    private static List<String> follows(String name) {
        List<String> out = new ArrayList<>();
        // Only custom_json entries of the account's history are kept, each as the text of its op's
        // json field.
        for (Map<String, Object> e : AppRun.server().getNode().history(name)) {
            if ("custom_json".equals(e.get("type"))) out.add(String.valueOf(((Map<?, ?>) e.get("op")).get("json")));
        }
        return out;
    }

    private static List<String> rows(SQLiteDatabase db, String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder sb = new StringBuilder();
                // Columns are joined with "|" and a null column becomes empty, so values "a", null
                // and "1" give "a||1".
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : "|").append(c.isNull(i) ? "" : c.getString(i));
                out.add(sb.toString());
            }
        }
        return out;
    }
}
