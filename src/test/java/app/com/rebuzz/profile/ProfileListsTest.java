/*
 * Tests the followers list and the buzzes lists a profile opens, with their data first made on the
 * server by other users through ProfileRun's helpers. In j75, ann and bob both follow a host and
 * bob also follows ann; a third user then checks search, sorting by follower count, the verified
 * filter, and follow taps, including two quick taps whose results must stay on their own rows.
 * That test then reads the queued follow flag from the app's own database. In j76, the user likes
 * and saves pfstar's two buzzes and checks pfstar's buzzes list for order, sorting by likes and
 * search, then restarts the app to check the user's own Likes and Saved pages.
 */
package app.com.rebuzz.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.R;
import app.com.rebuzz.activity.FollowersActivity;
import app.com.rebuzz.activity.ReBuzzesActivity;
import app.com.rebuzz.database.ReBuzzOpenHelper;

/** The lists a profile opens: followers/following, buzzes/rebuzzes, likes/saved, liked posts, and find people. */
@RunWith(AppTestRunner.class)
public class ProfileListsTest {

    /**
     * Lays the list out first so every row is bound as a child, then returns the first child whose
     * visible texts contain the text, or fails and lists every row's texts.
     */
    private static View row(RecyclerView list, String text) {
        ProfileRun.layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ProfileRun.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + text + " in " + ProfileRun.rowTexts(list));
    }

    @Test
    public void j75_followersListSearchSortFilterAndFollow() {
        // The host signs up and is then forgotten by the device, so the next sign-up starts fresh.
        int host = ProfileRun.user("fl75host");
        AppRun a = AppRun.signUp("fl75ann");
        ProfileRun.follow(a, host);
        a.close();
        // Clears the app's data after each user, so each signUp begins from a new install.
        ProfileRun.forget();
        int ann = AppRun.server().getUserId("fl75ann@example.org");
        AppRun b = AppRun.signUp("fl75bob");
        ProfileRun.follow(b, host);
        // Bob also follows ann, so ann has one follower and bob none; the sorting steps below
        // depend on that difference.
        ProfileRun.follow(b, ann);
        b.close();
        ProfileRun.forget();

        AppRun run = AppRun.home("fl75me");
        ProfileRun.openProfile(run, host);
        run.click("llFollowers");
        run.waitFor(FollowersActivity.class, 5000);
        RecyclerView list = (RecyclerView) run.view("followersRecyclerView");
        // Ann and bob are the host's two followers.
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 2, 5000));

        run.type("edtSearch", "bob");
        // Waits for the list to be visible as well as filtered to one row.
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 1 && list.getVisibility() == View.VISIBLE, 5000));
        assertTrue(ProfileRun.rowTexts(list).get(0).contains("@fl75bob"));
        run.type("edtSearch", "");
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 2 && list.getVisibility() == View.VISIBLE, 5000));

        // sort by number of followers: ann has one (bob), bob none
        run.click("imgSorting");
        // Descending by follower count puts ann (one follower) first.
        ProfileRun.pick(run, "Descending");
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 2, 5000));
        assertTrue(ProfileRun.rowTexts(list).get(0).contains("@fl75ann"));
        run.click("imgSorting");
        // Ascending puts bob (no followers) first.
        ProfileRun.pick(run, "Ascending");
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 2, 5000));
        assertTrue(ProfileRun.rowTexts(list).get(0).contains("@fl75bob"));
        // filter: verified people only (nobody here is)
        run.click("imgFilter");
        ProfileRun.pick(run, "Verified");
        // Nobody here is verified, so the filter leaves the empty-state text showing.
        assertTrue(run.waitFor(() -> run.view("txtNoDataFound").getVisibility() == View.VISIBLE, 5000));
        run.click("imgFilter");
        ProfileRun.pick(run, "All");
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 2, 5000));

        ProfileRun.tapIn(run, list, "relFollow", "@fl75ann");
        assertTrue(run.waitFor(() -> AppRun.server().getRelations("fl75me@example.org", "following").contains(ann), 5000));
        // The server relation is checked first, then the row's button label, which changes once
        // the reply arrives.
        assertTrue(run.waitFor(() -> "Following".equals(ProfileRun.text(row(list, "@fl75ann"), "btnFollow")), 5000));

        // follow bob and unfollow ann, the second tap before the first reply: each row keeps its own action
        int bob = AppRun.server().getUserId("fl75bob@example.org");
        // Both taps go out without an idle between them, so bob's follow and ann's unfollow are in
        // flight together, and each row must still end with its own label.
        row(list, "@fl75bob").findViewById(R.id.relFollow).performClick();
        row(list, "@fl75ann").findViewById(R.id.relFollow).performClick();
        assertTrue(run.waitFor(() -> "Follow".equals(ProfileRun.text(row(list, "@fl75ann"), "btnFollow"))
                && "Following".equals(ProfileRun.text(row(list, "@fl75bob"), "btnFollow")), 5000));
        // A value of 1 marks the queued change for bob as a follow, not an unfollow.
        assertEquals(1, queuedFollow(bob));
    }

    /** The follow flag of the change to following this user that the app queued for the chain. */
    private static int queuedFollow(int userId) {
        // Filters on follower_uid equal to the given id and reads the first matching row; fails if
        // none is queued; try-with-resources closes the cursor.
        try (Cursor c = ReBuzzOpenHelper.sharedInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT is_follow FROM user_follow WHERE follower_uid = ?", new String[]{"" + userId})) {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        }
    }

    @Test
    public void j76_buzzesListSearchSortAndLikesSavedTabs() {
        // star() creates pfstar and its two buzzes only once per JVM and returns the same id on
        // later calls.
        int star = ProfileRun.star();
        AppRun run = AppRun.home("fl76me");
        int me = AppRun.server().getUserId("fl76me@example.org");
        // One like on the hello buzz and one save on the second buzz; the sort and the Likes and
        // Saved pages below rely on exactly these.
        ProfileRun.like(run, me, ProfileRun.starHello);
        ProfileRun.save(run, ProfileRun.starAgain);
        ProfileRun.openProfile(run, star);
        run.click("llBuzz");
        run.waitFor(ReBuzzesActivity.class, 5000);
        RecyclerView list = (RecyclerView) run.view("buzzesRecyclerView");
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 2, 5000));
        List<String> rows = ProfileRun.rowTexts(list);
        // Newest first: "pfstar again" is posted after "hello from pfstar", so it leads.
        assertTrue(rows.toString(), rows.get(0).contains("pfstar again") && rows.get(1).contains("hello from pfstar"));

        run.click("imgSorting");
        ProfileRun.pick(run, "Likes");
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 2, 5000));
        // Sorted by likes, the hello buzz, with one like against none, comes first.
        assertTrue(ProfileRun.rowTexts(list).get(0).contains("hello from pfstar"));

        run.type("edtSearch", "again");
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 1 && list.getVisibility() == View.VISIBLE, 5000));
        assertTrue(ProfileRun.rowTexts(list).get(0).contains("pfstar again"));
        // Closes this run and starts the app again, to reach the user's own profile tab from a
        // fresh Home.
        run.close();

        // my own Likes / Saved, from my profile tab
        AppRun run2 = AppRun.start();
        run2.waitFor(app.com.rebuzz.activity.HomeActivity.class, 10000);
        ProfileRun.openProfileTab(run2);
        AppRun.tap(ProfileRun.find(ProfileRun.profileTab(run2), "llLikes"));
        run2.waitFor(ReBuzzesActivity.class, 5000);
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) run2.view("viewpagerBuzzes");
        // Page 0 of the pager must be the likes page.
        assertEquals("likes", pager.getAdapter().getPageTitle(0).toString().toLowerCase());
        RecyclerView likes = (RecyclerView) run2.view("buzzesRecyclerView");
        assertTrue(run2.waitFor(() -> ProfileRun.rows(likes) == 1, 5000));
        assertTrue(ProfileRun.rowTexts(likes).get(0).contains("hello from pfstar"));
        pager.setCurrentItem(1);
        // Waits until the pager has settled on the second page, so that page's fragment has a
        // view.
        run2.pageShown("viewpagerBuzzes");
        RecyclerView saved = null;
        // The Saved page's list shares its id with the Likes list, so every fragment's view is
        // searched and the one that is not the Likes list is kept.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) run2.current()).getSupportFragmentManager().getFragments()) {
            View v = f.getView() == null ? null : ProfileRun.find(f.getView(), "buzzesRecyclerView");
            if (v != null && v != likes) saved = (RecyclerView) v;
        }
        // Copied into an effectively final local so the lambda below can use it.
        RecyclerView savedList = saved;
        assertTrue(run2.waitFor(() -> ProfileRun.rows(savedList) == 1, 5000));
        // The one saved buzz is "pfstar again".
        assertTrue(ProfileRun.rowTexts(savedList).get(0).contains("pfstar again"));
    }
}
