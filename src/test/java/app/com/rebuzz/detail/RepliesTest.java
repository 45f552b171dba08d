/*
 * Drives the app through Robolectric against the local server to check three flows: a comment's
 * reply thread (paging, replying, editing, voting and rebuzzing), the same actions on a comment
 * opened from a deep-link intent, and the analytics screen, shown only on one's own buzz. Each
 * test seeds content through Rest users, drives the screens through AppRun and the CommentsTest
 * helpers, then polls the server's buzz detail until the change shows, because the app's requests
 * finish asynchronously. The two tests that rebuzz undo it in a finally block, so a failed
 * assertion still leaves no rebuzz behind on the shared server.
 */
package app.com.rebuzz.detail;

import static app.com.rebuzz.detail.CommentsTest.click;
import static app.com.rebuzz.detail.CommentsTest.row;
import static app.com.rebuzz.detail.CommentsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.BuzzAnalyticsActivities;
import app.com.rebuzz.activity.CommentOrReplyPreviewActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;
import app.com.rebuzz.activity.mvpReplyActivity.ReplyActivity;
import app.com.rebuzz.database.ReBuzzOpenHelper;

/** A comment's reply thread, a deep-linked comment, and a buzz's analytics. */
@RunWith(AppTestRunner.class)
public class RepliesTest {

    /**
     * Reads the replies array of the first comment of a buzz as the given user sees it; the tests
     * here create one comment per buzz, so index 0 is that comment. Each call is a fresh
     * buzzdetail request, which is why the polling lambdas can call it again and again.
     */
    static JsonArray replies(Rest who, int buzz) {
        return who.detail(buzz).getAsJsonArray("comments").get(0).getAsJsonObject().getAsJsonArray("replies");
    }

    /** Presses an item of the newest showing dialog of the screen (the rebuzz sheet is a plain Dialog). */
    static void inDialog(AppRun run, String idName) {
        // Takes the last element of run.dialogs() as the one on top; with no dialog at all,
        // get(-1) throws IndexOutOfBoundsException. The 300 ms idle afterwards lets the click's
        // work run before the caller's next step.
        Dialog d = run.dialogs().get(run.dialogs().size() - 1);
        click(d.getWindow().getDecorView(), idName);
        run.idle(300);
    }

