/*
 * Tests of a buzz's detail page, plus the openDetail and text helpers the comment tests also use.
 * openDetail opens the page the way feed and notification items do and returns once the author's
 * name has loaded, so callers can read views at once. Each test seeds content through Rest as
 * other users, opens it, and checks views by id name. Poll votes, the boost payment and its chain
 * history are then checked on the server.
 */
package app.com.rebuzz.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.BuzzAnalyticsActivities;
import app.com.rebuzz.activity.BuzzBoostDialogActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.activity.mvpPostDetailActivity.PostDetailActivity;

/** A buzz's detail page: media, poll, counts, reward toggle, comment pages, analytics and boost. */
@RunWith(AppTestRunner.class)
public class PostDetailTest {

    /**
     * Opens a buzz's detail from the screen on top (the end of sign-up), with the Intent the feed and notification
     * items build. (Home's feed items are the feed tests' jobs; these tests don't lean on them.)
     */
    static PostDetailActivity openDetail(AppRun run, int buzzId, String type) {
        // The buzz id goes as a String extra beside its type; NEW_TASK lets any current screen
        // start it.
        Intent intent = new Intent(run.current(), PostDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(PostDetailActivity.POST_DETAIl_ID, "" + buzzId).putExtra(PostDetailActivity.POST_DETAIl_TYPE, type);
        run.current().startActivity(intent);
        PostDetailActivity detail = run.waitFor(PostDetailActivity.class, 5000);
        // An empty author name means the buzz hasn't loaded; waiting for text keeps callers from
        // reading blank views.
        run.waitFor(() -> text(run, "txtDomainName").length() > 0, 5000); // the buzz has loaded
        return detail;
    }

    static String text(AppRun run, String id) {
        // Casts the named view to TextView, so only ids of text views may be passed.
        return ((TextView) run.view(id)).getText().toString();
    }

    @Test
    public void j50_buzzAndRebuzzDetailShowMediaPollCountsAndRewardToggle() {
        AppRun run = AppRun.signUp("vera50");
        Rest author = Rest.newUser("dora50");
        Rest fan1 = Rest.newUser("finn50");
        Rest fan2 = Rest.newUser("gina50");
        int photos = author.buzzWithImages("Sunset over the bay #sunset", 2);
        int poll = author.poll("Tea or coffee?", "Tea", "Coffee");
        fan1.like("buzz", photos);
        fan2.like("buzz", photos);
        // rebuzz returns the rebuzz's own id, which is opened below with type "rebuzz".
        int rebuzz = fan1.rebuzz(photos);
        try {
            detailShowsAll(run, author, photos, poll, rebuzz);
        } finally {
            fan1.unrebuzz(photos); // undone again: Home's rebuzz rows belong to the feed tests' jobs
        }
    }

    private void detailShowsAll(AppRun run, Rest author, int photos, int poll, int rebuzz) {
        openDetail(run, photos, "buzz");
        assertEquals("@dora50", text(run, "txtDomainName"));
        assertTrue(run.texts(), text(run, "textDescription").contains("Sunset over the bay"));
        assertEquals(View.VISIBLE, run.view("relMainImages").getVisibility());
        // Two images, and the counter starts on the first: "1/2".
        assertEquals("1/2", text(run, "txtCount"));
        assertEquals("2", text(run, "txtLikesCount"));
        assertEquals("Likes", text(run, "txtLblLike"));
        assertEquals("1", text(run, "txtRebuzzesCount"));
        assertEquals("Rebuzz", text(run, "txtLblRebuzz"));
        // The reward toggle has two states: one tap changes the shown total, a second tap brings
        // back the first text.
        String reward = text(run, "txtTotalBuzz");
        run.click("lin_buzz_toggle");
        assertNotEquals(reward, text(run, "txtTotalBuzz"));
        run.click("lin_buzz_toggle");
        assertEquals(reward, text(run, "txtTotalBuzz"));
        run.back();

        // a poll: the choices, then a vote that the server counts
        openDetail(run, poll, "buzz");
        ViewGroup choices = (ViewGroup) run.view("poll_linear_layout");
        assertTrue(run.texts(), run.texts().contains("Tea") && run.texts().contains("Coffee"));
        AppRun.tap(choices.findViewWithTag("choice_2"));
        run.waitFor(() -> "Your vote is counted.".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The only vote counted so far is this one, so its choice reads 100%.
        assertTrue(run.texts(), run.texts().contains("100%"));
        assertEquals(1, author.detail(poll).getAsJsonObject("poll").get("votes").getAsInt());
        run.back();

        // the rebuzz: the rebuzzer on top, the rebuzzed buzz's author and text below
        openDetail(run, rebuzz, "rebuzz");
        // Both views are brought on screen before their texts are read.
        AppRun.reach(run.view("txtUserNameRebuzz"));
        AppRun.reach(run.view("textDescription"));
        assertTrue(run.texts(), text(run, "txtUserNameRebuzz").contains("finn50"));
        assertTrue(run.texts(), text(run, "textDescription").contains("Sunset over the bay"));
        assertTrue(run.texts(), text(run, "txtUserName").contains("dora50"));
    }

    @Test
    public void j51_commentsPageWithLoadMore() {
        AppRun run = AppRun.signUp("vera51");
        Rest author = Rest.newUser("dora51");
        Rest talker = Rest.newUser("finn51");
        int buzz = author.buzz("Ask me anything");
        // Twenty-three comments give three pages of ten: 10, then 20, then the remaining 3 make
        // 23.
        for (int i = 1; i <= 23; i++) talker.comment(buzz, "Question " + i);

        openDetail(run, buzz, "buzz");
        RecyclerView list = (RecyclerView) run.view("postCommentRecyclerView");
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(run.texts(), run.texts().contains("Question 1"));
        assertEquals(View.VISIBLE, run.view("relLoadmoreComment").getVisibility());
        run.click("relLoadmoreComment");
        run.waitFor(() -> list.getAdapter().getItemCount() == 20, 5000);
        assertEquals(View.VISIBLE, run.view("relLoadmoreComment").getVisibility());
        run.click("relLoadmoreComment");
        run.waitFor(() -> list.getAdapter().getItemCount() == 23, 5000);
        // After the last, short page the load-more bar is hidden.
        assertEquals(View.GONE, run.view("relLoadmoreComment").getVisibility());
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("Question 23"), 5000));
    }

