/*
 * Drives the profile screens through the AppRun and ProfileRun helpers against the test server,
 * checking both what the views show and the relations the server stored. The own-profile test
 * first builds its state with short-lived sessions (the owner posts, then a second person
 * follows), closing each one and calling ProfileRun.forget before the owner logs back in. The
 * other tests each start a new viewer, open the profile whose id ProfileRun.star() returns, and
 * tap its header controls. Server replies arrive asynchronously, so results are polled with
 * run.waitFor under a time limit, and ProfileRun.layOut runs before rows are read so they are
 * bound to current data.
 */
package app.com.rebuzz.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;

/** A person's own profile tab and other people's profiles: stats, activity, follow, mute/block, message, witness. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    @Test
    public void j69_ownProfileTabShowsStatsBioActivityAndRefreshes() throws Exception {
        AppRun a = AppRun.signUp("pfown");
        // The owner's id is looked up by email on the server so the second person can follow it.
        int aId = AppRun.server().getUserId("pfown@example.org");
        int b1 = ProfileRun.post(a, "first buzz of pfown");
        ProfileRun.post(a, "second buzz of pfown");
        // Each setup session is closed and ProfileRun.forget is called before the next sign-up or
        // log-in.
        a.close();
        ProfileRun.forget();
        AppRun b = AppRun.signUp("pffan");
        // This one follow is what makes the header show one follower and nobody followed.
        ProfileRun.follow(b, aId);
        b.close();
        ProfileRun.forget();

        AppRun run = AppRun.logIn("pfown");
        ProfileRun.openProfileTab(run);
        // The profile tab is page 3 of the home pager.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) run.view("viewPager")).getCurrentItem());
        View tab = ProfileRun.profileTab(run);
        RecyclerView list = (RecyclerView) ProfileRun.find(tab, "profileFragmentRecyclerView");
        // Four rows are the header, the two buzzes and a footer; the list fills from the server,
        // so it is polled for up to 8000 ms.
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 4, 8000)); // header, two buzzes, footer
        assertEquals("2", ProfileRun.text(tab, "txtBuzzCount"));
        assertEquals("1", ProfileRun.text(tab, "txtFollowers"));
        assertEquals("0", ProfileRun.text(tab, "txtFollowing"));
        assertEquals("100.00% Voting Power", ProfileRun.text(tab, "txtVotingPower"));
        // The list is laid out before texts are read so every row holds bound data.
        ProfileRun.layOut(list);
        String rows = ProfileRun.texts(list);
        assertTrue(rows, rows.contains("first buzz of pfown") && rows.contains("second buzz of pfown"));

        // QR zoom: the user's QR image opens large
        AppRun.tap(ProfileRun.find(tab, "imgUserQrCode"));
        // Tapping the small QR image makes the large QR layout visible.
        assertEquals(View.VISIBLE, ProfileRun.find(tab, "relQrcode").getVisibility());

        // pull to refresh after one more buzz
        ProfileRun.post(run, "third buzz of pfown");
        ProfileRun.pull((SwipeRefreshLayout) ProfileRun.find(tab, "swipeRefreshProfile"));
        // Row count and buzz count are checked in one condition, so the wait ends only when the
        // refresh has updated both: five rows (header, three buzzes, footer) and a count of 3.
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 5 && "3".equals(ProfileRun.text(tab, "txtBuzzCount")), 8000));
        ProfileRun.layOut(list);
        assertTrue(ProfileRun.texts(list).contains("third buzz of pfown"));
    }

    @Test
    public void j70_anotherUsersProfileShowsTheirStatsAndActivity() {
        // The assertions below expect this id to belong to @pfstar, display name "pfstar T", with
        // two buzzes.
        int star = ProfileRun.star();
        // four people who follow pfstar, all followed by the viewer: one more "followed by" avatar than the header's three
        String[] fans = {"pff70a", "pff70b", "pff70c", "pff70d"};
        for (String fan : fans) {
            AppRun f = AppRun.signUp(fan);
            ProfileRun.follow(f, star);
            f.close();
            // Each fan's session is closed and forgotten before the next fan signs up.
            ProfileRun.forget();
        }
        AppRun run = AppRun.home("pfv70");
        // The viewer follows all four fans, so every one of them both follows pfstar and is
        // followed by the viewer.
        for (String fan : fans) ProfileRun.follow(run, AppRun.server().getUserId(fan + "@example.org"));
        ProfileRun.openProfile(run, star);
        RecyclerView list = ProfileRun.profileList(run);
        View top = run.current().getWindow().getDecorView();
        // The header fills in after the server replies, so the username is awaited before the
        // other fields are read from the window's decor view.
        assertTrue(run.waitFor(() -> "@pfstar".equals(ProfileRun.text(top, "txt_user_name")), 5000));
        assertEquals("pfstar T", ProfileRun.text(top, "txt_display_name"));
        assertEquals("2", ProfileRun.text(top, "txtBuzzCount"));
        String followedBy = ProfileRun.text(top, "txtWhoFollowed");
        // Only the start and the " and 2 more" ending are fixed, so the order in which names are
        // shown is not tested.
        assertTrue(followedBy, followedBy.startsWith("Followed by ") && followedBy.endsWith(" and 2 more"));
        String rows = ProfileRun.texts(list);
        assertTrue(rows, rows.contains("hello from pfstar") && rows.contains("pfstar again"));
        // another user's header: follow and message, no wallet or invite; no Instagram account is linked here
        assertEquals(View.VISIBLE, ProfileRun.find(list, "relFriendLayout").getVisibility());
        assertEquals(View.GONE, ProfileRun.find(list, "linWallet").getVisibility());
        assertEquals(View.GONE, ProfileRun.find(list, "relInstInfoLayout").getVisibility());
    }

    @Test
    public void j71_followThenUnfollowFromTheProfile() {
        int star = ProfileRun.star();
        AppRun run = AppRun.home("pfv71");
        ProfileRun.openProfile(run, star);
        RecyclerView list = ProfileRun.profileList(run);
        ProfileRun.tapIn(run, list, "relFollow");
        // The first tap asks for confirmation in a dialog whose text mentions following; the
        // positive button confirms it.
        assertTrue(run.waitFor(() -> run.dialogText().contains("follow"), 5000));
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        ProfileRun.layOut(list);
        assertEquals("Following", ProfileRun.text(list, "txt_follow"));
        // The follow is also checked on the server, not only in the button's label.
        assertTrue(AppRun.server().getRelations("pfv71@example.org", "following").contains(star));

        ProfileRun.tapIn(run, list, "relFollow");
        // On the second tap only a non-empty dialog is required before confirming.
        assertTrue(run.waitFor(() -> !run.dialogText().isEmpty(), 5000));
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        ProfileRun.layOut(list);
        assertEquals("Follow", ProfileRun.text(list, "txt_follow"));
        // An empty list here expects that the viewer follows nobody but pfstar.
        assertTrue(AppRun.server().getRelations("pfv71@example.org", "following").isEmpty());
    }

    @Test
    public void j72_muteThenBlockFromTheProfileMenu() {
        int star = ProfileRun.star();
        AppRun run = AppRun.home("pfv72");
        ProfileRun.openProfile(run, star);
        ProfileRun.profileList(run);
        run.click("imgOptionMenu");
        // The menu entries carry the username, so their text is checked before they are used.
        assertEquals("Mute @pfstar", ((android.widget.TextView) run.view("txt_mute")).getText().toString());
        run.click("lin_mute");
        assertTrue(run.dialogText(), run.dialogText().contains("@pfstar"));
        run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        // Mute is confirmed in a dialog naming @pfstar, then the server is polled for the muted
        // relation.
        assertTrue(run.waitFor(() -> AppRun.server().getRelations("pfv72@example.org", "muted").contains(star), 5000));

        run.click("imgOptionMenu");
        assertEquals("Block @pfstar", ((android.widget.TextView) run.view("txt_block")).getText().toString());
        run.click("lin_block");
        // Block is checked on the server straight after the tap, with no dialog confirmed first.
        assertTrue(run.waitFor(() -> AppRun.server().getRelations("pfv72@example.org", "blocked").contains(star), 5000));
    }

    @Test
    public void j73_messageAUserFromTheirProfile() {
        int star = ProfileRun.star();
        AppRun run = AppRun.home("pfv73");
        ProfileRun.openProfile(run, star);
        RecyclerView list = ProfileRun.profileList(run);
        ProfileRun.tapIn(run, list, "relAddFriend");
        // waitFor returns the ChatActivity instance once it is showing.
        app.com.rebuzz.activity.ChatActivity chat = run.waitFor(app.com.rebuzz.activity.ChatActivity.class, 5000);
        // The default of 0 makes the assertion fail if the chat was started without the profile id
        // extra.
        assertEquals(star, chat.getIntent().getIntExtra(app.com.rebuzz.fcmservice.StaticConfig.INTENT_KEY_PROFILE_USER_ID, 0));
    }

    @Test
    public void j74_voteThenUnvoteAsWitness() {
        int star = ProfileRun.star();
        AppRun run = AppRun.home("pfv74");
        ProfileRun.openProfile(run, star);
        RecyclerView list = ProfileRun.profileList(run);
        // The vote control has to be visible before it is tapped.
        assertEquals(View.VISIBLE, ProfileRun.find(list, "rel_vote").getVisibility());
        String before = ProfileRun.text(list, "txt_vote");
        ProfileRun.tapIn(run, list, "rel_vote");
        // Witness votes get a 10000 ms wait, longer than the other calls.
        assertTrue(run.waitFor(() -> AppRun.server().getRelations("pfv74@example.org", "witnessVotes").contains(star), 10000));
        // The account record from the server's node must also name pfstar; the record itself is
        // the failure message.
        assertTrue(AppRun.server().getNode().account("pfv74").toString(), AppRun.server().getNode().account("pfv74").toString().contains("pfstar"));
        ProfileRun.layOut(list);
        String voted = ProfileRun.text(list, "txt_vote");
        // Only a change of label is required, not any particular wording.
        assertTrue(voted, !voted.equals(before));

        ProfileRun.tapIn(run, list, "rel_vote");
        assertTrue(run.waitFor(() -> AppRun.server().getRelations("pfv74@example.org", "witnessVotes").isEmpty(), 10000));
        ProfileRun.layOut(list);
        // After the vote is withdrawn, the label must return exactly to what it showed before
        // voting.
        assertEquals(before, ProfileRun.text(list, "txt_vote"));
    }
}
