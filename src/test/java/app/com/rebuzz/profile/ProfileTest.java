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

    @org.junit.Before
    public void setUp() {
        ProfileRun.picassoProvider();
    }

    @Test
    public void j69_ownProfileTabShowsStatsBioActivityAndRefreshes() throws Exception {
        AppRun a = AppRun.signUp("pfown");
        int aId = AppRun.server().getUserId("pfown@example.org");
        int b1 = ProfileRun.post(a, "first buzz of pfown");
        ProfileRun.post(a, "second buzz of pfown");
        a.close();
        ProfileRun.forget();
        AppRun b = AppRun.signUp("pffan");
        ProfileRun.follow(b, aId);
        b.close();
        ProfileRun.forget();

        AppRun run = AppRun.logIn("pfown");
        run.click("imgProfileHome");
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) run.view("viewPager")).getCurrentItem());
        View tab = ProfileRun.profileTab(run);
        RecyclerView list = (RecyclerView) ProfileRun.find(tab, "profileFragmentRecyclerView");
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 4, 8000)); // header, two buzzes, footer
        assertEquals("2", ProfileRun.text(tab, "txtBuzzCount"));
        assertEquals("1", ProfileRun.text(tab, "txtFollowers"));
        assertEquals("0", ProfileRun.text(tab, "txtFollowing"));
        assertEquals("100.00% Voting Power", ProfileRun.text(tab, "txtVotingPower"));
        ProfileRun.layOut(list);
        String rows = ProfileRun.texts(list);
        assertTrue(rows, rows.contains("first buzz of pfown") && rows.contains("second buzz of pfown"));

        // QR zoom: the user's QR image opens large
        ProfileRun.find(tab, "imgUserQrCode").performClick();
        assertEquals(View.VISIBLE, ProfileRun.find(tab, "relQrcode").getVisibility());

        // pull to refresh after one more buzz
        ProfileRun.post(run, "third buzz of pfown");
        ProfileRun.pull((SwipeRefreshLayout) ProfileRun.find(tab, "swipeRefreshProfile"));
        assertTrue(run.waitFor(() -> ProfileRun.rows(list) == 5 && "3".equals(ProfileRun.text(tab, "txtBuzzCount")), 8000));
        ProfileRun.layOut(list);
        assertTrue(ProfileRun.texts(list).contains("third buzz of pfown"));
    }
}
