/*
 * UI tests for comments on a buzz's detail page, together with the helpers they share. The helpers
 * read screen text, find list rows, tap views by id name, pass the reward gate and count rows in
 * the app's local database. Each test seeds a buzz and other users through Rest, opens the detail
 * with PostDetailTest.openDetail, and acts through AppRun. It then checks the server's copy
 * through Rest.detail, the local tables through rows, and, for the chain sync, the test node's
 * history.
 */
package app.com.rebuzz.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.PeopleWhoLikeOrRebuzz;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.bcsynch.ClientLibStarter;
import app.com.rebuzz.database.ReBuzzOpenHelper;
import app.com.rebuzz.wallet.WalletSteps;

/** Comments on a buzz's detail page: add (text, mention, tag, photo), edit, and who liked or rebuzzed. */
@RunWith(AppTestRunner.class)
public class CommentsTest {

    /** The row of a list whose texts include text. */
    static View row(RecyclerView list, String text) {
        // Only the children the RecyclerView has bound are searched, so a row outside the laid-out
        // window is not found and an AssertionError is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (texts(r).contains(text)) return r;
        }
        throw new AssertionError("no row with " + text);
    }

    /** The row of a list whose texts include text, scrolled to as a person scrolls a long list. */
    static View row(AppRun run, RecyclerView list, String text) {
        // Each pass checks the bound children, then scrolls to position p and idles 60 ms so new
        // rows bind. Runs to itemCount inclusive: with 3 items it scrolls to 0, 1 and 2, and the
        // pass at p == 3 only checks, so the row bound by the last scroll is still seen.
        for (int p = 0; p <= list.getAdapter().getItemCount(); p++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
            if (p < list.getAdapter().getItemCount()) list.scrollToPosition(p);
            run.idle(60);
        }
        throw new AssertionError("no row with " + text + " among " + list.getAdapter().getItemCount());
    }

    /**
     * Depth-first over the view tree, each TextView's text (EditText included) followed by a
     * newline, so a label split across two views reads as "2\nVotes".
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static void click(View row, String idName) {
        // The id is resolved by name at run time, so a test can name a view that only this row's
        // layout has.
        View v = row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()));
        AppRun.tap(v); // as a person taps it: only when it shows on the screen
    }

    /** The reward gate's dialog: OK opens the wallet, which shows (and stores) the balance; back again. */
    static void claimThroughWallet(AppRun run) {
        assertTrue(run.dialogText(), run.dialogText().contains("claim your initial rewards"));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        run.waitFor(WalletActivity.class, 5000);
        // The wallet is left only once its balance is stored in the shared preferences, which the
        // reward gate needs on the next tap.
        run.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("ReBuzzPrefereance", 0)
                .getString("user_reward", "").endsWith("BUZZ"), 5000);
        run.back();
    }

    static int rows(String table) {
        // The table string goes straight into the SQL, so callers can append a WHERE clause as in
        // "comment WHERE ..."; COUNT(*) always yields one row, and the cursor is closed by
        // try-with-resources.
        try (Cursor c = ReBuzzOpenHelper.sharedInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void j52_addCommentWithMentionTagAndGalleryPhoto() throws Exception {
        AppRun run = AppRun.signUp("vera52");
        Rest author = Rest.newUser("dora52");
        int buzz = author.buzz("Rate my garden");
        PostDetailActivity detail = PostDetailTest.openDetail(run, buzz, "buzz");

        // the reward gate first, then an empty comment: the app's own messages
        run.click("imgSendComment");
        claimThroughWallet(run);
        run.click("imgSendComment");
        assertEquals("Please write a comment.", ShadowToast.getTextOfLatestToast());

        // AppRun's click and type return the AppRun, so focus, typing and send chain in the order
        // a person does them.
        run.click("writeComment").type("writeComment", "Lovely roses @dora52 #garden").click("imgSendComment");
        run.waitFor(() -> author.detail(buzz).getAsJsonArray("comments").size() == 1, 5000);
        JsonObject c = author.detail(buzz).getAsJsonArray("comments").get(0).getAsJsonObject();
        // The server keeps the comment form-encoded. '+' is turned into a space before Uri.decode,
        // so an encoded "%2B" still ends as a literal plus.
        assertEquals("Lovely roses @dora52 #garden", Uri.decode(c.get("comment").getAsString().replace('+', ' ')));
        assertEquals("@dora52", c.getAsJsonArray("links").get(0).getAsJsonObject().get("user_name").getAsString());
        RecyclerView list = (RecyclerView) run.view("postCommentRecyclerView");
        run.waitFor(() -> list.getChildCount() == 1, 3000);
        row(list, "Lovely roses");
        // The local comment table holds the sent comment as well as the server.
        assertEquals(1, rows("comment"));

        // a photo from the gallery: the picker's answer is a picture the test wrote
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        run.click("imgCamera");
        // The camera icon opens a list dialog; it is the newest dialog, and item 1 is the gallery
        // choice.
        ListView items = ((android.app.AlertDialog) run.dialogs().get(run.dialogs().size() - 1)).getListView();
        AppRun.reach(items.getChildAt(1));
        items.performItemClick(items.getChildAt(1), 1, 1); // "Choose from gallery"
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rose.png");
        Files.write(photo.toPath(), Rest.PNG);
        // TedPermission's screen finds the permissions granted; then the app asks for the picker, which answers
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // receiveResult throws NullPointerException while the app has not yet started the pick
        // intent; waitFor repeats the lambda until the result is delivered or 5000 ms pass.
        assertTrue(run.waitFor(() -> {
            try {
                shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
                return true;
            } catch (NullPointerException notAskedYet) {
                return false;
            }
        }, 5000));
        run.waitFor(PostDetailActivity.class, 3000);
        assertEquals(View.VISIBLE, run.view("rel_gif_preview").getVisibility());
        run.click("imgSendComment");
        run.waitFor(() -> author.detail(buzz).getAsJsonArray("comments").size() == 2, 5000);
        JsonArray cs = author.detail(buzz).getAsJsonArray("comments");
        assertTrue(cs.toString(), cs.get(1).getAsJsonObject().get("image").getAsString().contains("/media/"));
        assertTrue(texts(list), run.waitFor(() -> list.getChildCount() == 2, 3000));
        // Sending clears the photo preview, so the next comment carries no picture.
        assertEquals(View.GONE, run.view("rel_gif_preview").getVisibility());

        // a further comment is a row of its own: the earlier comments keep their texts
        run.type("writeComment", "Which roses are these?").click("imgSendComment");
        run.waitFor(() -> author.detail(buzz).getAsJsonArray("comments").size() == 3, 5000);
        // The item count is checked, not the child count, because three rows may not all be bound;
        // row(run, ...) scrolls to find each.
        assertTrue(texts(list), run.waitFor(() -> list.getAdapter().getItemCount() == 3, 3000));
        row(run, list, "Lovely roses");
        row(run, list, "Which roses are these?");

        // the chain sync: the queued comments, one with a "%" as typed, go to the chain once the delay has passed
        WalletSteps.device("dora52").comment("dora52", "", "buzz", "buzz-" + buzz, "", "Rate my garden"); // her device
        run.click("writeComment").type("writeComment", "Save 50% now").click("imgSendComment");
        run.waitFor(() -> author.detail(buzz).getAsJsonArray("comments").size() == 4, 5000);
        run.click("writeComment").type("writeComment", "Pink ones too").click("imgSendComment");
        assertTrue(run.waitFor(() -> rows("comment WHERE comment_text = 'Pink ones too'") == 1, 5000));
        // Every queued comment's time stamp is moved 900 s earlier, so the sync sees the delay as
        // passed without waiting.
        ReBuzzOpenHelper.sharedInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE comment SET current_time_stamp = current_time_stamp - 15 * 60"); // 15 minutes on
        // The sync's alarm PendingIntent is sent directly, as the alarm would when it went off.
        WalletSteps.alarm(ClientLibStarter.class).operation.send();
        // An empty comment_bc_id marks a comment not yet on the chain, so zero such rows means
        // every queued comment was synced.
        assertTrue(run.waitFor(() -> rows("comment WHERE comment_bc_id = ''") == 0, 10000));
        List<Object> bodies = AppRun.server().getNode().history("vera52").stream().filter(e -> "comment".equals(e.get("type")))
                .map(e -> ((Map<?, ?>) e.get("op")).get("body")).collect(Collectors.toList());
        // The "%" in "Save 50% now" must reach the chain unchanged, not in its encoded form.
        assertTrue(bodies.toString(), bodies.contains("Save 50% now") && bodies.contains("Pink ones too"));
    }

    @Test
    public void j53_editOwnCommentInTheEditWindow() {
        AppRun run = AppRun.signUp("vera53");
        Rest author = Rest.newUser("dora53");
        int buzz = author.buzz("What did you cook today?");
        // The author's comment is added first and vera's second, so on the server vera's is at
        // index 1.
        author.comment(buzz, "Pasta, as always");
        Rest.logIn("vera53").comment(buzz, "Soup with leeks");
        PostDetailTest.openDetail(run, buzz, "buzz");
        RecyclerView list = (RecyclerView) run.view("postCommentRecyclerView");
        assertTrue(texts(list), run.waitFor(() -> list.getChildCount() == 2, 3000));
        View others = row(list, "Pasta");
        // On another person's comment the edit control is hidden; only one's own row shows it.
        assertEquals(View.GONE, others.findViewById(run.current().getResources().getIdentifier("txt_edit", "id", run.current().getPackageName())).getVisibility());

        click(row(list, "Soup with leeks"), "txt_edit");
        run.type("writeComment", "");
        // The edit's post button lives in the newest dialog's window, not in the activity.
        click(run.dialogs().get(run.dialogs().size() - 1).getWindow().getDecorView(), "txt_post_comment");
        assertEquals("Please enter a comment.", ShadowToast.getTextOfLatestToast());
        run.type("writeComment", "Soup with leeks and potatoes");
        click(run.dialogs().get(run.dialogs().size() - 1).getWindow().getDecorView(), "txt_post_comment");
        // The server's comments are checked at index 1, vera's own, for the new text.
        run.waitFor(() -> author.detail(buzz).getAsJsonArray("comments").get(1).getAsJsonObject().get("comment").getAsString()
                .contains("potatoes"), 5000);
        run.waitFor(() -> texts(list).contains("potatoes"), 3000);
        assertEquals("Your comment is updated.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(list), texts(list).contains("Soup with leeks and potatoes"));
    }

    @Test
    public void j54_whoLikedOrRebuzzedAndFollowFromTheList() {
        AppRun run = AppRun.signUp("vera54");
        Rest author = Rest.newUser("dora54");
        Rest fan1 = Rest.newUser("finn54");
        Rest fan2 = Rest.newUser("gina54");
        int buzz = author.buzz("Morning run done");
        fan1.like("buzz", buzz);
        fan2.like("buzz", buzz);
        fan2.rebuzz(buzz);
        try {
            PostDetailTest.openDetail(run, buzz, "buzz");
            run.click("llLikesCount");
            run.waitFor(PeopleWhoLikeOrRebuzz.class, 3000);
            RecyclerView people = (RecyclerView) run.view("recyclerViewPeople");
            // Waits for both likers to load, then asserts the count so a timeout fails here with
            // the real number.
            run.waitFor(() -> people.getAdapter().getItemCount() == 2, 5000);
            assertEquals(2, people.getAdapter().getItemCount());
            assertTrue(texts(people), texts(people).contains("@finn54"));
            View finn = row(people, "@finn54");
            click(finn, "relFollow");
            // The row is looked up again on each poll, since the list may rebind its rows after
            // the follow.
            run.waitFor(() -> texts(row(people, "@finn54")).contains("Following"), 5000);
            // The message joins the current screen, the list texts, the dialog and the last toast,
            // so a failure shows where the flow went.
            assertTrue(run.current().getClass().getSimpleName() + texts(people) + run.dialogText() + ShadowToast.getTextOfLatestToast(), texts(row(people, "@finn54")).contains("Following"));
            // The follow is checked on the server as vera sees finn's profile, and then in the
            // local user_follow table.
            JsonObject profile = Rest.data(Rest.post("user/" + fan1.id, Rest.logIn("vera54").token));
            assertTrue(profile.toString(), profile.getAsJsonObject("user").get("following").getAsBoolean());
            assertEquals(1, rows("user_follow"));
            run.back();

            run.click("llRebuzzCount");
            run.waitFor(PeopleWhoLikeOrRebuzz.class, 3000);
            RecyclerView rebuzzers = (RecyclerView) run.view("recyclerViewPeople");
            run.waitFor(() -> rebuzzers.getAdapter().getItemCount() == 1, 5000);
            assertTrue(texts(rebuzzers), texts(rebuzzers).contains("@gina54"));
            run.back();
            // Two backs: one from the rebuzzers' list and one from the detail page.
            run.back();

            // one's own poll: its vote count lists who voted
            int poll = Rest.logIn("vera54").poll("Beach or mountains?", "Beach", "Mountains");
            fan1.pollVote(poll, 1);
            fan2.pollVote(poll, 2);
            PostDetailTest.openDetail(run, poll, "buzz");
            ViewGroup choices = (ViewGroup) run.view("poll_linear_layout");
            run.waitFor(() -> choices.getChildCount() == 3, 3000);
            assertTrue(texts(choices), texts(choices).contains("Mountains") && texts(choices).contains("2\nVotes"));
            // Tapping child 2 of the poll layout opens the voters' list, which must show both
            // voters, finn and gina.
            AppRun.tap(choices.getChildAt(2));
            run.waitFor(PeopleWhoLikeOrRebuzz.class, 3000);
            RecyclerView voters = (RecyclerView) run.view("recyclerViewPeople");
            run.waitFor(() -> voters.getAdapter().getItemCount() == 2, 5000);
            assertEquals(2, voters.getAdapter().getItemCount());
            row(run, voters, "@finn54");
            row(run, voters, "@gina54");
        } finally {
            // Runs even if an assertion fails, so gina's rebuzz never outlives this test.
            fan2.unrebuzz(buzz); // Home's rebuzz rows belong to the feed tests' jobs
        }
    }
}
