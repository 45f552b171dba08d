package app.com.rebuzz.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.PeopleWhoLikeOrRebuzz;
import app.com.rebuzz.activity.RebuzzWithCommentActivity;
import app.com.rebuzz.activity.SharePostActivity;

/** Jobs J31-J40: the actions on a buzz in the home timeline, as another user's buzz is seen there. */
@RunWith(AppTestRunner.class)
public class BuzzActionsTest {

    /** Pull-to-refresh on the home timeline, as the finger's swipe would end. */
    static final class SwipeRefreshHelper {
        static void refresh(AppRun run) {
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) run.view("swipeRefreshHome");
            try {
                java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                swipe.setRefreshing(true);
                ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            run.waitFor(() -> !swipe.isRefreshing(), 5000);
        }
    }

    private static FeedSteps.Poster bob;

    @Before
    public void newInstall() {
        if (bob == null) bob = FeedSteps.poster(FeedSteps.unique("ab"));
    }

    private static FeedSteps.Poster me() {
        return FeedSteps.me();
    }

    private static JsonObject detail(int buzzId) {
        return me().call("buzzdetail/" + buzzId);
    }

    /** Home for a new viewer, with the item that shows text; returns its list position. */
    private static int open(AppRun run, String text) {
        RecyclerView list = list(run);
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() > 0, 5000));
        int pos = FeedSteps.find(run, list, text);
        assertTrue(text + " not in the timeline", pos >= 0);
        return pos;
    }

    private static RecyclerView list(AppRun run) {
        return (RecyclerView) run.view("homeFragmentRecyclerView");
    }

    private static View item(AppRun run, int pos) {
        return FeedSteps.itemAt(run, list(run), pos);
    }

    private static void more(AppRun run, int pos) {
        AppRun.tap(FeedSteps.in(item(run, pos), "imgDownArrow"));
        run.waitFor(() -> !run.dialogs().isEmpty(), 5000);
    }

    @Test
    public void j31_likeThenUnlikeABuzzInTheTimeline() {
        String text = FeedSteps.unique("like me ");
        int id = bob.post(text);
        AppRun run = AppRun.home(FeedSteps.unique("lk"));
        int pos = open(run, text);
        AppRun.tap(FeedSteps.in(item(run, pos), "llVote"));
        assertTrue(run.waitFor(() -> detail(id).get("user_has_upvoted").getAsInt() == 1, 5000));
        assertTrue(run.waitFor(() -> FeedSteps.in(item(run, pos), "llVote").isEnabled(), 5000));
        assertEquals("1", ((android.widget.TextView) FeedSteps.in(item(run, pos), "txtTotalLikes")).getText().toString());

        AppRun.tap(FeedSteps.in(item(run, pos), "llVote"));
        assertTrue(run.waitFor(() -> detail(id).get("user_has_upvoted").getAsInt() == 0, 5000));
    }

    @Test
    public void j32_rebuzzABuzzFromTheRebuzzDialog() {
        String text = FeedSteps.unique("rebuzz me ");
        int id = bob.post(text);
        AppRun run = AppRun.home(FeedSteps.unique("rb"));
        int pos = open(run, text);
        assertEquals("0", ((android.widget.TextView) FeedSteps.in(item(run, pos), "txtTotalReBuzz")).getText().toString());
        AppRun.tap(FeedSteps.in(item(run, pos), "llRebuzz"));
        run.click("txtRebuzz");
        assertTrue(run.waitFor(() -> detail(id).get("user_has_rebuzzed").getAsInt() == 1, 5000));
        assertEquals(1, detail(id).get("total_rebuzzes").getAsInt());
        assertTrue(run.waitFor(() -> "Rebuzzed.".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("the row's count", "1", ((android.widget.TextView) FeedSteps.in(item(run, pos), "txtTotalReBuzz")).getText().toString());
    }

    @Test
    public void j33_rebuzzWithACommentMentionAndTag() {
        String text = FeedSteps.unique("quote me ");
        bob.post(text);
        AppRun run = AppRun.home(FeedSteps.unique("rc"));
        int pos = open(run, text);
        AppRun.tap(FeedSteps.in(item(run, pos), "llRebuzz"));
        run.click("txtRebuzzWithComment");
        run.waitFor(RebuzzWithCommentActivity.class, 5000);
        assertTrue(run.texts().contains(text));
        String comment = "well said @" + bob.name + " #quotes";
        run.type("edt_comment", comment).click("btn_add_rebuzz");
        assertTrue(run.waitFor(() -> AppRun.server().getBuzzTexts().stream()
                .anyMatch(t -> java.net.URLDecoder.decode(t, java.nio.charset.StandardCharsets.UTF_8).equals(comment)), 5000));
        // the screen confirms with the server's message; Ok closes it, back to the timeline
        assertTrue(run.waitFor(() -> run.dialogText().contains("Rebuzzed."), 5000));
        run.click("txtOk");
        assertTrue(run.waitFor(() -> !(run.current() instanceof RebuzzWithCommentActivity), 5000));
    }

    @Test
    public void j34_voteInAPollThenSeeTheVotersOfAChoice() {
        String text = FeedSteps.unique("pick one ");
        int id = bob.poll(text, "Red", "Blue", "Green");
        AppRun run = AppRun.home(FeedSteps.unique("pv"));
        int pos = open(run, text);
        ViewGroup choices = (ViewGroup) FeedSteps.in(item(run, pos), "poll_linear_layout");
        assertTrue(FeedSteps.textsOf(choices).contains("Blue"));
        clickText(choices, "Blue");
        assertTrue(run.waitFor(() -> votedFor(id) == 2, 5000));

        // on the viewer's own poll, the count under it lists who voted
        String mine = FeedSteps.unique("my poll ");
        int own = me().poll(mine, "Yes", "No");
        bob.call("poll-vote", "buzz_id", String.valueOf(own), "choice_id", "1");
        run.click("imgTopLogo");
        SwipeRefreshHelper.refresh(run);
        int at = open(run, mine);
        ViewGroup ownPoll = (ViewGroup) FeedSteps.in(item(run, at), "poll_linear_layout");
        assertTrue(run.waitFor(() -> ownPoll.getChildCount() > 0, 2000));
        AppRun.tap(ownPoll.getChildAt(ownPoll.getChildCount() - 1));
        run.waitFor(PeopleWhoLikeOrRebuzz.class, 5000);
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains(bob.name), 5000));
    }

    /** The choice the viewer voted for, as the server keeps it (0 = none). */
    private static int votedFor(int buzzId) {
        JsonArray people = me().call("buzz-activity-people/" + buzzId, "type", "choice", "keyword", "2").getAsJsonArray("paginated_data");
        return people != null && people.size() > 0 ? 2 : 0;
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            View clickable = v;
            while (clickable != null && !clickable.hasOnClickListeners())
                clickable = clickable.getParent() instanceof View ? (View) clickable.getParent() : null;
            if (clickable != null) {
                AppRun.tap(clickable);
                return true;
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void j35_saveABuzzFromThePostMenu() {
        String text = FeedSteps.unique("save me ");
        int id = bob.post(text);
        AppRun run = AppRun.home(FeedSteps.unique("sv"));
        int pos = open(run, text);
        more(run, pos);
        run.click("lin_save");
        assertTrue(run.waitFor(() -> "Saved.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        JsonArray saved = me().call("user/" + me().id + "/savebuzzes").getAsJsonArray("paginated_data");
        assertTrue(saved.toString().contains("\"buzz_id\":" + id));
        more(run, pos);
        assertEquals("Unsave", ((android.widget.TextView) run.view("txt_save")).getText().toString());
    }

    @Test
    public void j36_hideABuzzAsAnAdmin() {
        String text = FeedSteps.unique("hide me ");
        int id = bob.post(text);
        String name = FeedSteps.unique("hd");
        AppRun.signUp(name).close();
        AppRun.server().setAdmin(name + "@example.org", true);
        AppRun run = AppRun.start();
        run.waitFor(app.com.rebuzz.activity.HomeActivity.class, 10000);
        int pos = open(run, text);
        more(run, pos);
        assertEquals(View.VISIBLE, run.view("lin_hide_post").getVisibility());
        run.click("lin_hide_post");
        assertTrue(run.waitFor(() -> run.dialogText().contains("This buzz is hidden."), 5000));
        assertEquals(-1, FeedSteps.find(run, list(run), text));
        assertTrue(!me().call("buzzlist", "page", "1", "per_page", "100").toString().contains("\"buzz_id\":" + id + ","));
    }

    @Test
    public void j37_reportABuzzWithAReason() {
        String text = FeedSteps.unique("report me ");
        int id = bob.post(text);
        AppRun run = AppRun.home(FeedSteps.unique("fl"));
        int pos = open(run, text);
        more(run, pos);
        // a user who is not an admin is offered no "hide"
        assertEquals(View.GONE, run.view("lin_hide_post").getVisibility());
        run.click("lin_report_post");
        ListView lv = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertTrue(lv.getCount() > 1);   // the reasons from the server's flags
        FeedSteps.pick(run, 0);
        assertTrue(run.waitFor(() -> run.dialogText().contains("review"), 5000));
        assertTrue(!me().call("buzzlist", "page", "1", "per_page", "100").toString().contains("\"buzz_id\":" + id + ","));
    }

    @Test
    public void j38_shareABuzzOutsideTheApp() {
        String text = FeedSteps.unique("share out ");
        bob.post(text);
        AppRun run = AppRun.home(FeedSteps.unique("so"));
        int pos = open(run, text);
        more(run, pos);
        AppRun.tap(run.view("lin_share_via"));   // no idle: the driver drops starts without a screen
        Intent chooser = shadowOf(run.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void j39_shareABuzzIntoAChatWithAFollowedUser() {
        String text = FeedSteps.unique("share in ");
        bob.post(text);
        AppRun run = AppRun.home(FeedSteps.unique("sc"));
        me().call("user-follow-unfollow", "user_id", String.valueOf(bob.id), "action", "follow");
        int pos = open(run, text);
        more(run, pos);
        run.click("lin_send_msg");
        run.waitFor(SharePostActivity.class, 5000);
        RecyclerView people = (RecyclerView) run.view("recyclerSharePost");
        assertTrue(run.waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0, 5000));
        int at = FeedSteps.find(run, people, bob.name);
        assertTrue(run.texts(), at >= 0);
        AppRun.tap(FeedSteps.in(FeedSteps.itemAt(run, people, at), "cbProfileSelect"));   // picks bob
        run.type("edtMessage", "have a look").click("txtRight");
        assertTrue(run.waitFor(() -> run.dialogText().contains("Shared with 1 person."), 5000));
        String notes = bob.call("notifications", "per_page", "100").toString();
        assertTrue(notes, notes.contains("shared a buzz with you"));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.waitFor(() -> !(run.current() instanceof SharePostActivity), 5000));

        // one's own photo buzz, shared with the screen's "Share to my profile" box alone: rebuzzed onto one's profile
        String photo = FeedSteps.unique("share mine ");
        me().media(photo, "image1", "mine.png", FeedSteps.png());
        SwipeRefreshHelper.refresh(run);
        more(run, open(run, photo));
        run.click("lin_send_msg");
        run.waitFor(SharePostActivity.class, 5000);
        run.click("cbProfileSelect").click("txtRight");   // the box above the list, not a person's
        assertTrue(run.dialogText(), run.waitFor(() -> run.dialogText().contains("Shared to your profile."), 5000));
        JsonArray rebuzzes = me().call("user/" + me().id + "/rebuzzes").getAsJsonArray("paginated_data");
        assertEquals(rebuzzes.toString(), 1, rebuzzes.size());
    }

    @Test
    public void j40_followMuteBlockAndUnblockTheAuthorFromThePostMenu() {
        FeedSteps.Poster cat = FeedSteps.poster(FeedSteps.unique("ac"));
        String text = FeedSteps.unique("follow me ");
        cat.post(text);
        String quoted = FeedSteps.unique("block me ");   // bob's buzz, rebuzzed by cat
        cat.call("user/" + bob.post(quoted) + "/re-buzz", "type", "buzz");
        String viewer = FeedSteps.unique("fm");
        AppRun run = AppRun.home(viewer);
        int pos = open(run, text);

        more(run, pos);
        assertEquals("Follow @" + cat.name, ((android.widget.TextView) run.view("txt_follow")).getText().toString());
        run.click("lin_follow");
        assertTrue(run.waitFor(() -> me().call("user/" + cat.id).getAsJsonObject("user").get("following").getAsBoolean(), 5000));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // the menu opens again on cat's plain buzz, now offering to unfollow
        more(run, open(run, text));
        assertEquals("Unfollow @" + cat.name, ((android.widget.TextView) run.view("txt_follow")).getText().toString());
        run.click("btn_cancel");

        // cat's rebuzz of bob's buzz: its menu blocks bob, and after a refresh (bob's own buzzes gone) unblocks him
        more(run, open(run, quoted));
        assertEquals("Block @" + bob.name, ((android.widget.TextView) run.view("txt_block")).getText().toString());
        run.click("lin_block");
        assertTrue(run.waitFor(() -> run.dialogText().contains("is blocked."), 5000));
        assertTrue(AppRun.server().getRelations(viewer + "@example.org", "blocked").contains(bob.id));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        SwipeRefreshHelper.refresh(run);
        more(run, open(run, quoted));
        assertEquals("Unblock @" + bob.name, ((android.widget.TextView) run.view("txt_block")).getText().toString());
        run.click("lin_block");
        assertTrue(run.waitFor(() -> !AppRun.server().getRelations(viewer + "@example.org", "blocked").contains(bob.id), 5000));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);

        more(run, open(run, text));
        run.click("lin_mute");
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.waitFor(() -> run.dialogText().contains("muted"), 5000));
        assertTrue(!me().call("buzzlist", "page", "1", "per_page", "100").toString().contains(text));
    }
}
