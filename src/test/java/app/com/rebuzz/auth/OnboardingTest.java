package app.com.rebuzz.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.FindPeopleActivity;
import app.com.rebuzz.activity.HomeActivity;
import app.com.rebuzz.activity.NewUserFollowActivity;
import app.com.rebuzz.activity.OnBoardingScreen;
import app.com.rebuzz.activity.TagFollowActivity;

/** Onboarding after verification: invite (J20), tags to follow (J21), people to follow (J22), the walkthrough (J23). */
@RunWith(AppTestRunner.class)
public class OnboardingTest {

    private static final int OK = DialogInterface.BUTTON_POSITIVE;

    /**
     * A RecyclerView without an adapter counts as empty, so waitFor can poll before the list has
     * loaded.
     */
    private static int count(AppRun run, String list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) run.view(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void j20_inviteShowsTheServersTextsSharesTheLinkThenBackGoesToTagFollow() {
        String name = AuthSteps.name("oi");
        AppRun run = AppRun.signUp(name);
        assertTrue(((TextView) run.view("txtInviteFriendTitle")).getText().toString().contains("Join me")); // the server's text

        AppRun.tap(run.view("relSharing"));
        Intent chooser = shadowOf(run.current()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text must be the user's name, the fixed invite sentence, the server's base URL
        // plus invite/ and a numeric id. Pattern.quote keeps the dots and slashes in the URL
        // literal.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).trim() // the server's invite text
                .matches(name + " invites you to join Rebuzz: " + java.util.regex.Pattern.quote(AppRun.server().getBaseUrl() + "invite/") + "\\d+"));

        run.click("img_back");
        run.waitFor(TagFollowActivity.class, 5000);
    }

    @Test
    public void j21_followAndUnfollowTagsFoundBySearch() throws Exception {
        String tag = AuthSteps.name("tg");
        // Another person's buzz brings three tags with a fresh shared prefix into existence. For
        // example, tag tg12345 gives tg12345a, tg12345b and tg12345c, so a search for the prefix
        // matches exactly three.
        AuthSteps.otherPersonPosts(AuthSteps.name("op"), "Good morning #" + tag + "a #" + tag + "b #" + tag + "c");
        String name = AuthSteps.name("ot");
        AppRun run = AppRun.signUp(name);
        run.click("img_back").waitFor(TagFollowActivity.class, 5000);
        // Waits for the first suggested tags before typing, so the search results replace an
        // already loaded list.
        run.waitFor(() -> count(run, "recyclerViewTags") > 0, 5000);

        run.type("edtSearchTag", tag);
        // the search waits for a pause in typing
        assertTrue(run.waitFor(() -> count(run, "recyclerViewTags") == 3, 5000));

        run.click("txtNext"); // nothing followed yet: the app's own message
        assertTrue(run.dialogText(), run.dialogText().contains(AuthSteps.str(R.string.tag_follow_at_least_one)));
        run.dialogButton(OK);

        RecyclerView tags = (RecyclerView) run.view("recyclerViewTags");
        // Each tap on relFollow toggles its row. After each tap, the wait on the server's count
        // confirms the request landed before the next one. The sequence is: follow row 0, follow
        // row 1, unfollow row 0.
        AppRun.tap(run.row(tags, 0).findViewById(R.id.relFollow));
        run.waitFor(() -> AppRun.server().getFollowedTags(name + "@example.org").size() == 1, 5000);
        AppRun.tap(run.row(tags, 1).findViewById(R.id.relFollow));
        run.waitFor(() -> AppRun.server().getFollowedTags(name + "@example.org").size() == 2, 5000);
        run.waitFor(() -> "Following".contentEquals(((TextView) run.row(tags, 1).findViewById(R.id.btnFollow)).getText()), 5000);
        AppRun.tap(run.row(tags, 0).findViewById(R.id.relFollow)); // changes their mind
        run.waitFor(() -> AppRun.server().getFollowedTags(name + "@example.org").size() == 1, 5000);
        run.waitFor(() -> "Follow".contentEquals(((TextView) run.row(tags, 0).findViewById(R.id.btnFollow)).getText()), 5000);

        // The single remaining follow is tag b, the one on row 1.
        assertEquals(Arrays.asList(tag + "b"), AppRun.server().getFollowedTags(name + "@example.org"));
        assertEquals("Follow", ((TextView) run.row(tags, 0).findViewById(R.id.btnFollow)).getText().toString());
        assertEquals("Following", ((TextView) run.row(tags, 1).findViewById(R.id.btnFollow)).getText().toString());
        run.click("txtNext");
        run.waitFor(NewUserFollowActivity.class, 5000);
    }

    @Test
    public void j22_followSuggestedPeopleSearchThenDoneOpensTheWalkthrough() throws Exception {
        // Two other people with buzzes give the suggestions list at least two rows.
        AuthSteps.otherPersonPosts(AuthSteps.name("op"), "Hello from here");
        AuthSteps.otherPersonPosts(AuthSteps.name("op"), "Hello from there");
        String name = AuthSteps.name("of");
        AppRun run = AppRun.signUp(name);
        run.click("img_back").waitFor(TagFollowActivity.class, 5000);
        run.current().onBackPressed(); // skips the tags
        run.waitFor(NewUserFollowActivity.class, 5000);
        run.waitFor(() -> count(run, "recyclerViewFollowers") >= 2, 5000);

        run.click("txtDone");
        assertTrue(run.dialogText(), run.dialogText().contains("Please follow at least 1 user"));
        run.dialogButton(OK);

        RecyclerView people = (RecyclerView) run.view("recyclerViewFollowers");
        List<String> picked = new ArrayList<>();
        // Follows the first two suggestions one at a time and records their names without the @. n
        // is a final copy of i + 1 for the lambda. Each wait lets the server's count reach n
        // before the next tap.
        for (int i = 0; i < 2; i++) {
            View r = run.row(people, i);
            picked.add(((TextView) r.findViewById(R.id.txtUserName)).getText().toString().replace("@", ""));
            AppRun.tap(r.findViewById(R.id.relFollow));
            int n = i + 1;
            run.waitFor(() -> AppRun.server().getFollowing(name + "@example.org").size() == n, 5000);
        }
        // The server lists follows in the order they were made, so they equal picked.
        assertEquals(picked, AppRun.server().getFollowing(name + "@example.org"));

        // Opening search and backing out must return to the suggestions with the follows kept, so
        // Done now passes its check.
        run.click("imgSearch").waitFor(FindPeopleActivity.class, 5000);
        run.current().onBackPressed();
        run.waitFor(NewUserFollowActivity.class, 5000);
        run.click("txtDone");
        run.waitFor(OnBoardingScreen.class, 5000);
    }

    @Test
    public void j23_theWalkthroughPagesWithNextThenGoesHome() {
        String name = AuthSteps.name("ow");
        AppRun run = AppRun.signUp(name);
        run.click("img_back").waitFor(TagFollowActivity.class, 5000);
        run.current().onBackPressed();
        run.waitFor(NewUserFollowActivity.class, 5000);
        // Backing out of the suggestions, like Done, leads to the walkthrough.
        run.current().onBackPressed(); // leaves the suggestions
        run.waitFor(OnBoardingScreen.class, 5000);

        ViewPager pager = (ViewPager) run.view("view_pager");
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(run.texts(), run.texts().contains("Share short posts"));
        // Each imgNext moves the pager one page. On the third and last page it leaves for Home
        // instead.
        run.click("imgNext");
        assertEquals(1, pager.getCurrentItem());
        run.click("imgNext");
        assertEquals(2, pager.getCurrentItem());
        run.click("imgNext"); // the last page: on to Home
        run.waitFor(HomeActivity.class, 5000);
    }
}