    /**
     * Eleven replies are posted before the thread opens, so the first page (at least ten rows)
     * leaves at least one for load-more, and the total must then come to exactly 11.
     */
    @Test
    public void j57_replyThreadPagesAddsEditsLikesRebuzzesAndSwipesClosed() {
        AppRun run = AppRun.signUp("vera57");
        Rest author = Rest.newUser("dora57");
        Rest fan = Rest.newUser("finn57");
        int buzz = author.buzz("Where to eat tonight?");
        int comment = author.comment(buzz, "Best pizza in town?");
        // i runs from 1 to 11, giving "Answer 1" to "Answer 11" at server indexes 0 to 10, so the
        // app user's own reply later lands at index 11.
        for (int i = 1; i <= 11; i++) fan.reply(comment, "Answer " + i);
        // A REST session of the app's own user, needed only in finally to read user_has_rebuzzed
        // and take the rebuzz back.
        Rest me = Rest.logIn("vera57");
        try {
            PostDetailTest.openDetail(run, buzz, "buzz");
            RecyclerView comments = (RecyclerView) run.view("postCommentRecyclerView");
            // The buzz has exactly one comment, so one child row means the comment list has
            // loaded.
            run.waitFor(() -> comments.getChildCount() == 1, 3000);
            click(row(comments, "Best pizza"), "txt_reply");
            ReplyActivity thread = run.waitFor(ReplyActivity.class, 3000);
            RecyclerView list = (RecyclerView) run.view("recycler_reply");
            run.waitFor(() -> list.getAdapter().getItemCount() >= 10, 5000);
            run.click("relLoadmoreComment");
            run.waitFor(() -> list.getAdapter().getItemCount() == 11, 5000);
            assertEquals(11, list.getAdapter().getItemCount());

            // a reply: the reward gate, then the reply the server stores
            run.click("writeReply").type("writeReply", "Try Luigi's @finn57").click("imgSendReply");
            // After the wallet claim the app comes back to ReplyActivity, and the text is typed
            // and sent once more; the wait below expects 12 replies on the server, the 11 answers
            // plus this one.
            CommentsTest.claimThroughWallet(run);
            run.waitFor(ReplyActivity.class, 3000);
            run.type("writeReply", "Try Luigi's @finn57").click("imgSendReply");
            run.waitFor(() -> replies(author, buzz).size() == 12, 5000);
            row(run, list, "Try Luigi");
            // Texts reach the server already encoded by Rest and the app, so the stored reply
            // reads back with '+' for spaces and %27 and %40 escapes; these are undone before
            // comparing, e.g. a stored "a+b%40c" compares as "a b@c".
            assertEquals("Try Luigi's @finn57", replies(author, buzz).get(11).getAsJsonObject().get("reply").getAsString().replace('+', ' ')
                    .replace("%27", "'").replace("%40", "@"));

            // edit one's own reply
            click(row(run, list, "Try Luigi"), "txt_edit");
            run.type("writeComment", "Try Luigi's on Main Street");
            // Editing opens a dialog whose writeComment field takes the new text; its post button
            // is pressed through inDialog, and the edited reply keeps index 11.
            inDialog(run, "txt_post_comment");
            run.waitFor(() -> replies(author, buzz).get(11).getAsJsonObject().get("reply").getAsString().contains("Main"), 5000);
            assertTrue(replies(author, buzz).toString(), replies(author, buzz).get(11).getAsJsonObject().get("reply").getAsString().contains("Main"));

            // like and rebuzz someone's reply
            View answer = row(run, list, "Answer 1\n");
            click(answer, "lin_upvote");
            run.waitFor(() -> replies(author, buzz).get(0).getAsJsonObject().get("up_votes").getAsInt() == 1, 5000);
            assertEquals(1, replies(author, buzz).get(0).getAsJsonObject().get("up_votes").getAsInt());
            // the app's answer redraws the list; the row is found once it has come
            assertTrue(run.waitFor(() -> "Voted.".equals(ShadowToast.getTextOfLatestToast()), 5000));
            click(row(run, list, "Answer 1\n"), "llRebuzz");
            // inDialog presses txtRebuzz in the rebuzz sheet; the count checked is that of the
            // first reply, the one whose row was clicked.
            inDialog(run, "txtRebuzz");
            run.waitFor(() -> replies(author, buzz).get(0).getAsJsonObject().get("total_rebuzzes").getAsInt() == 1, 5000);
            assertEquals(1, replies(author, buzz).get(0).getAsJsonObject().get("total_rebuzzes").getAsInt());

            // swipe the thread down to close it
            View panel = run.view("base_popup_layout");
            // A down at y=100 followed by moves to y=2000 and y=2500 within 100 ms makes one long
            // downward drag on base_popup_layout, which must close ReplyActivity and bring back
            // PostDetailActivity.
            long t = SystemClock.uptimeMillis();
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 2000, 0));
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 2500, 0));
            run.waitFor(PostDetailActivity.class, 3000);
            // Both states are accepted, since by this point the activity may be finishing or
            // already fully destroyed.
            assertTrue(thread.isFinishing() || thread.isDestroyed());
        } finally {
            // Runs even when an assertion failed: if the app user's rebuzz of the first reply is
            // still on, posting re-buzz of type reply again takes it back.
            if (replies(me, buzz).get(0).getAsJsonObject().get("user_has_rebuzzed").getAsInt() == 1) me.unrebuzzReply(replyIdOf(author, buzz));
        }
    }

    /**
     * The id of the first reply, the one the test rebuzzed.
     */
    private static int replyIdOf(Rest who, int buzz) {
        return replies(who, buzz).get(0).getAsJsonObject().get("reply_id").getAsInt();
    }

    /**
     * A deep link carrying buzz, comment and reply ids must open CommentOrReplyPreviewActivity
     * with that comment and its reply shown; the test then replies with text, replies with a
     * photo, and votes on, rebuzzes and edits there.
     */
    @Test
    public void j58_deepLinkedCommentPreviewRepliesLikesAndRebuzzes() throws Exception {
        AppRun run = AppRun.signUp("vera58");
        Rest author = Rest.newUser("dora58");
        Rest fan = Rest.newUser("finn58");
        int buzz = author.buzz("Concert tonight!");
        int comment = fan.comment(buzz, "See you in the front row");
        int reply = author.reply(comment, "Bring earplugs");
        Rest me = Rest.logIn("vera58");
        try {
            // a notification about the reply opens the buzz with the comment and reply ids
            Intent intent = new Intent(run.current(), PostDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzz).putExtra(PostDetailActivity.POST_DETAIl_TYPE, "buzz")
                    .putExtra(PostDetailActivity.POST_DETAIl_COMMENT_ID, comment).putExtra(PostDetailActivity.POST_DETAIl_REPLY_ID, reply);
            // The buzz id goes in as a String and the comment and reply ids as ints. The start is
            // made from the current activity.
            run.current().startActivity(intent);
            run.waitFor(CommentOrReplyPreviewActivity.class, 5000);
            run.waitFor(() -> run.texts().contains("See you in the front row"), 5000);
            RecyclerView list = (RecyclerView) run.view("recycler_reply");
            run.waitFor(() -> texts(list).contains("Bring earplugs"), 3000);

            run.type("writeReply", "Front row it is").click("imgSendReply");
            // One seeded reply plus this one makes two, so the new reply sits at index 1.
            run.waitFor(() -> replies(author, buzz).size() == 2, 5000);
            assertTrue(replies(author, buzz).toString(), replies(author, buzz).get(1).getAsJsonObject().get("reply").getAsString().contains("Front"));
            assertTrue(texts(list), run.waitFor(() -> texts(list).contains("Front row it is"), 3000));

            // a reply with text and a gallery photo: the message kept for the chain holds both
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            // With storage and camera permission granted just above, imgCamera shows its chooser
            // without a runtime prompt; the preview activity is kept so the pick result can be
            // delivered to it.
            CommentOrReplyPreviewActivity preview = (CommentOrReplyPreviewActivity) run.current();
            run.type("writeReply", "Our view").click("imgCamera");
            // The newest dialog is taken as the chooser; its ListView item at position 1 is
            // reached first and then clicked directly.
            ListView items = ((AlertDialog) run.dialogs().get(run.dialogs().size() - 1)).getListView();
            AppRun.reach(items.getChildAt(1));
            items.performItemClick(items.getChildAt(1), 1, 1); // "Choose from gallery"
            // A small PNG is written to the activity's cache dir and handed back as the data Uri
            // of the gallery result.
            File photo = new File(preview.getCacheDir(), "stage.png");
            Files.write(photo.toPath(), Rest.PNG);
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // receiveResult is retried until it stops throwing NullPointerException, which is
            // taken as the pick request not having been made yet; waitFor yields false, failing
            // the assertion, if that never happens within 5 s.
            assertTrue(run.waitFor(() -> {
                try {
                    shadowOf(preview).receiveResult(pick, Activity.RESULT_OK,
                            new Intent().setData(Uri.fromFile(photo)));
                    return true;
                } catch (NullPointerException notAskedYet) {
                    return false;
                }
            }, 5000));
            run.waitFor(CommentOrReplyPreviewActivity.class, 3000);
            run.click("imgSendReply");
            // Three replies now: the seeded one, the text reply and this photo reply at index 2.
            run.waitFor(() -> replies(author, buzz).size() == 3, 5000);
            int photoReply = replies(author, buzz).get(2).getAsJsonObject().get("reply_id").getAsInt();
            // The app's local reply table must hold, for the photo reply, the typed text plus a
            // space followed by a path containing /media/, so both text and picture were kept in
            // one reply_text.
            try (Cursor c = ReBuzzOpenHelper.sharedInstance(preview).getReadableDatabase()
                    .rawQuery("SELECT reply_text FROM reply WHERE reply_id = ?", new String[]{"" + photoReply})) {
                assertTrue(c.moveToFirst());
                assertTrue(c.getString(0), c.getString(0).startsWith("Our view ") && c.getString(0).contains("/media/"));
            }

            // These ids sit in the comment's own header, so the checks read the comment's up_votes
            // and total_rebuzzes, not a reply's.
            run.click("lin_upvote");
            run.waitFor(() -> author.detail(buzz).getAsJsonArray("comments").get(0).getAsJsonObject().get("up_votes").getAsInt() == 1, 5000);
            assertEquals(1, author.detail(buzz).getAsJsonArray("comments").get(0).getAsJsonObject().get("up_votes").getAsInt());

            run.click("llRebuzz");
            inDialog(run, "txtRebuzz");
            run.waitFor(() -> author.detail(buzz).getAsJsonArray("comments").get(0).getAsJsonObject().get("total_rebuzzes").getAsInt() == 1, 5000);
            assertEquals(1, author.detail(buzz).getAsJsonArray("comments").get(0).getAsJsonObject().get("total_rebuzzes").getAsInt());
            run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE); // the server's word on the rebuzz

            // one's own reply can be edited here too
            click(row(list, "Front row it is"), "txt_edit");
            run.type("writeComment", "Front row, left side");
            // This edit is checked at index 1, the text reply sent earlier in this test.
            inDialog(run, "txt_post_comment");
            run.waitFor(() -> replies(author, buzz).get(1).getAsJsonObject().get("reply").getAsString().contains("left"), 5000);
            assertTrue(replies(author, buzz).toString(), replies(author, buzz).get(1).getAsJsonObject().get("reply").getAsString().contains("left"));
        } finally {
            // Re-posting re-buzz of type comment takes the rebuzz back; it is sent only while the
            // app user's flag still shows it set.
            if (me.detail(buzz).getAsJsonArray("comments").get(0).getAsJsonObject().get("user_has_rebuzzed").getAsInt() == 1) me.unrebuzzComment(comment);
        }
    }

    /**
     * The analytics entry must be hidden on another user's buzz and shown on one's own; the
     * expected counts come from the two likes and the one comment seeded here.
     */
    @Test
    public void j55_buzzAnalyticsOfOnesOwnBuzz() {
        AppRun run = AppRun.signUp("vera55");
        Rest fan1 = Rest.newUser("finn55");
        Rest fan2 = Rest.newUser("gina55");
        // Posted through a REST login of the app's signed-up user, so the app sees the buzz as its
        // own.
        int buzz = Rest.logIn("vera55").buzz("My first marathon");
        fan1.like("buzz", buzz);
        fan2.like("buzz", buzz);
        fan1.comment(buzz, "Congrats!");
        // A buzz by another user, opened first as the case where analytics stay hidden.
        int others = fan1.buzz("Not yours");

        PostDetailTest.openDetail(run, others, "buzz");
        assertEquals(View.GONE, run.view("llBuzzAnalytics").getVisibility());
        run.back();

        PostDetailTest.openDetail(run, buzz, "buzz");
        assertEquals(View.VISIBLE, run.view("llBuzzAnalytics").getVisibility());
        run.click("llBuzzAnalytics");
        run.waitFor(BuzzAnalyticsActivities.class, 3000);
        run.waitFor(() -> run.texts().contains("Votes"), 5000);
        String shown = run.texts();
        // texts() lines have the form "#id: text\n"; the trailing newline makes "Votes" and a
        // count of 2 match exactly and not, say, 20.
        assertTrue(shown, shown.contains("#txt_title: Votes\n") && shown.contains("#txt_count: 2\n"));
        assertTrue(shown, shown.contains("#txt_title: Comments\n") && shown.contains("#txt_count: 1\n"));
        assertTrue(shown, shown.contains("People who opened it"));
    }
}
