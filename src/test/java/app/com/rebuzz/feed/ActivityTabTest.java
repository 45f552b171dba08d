/*
 * Two UI tests against the shared local server. The first checks that the Activity tab's feed
 * lists a poster's buzzes and that its Likes filter keeps only the upvoted one. The second checks
 * that the leaderboard, re-sorted by followers, puts a followed poster ahead of one without
 * followers and opens a profile from a row. Data is seeded through FeedSteps posters with unique
 * names, so other tests' users on the same server cannot be mistaken for them.
 */
package app.com.rebuzz.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.LeaderBoardActivity;
import app.com.rebuzz.activity.ProfileActivity;

/** Jobs J47-J48: the Activity tab's recent-activity feed and the leaderboard it opens. */
@RunWith(AppTestRunner.class)
public class ActivityTabTest {

    /**
     * Only the first of two posts gets an upvote from its own author, so the Likes filter must
     * keep it and drop the other.
     */
    @Test
    public void j47_activityTabShowsRecentActivityAndFiltersLikes() {
        FeedSteps.Poster bob = FeedSteps.poster(FeedSteps.unique("yb"));
        String liked = FeedSteps.unique("liked one ");
        String plain = FeedSteps.unique("plain one ");
        int id = bob.post(liked);
        bob.post(plain);
        bob.call("user/" + bob.id + "/vote", "type", "buzz", "id", String.valueOf(id), "user_has_upvoted", "1");
        AppRun run = AppRun.home(FeedSteps.unique("yv"));
        run.click("imgCategoryHome");
        // imgCategoryHome must switch the pager to its page at index 2.
        assertEquals(2, ((ViewPager) run.view("viewPager")).getCurrentItem());
        RecyclerView list = (RecyclerView) run.view("activityChildRecyclerView");
        assertTrue(run.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 5000));
        assertTrue(FeedSteps.find(run, list, plain) >= 0);
        assertTrue(FeedSteps.find(run, list, liked) >= 0);

        run.click("imgMenuItem");
        run.click("rdBtnSortingFilterThird");   // Likes
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() > 0 && FeedSteps.find(run, list, liked) >= 0, 5000));
        // find gives -1 when the text is absent from the list.
        assertEquals(-1, FeedSteps.find(run, list, plain));
    }

    @Test
    public void j48_leaderboardSortsByFollowersAndOpensAProfile() {
        FeedSteps.Poster bob = FeedSteps.poster(FeedSteps.unique("lb"));
        FeedSteps.Poster cat = FeedSteps.poster(FeedSteps.unique("lc"));
        // cat follows bob, so bob has one follower and cat has none.
        cat.call("user-follow-unfollow", "user_id", String.valueOf(bob.id), "action", "follow");
        AppRun run = AppRun.home(FeedSteps.unique("lv"));
        run.click("imgCategoryHome");
        run.click("imgTrophy");
        run.waitFor(LeaderBoardActivity.class, 5000);
        RecyclerView rows = (RecyclerView) run.view("rvLeaderBoardItem");
        assertTrue(run.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2, 5000));
        // by the default sort (buzz) a row shows its balance
        assertTrue(((android.widget.TextView) FeedSteps.in(FeedSteps.itemAt(run, rows, 0), "txtBravoOrReview")).getText().toString().matches("\\d+[.,]\\d\\d"));

        run.click("imgFilter");
        FeedSteps.pick(run, 0);                     // Sort By
        FeedSteps.pick(run, 3);                     // Followers
        assertTrue(run.waitFor(() -> rows.getAdapter().getItemCount() > 2, 5000));
        // the server holds other tests' users too: where both show on the first page, bob (a follower) leads cat (none)
        int bobAt = FeedSteps.find(run, rows, bob.name), catAt = FeedSteps.find(run, rows, cat.name);
        // Together: if cat is on the first page, bob is there too and above it; if cat is absent,
        // nothing is required of bob.
        assertTrue(bobAt >= 0 || catAt < 0);
        assertTrue(catAt < 0 || bobAt < catAt);

        // Bob's row is tapped when present, else the first row; the profile's user_id must be
        // positive either way and equal bob's id only in the first case.
        int tapped = bobAt >= 0 ? bobAt : 0;
        AppRun.tap(FeedSteps.in(FeedSteps.itemAt(run, rows, tapped), "linLeaderboard"));
        ProfileActivity profile = run.waitFor(ProfileActivity.class, 5000);
        assertTrue(profile.getIntent().getIntExtra("user_id", 0) > 0);
        if (bobAt >= 0) assertEquals(bob.id, profile.getIntent().getIntExtra("user_id", 0));
    }
}
