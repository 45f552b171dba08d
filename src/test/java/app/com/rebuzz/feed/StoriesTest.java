package app.com.rebuzz.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.ReBuzzPopupActivity;
import app.com.rebuzz.activity.StoryActivity;

/** Jobs J29-J30: the stories row at the top of the timeline, and watching stories. */
@RunWith(AppTestRunner.class)
public class StoriesTest {

    /** The stories row (the timeline's first item), with bob's stories in it. */
    private static RecyclerView storyRow(AppRun run, String who) {
        RecyclerView list = (RecyclerView) run.view("homeFragmentRecyclerView");
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() > 0, 5000));
        RecyclerView row = (RecyclerView) FeedSteps.in(FeedSteps.itemAt(run, list, 0), "rv_story");
        assertTrue(run.waitFor(() -> FeedSteps.find(run, row, who) > 0, 3000));
        return row;
    }

    @Test
    public void j29_storiesRowShowsWhoPostedClipsAndAddOpensComposeAsAClip() {
        FeedSteps.Poster bob = FeedSteps.poster(FeedSteps.unique("sb"));
        bob.media("clip one", "image1", "one.png", FeedSteps.png(), "isClip", "1");
        FeedSteps.Poster cat = FeedSteps.poster(FeedSteps.unique("sc"));
        cat.media("clip two", "image1", "two.png", FeedSteps.png(), "isClip", "1");
        AppRun run = AppRun.home(FeedSteps.unique("sv"));
        RecyclerView row = storyRow(run, bob.name);
        assertTrue(FeedSteps.find(run, row, cat.name) > 0);   // one circle per author, after the "add" circle

        AppRun.tap(FeedSteps.in(FeedSteps.itemAt(run, row, 0), "lin_add_story"));
        Intent compose = shadowOf(run.current()).peekNextStartedActivity();
        assertEquals(ReBuzzPopupActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("StoryAdapter", compose.getStringExtra("from"));
    }

    @Test
    public void j30_watchStoriesLikeSkipAndRecordTheViews() {
        FeedSteps.Poster bob = FeedSteps.poster(FeedSteps.unique("wb"));
        int first = bob.media("first clip", "image1", "a.png", FeedSteps.png(), "isClip", "1");
        int second = bob.media("second clip", "image1", "b.png", FeedSteps.png(), "isClip", "1");
        AppRun run = AppRun.home(FeedSteps.unique("wv"));
        // following bob leaves only his stories in the row (other tests' authors drop out)
        FeedSteps.me().call("user-follow-unfollow", "user_id", String.valueOf(bob.id), "action", "follow");
        BuzzActionsTest.SwipeRefreshHelper.refresh(run);
        RecyclerView row = storyRow(run, bob.name);
        assertEquals(2, row.getAdapter().getItemCount());   // "add" and bob
        AppRun.tap(FeedSteps.in(FeedSteps.itemAt(run, row, FeedSteps.find(run, row, bob.name)), "lin_story"));
        run.waitFor(StoryActivity.class, 5000);
        assertTrue(run.waitFor(() -> viewed(second), 3000));           // the newest story shows first; its view is recorded
        run.click("llVote");                                            // like it: the server keeps the vote, the viewer the count
        assertTrue(run.waitFor(() -> FeedSteps.me().call("buzzdetail/" + second).get("user_has_upvoted").getAsInt() == 1, 3000));
        assertTrue(run.waitFor(() -> "1".equals(((TextView) run.view("txtTotalLikes")).getText().toString()), 3000));

        assertFalse(viewed(first));
        run.click("skip");
        assertTrue(run.waitFor(() -> viewed(first), 3000));
    }

    /** Whether the server counts the viewer among a story's viewers. */
    private static boolean viewed(int storyId) {
        return FeedSteps.me().call("storiess", "page", "1").toString().matches("(?s).*\"buzz_id\":" + storyId + ",.*?\"isViewed\":true.*");
    }
}