    @Test
    public void j56_reboostOwnBuzzWhoseBoostHasEnded() {
        AppRun run = AppRun.signUp("vera56");
        int buzz = Rest.logIn("vera56").boostedBuzz("Grand opening on Saturday");
        // endBoost on the test server marks the boost as run out, as if a day had passed.
        AppRun.server().endBoost(buzz); // a day later: the boost has run out

        // the wallet shows (and stores) the balance a boost is paid from
        run.current().startActivity(new Intent(run.current(), WalletActivity.class));
        run.waitFor(WalletActivity.class, 3000);
        run.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("ReBuzzPrefereance", 0)
                .getString("user_reward", "").equals("99.000 BUZZ"), 5000);
        run.back();

        openDetail(run, buzz, "buzz");
        // With the boost ended, the boosted mark is hidden and the boost button shows.
        assertEquals(View.GONE, run.view("imgIsBoost").getVisibility());
        assertEquals(View.VISIBLE, run.view("imgBoostPost").getVisibility());
        run.click("imgBoostPost");
        run.waitFor(BuzzBoostDialogActivity.class, 5000);
        assertEquals("re-boost with 1.000 buzz", text(run, "txt_boost_btn"));
        run.click("txt_boost_btn");
        // A PIN unlike AppRun.PIN must be refused with the app's invalid-PIN dialog before the
        // right one is tried.
        run.type("edtPassword", "654321").click("txtVerify");
        run.waitFor(() -> run.dialogText().contains("PIN is invalid"), 5000);
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        run.click("txt_boost_btn");
        run.type("edtPassword", AppRun.PIN).click("txtVerify");
        assertTrue(run.dialogText(), run.waitFor(() -> run.dialogText().contains("boosted"), 10000));

        // paid on the chain to the boost account, and the buzz runs boosted again
        List<Map<String, Object>> history = AppRun.server().getNode().history("vera56");
        // The newest entry in vera's chain history is taken as the boost payment.
        Map<?, ?> paid = (Map<?, ?>) history.get(history.size() - 1).get("op");
        assertEquals("buzzadmin", paid.get("to"));
        assertEquals("1.000 BUZZ", paid.get("amount"));
        // The server has marked the buzz as boosted again.
        assertTrue(Rest.logIn("vera56").detail(buzz).get("isBoost").getAsBoolean());
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        run.waitFor(PostDetailActivity.class, 3000);
    }
}
