package app.com.rebuzz.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.HomeActivity;
import app.com.rebuzz.activity.NotificationActivity;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.ReBuzzPopupActivity;
import app.com.rebuzz.fcmservice.StickyService;
import app.com.rebuzz.uploadnotification.MessageBusEvent;

/** Jobs J26-J28: the home shell, what its start arms, and the home timeline. */
@RunWith(AppTestRunner.class)
public class HomeFeedTest {

    @Test
    public void j26_homeShellTabsPlusBackEventsAndNotificationRedirect() {
        String name = FeedSteps.unique("sh");
        AppRun run = AppRun.home(name);
        ViewPager pager = (ViewPager) run.view("viewPager");
        assertEquals(4, pager.getAdapter().getCount());

        run.click("imgSearchHome");
        assertEquals(1, pager.getCurrentItem());
        run.click("imgCategoryHome");
        assertEquals(2, pager.getCurrentItem());
        run.click("imgProfileHome");
        assertEquals(3, pager.getCurrentItem());

        // back on another tab goes to the feed; back on the feed asks for a second press
        run.current().onBackPressed();
        assertTrue(run.waitFor(() -> pager.getCurrentItem() == 0, 5000));
        run.current().onBackPressed();
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(run.current().isFinishing());

        // another screen switches tabs through the event bus
        EventBus.getDefault().post(new MessageBusEvent("home-rebuzz_1"));
        assertTrue(run.waitFor(() -> pager.getCurrentItem() == 1, 5000));

        // the centre "+" opens compose for a verified user with keys
        // (the compose screen itself is the compose jobs' part: only its start is checked here)
        AppRun.tap(run.view("imgHome"));
        Intent compose = shadowOf(run.current()).peekNextStartedActivity();
        assertEquals(ReBuzzPopupActivity.class.getName(), compose.getComponent().getClassName());
        shadowOf(run.current()).getNextStartedActivity();
        run.close();

        // a tapped notification opens Home with its click_action: here a profile
        int me = FeedSteps.prefs().getInt("user_id", 0);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("from", "Notification").putExtra("click_action", "user_profile").putExtra("user_id", String.valueOf(me));
        AppRun again = AppRun.with(push);
        ProfileActivity profile = again.waitFor(ProfileActivity.class, 5000);
        assertEquals(me, profile.getIntent().getIntExtra("user_id", 0));
    }

    @Test
    public void j27_homeStartSyncsStatusesAndArmsAlarmsAndService() {
        AppRun run = AppRun.home(FeedSteps.unique("st"));
        assertTrue(run.waitFor(() -> !FeedSteps.prefs().getString("sync_status_date", "").isEmpty(), 5000));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        java.util.List<String> armed = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            armed.add(shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(armed.toString(), armed.contains("app.com.rebuzz.bcsynch.ClientLibStarter"));
        assertTrue(armed.toString(), armed.stream().anyMatch(c -> c.endsWith("LocalNotificationAlaram")));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        boolean sticky = false;
        while (service != null) {
            sticky |= StickyService.class.getName().equals(service.getComponent().getClassName());
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertTrue(sticky);
    }

    @Test
    public void j28_homeTimelinePagesRefreshesFiltersGoesToTopAndShowsBadge() {
        FeedSteps.Poster bob = FeedSteps.poster(FeedSteps.unique("tb"));
        String viewer = FeedSteps.unique("tv");
        AppRun.signUp(viewer).close();
        // the viewer has read the (empty) list once; the app sends when, and the server counts what came after
        AppRun read = AppRun.with(new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        assertTrue(read.waitFor(() -> FeedSteps.prefs().contains("notification_date"), 5000));
        read.close();
        String tag = FeedSteps.unique("page");
        int first = bob.post(tag + " 0");
        for (int i = 1; i < 12; i++) bob.post(tag + " " + i);
        bob.post("@" + viewer + " look at this " + tag);   // a mention: one unread notification
        bob.call("user/" + bob.id + "/vote", "type", "buzz", "id", String.valueOf(first), "user_has_upvoted", "1");

        AppRun run = AppRun.start();
        run.waitFor(HomeActivity.class, 10000);
        RecyclerView list = (RecyclerView) run.view("homeFragmentRecyclerView");
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() >= 10, 5000));
        assertEquals(10, list.getAdapter().getItemCount());   // a page is ten
        assertTrue(run.waitFor(() -> run.view("badge_textView").getVisibility() == View.VISIBLE, 5000));
        assertEquals("1", ((android.widget.TextView) run.view("badge_textView")).getText().toString());

        // scrolling to the end loads the next page
        list.scrollToPosition(9);
        list.scrollBy(0, 50);
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() > 10, 5000));
        assertTrue(FeedSteps.find(run, list, tag + " 0") > 9);

        // the logo goes back to the top
        run.click("imgTopLogo");
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // pull to refresh shows what was posted since
        bob.post(tag + " fresh");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) run.view("swipeRefreshHome");
        swipe.setRefreshing(true);
        refreshListener(swipe).onRefresh();
        assertTrue(run.waitFor(() -> !swipe.isRefreshing(), 5000));
        int fresh = FeedSteps.find(run, list, tag + " fresh"); // first but for boosted buzzes of other tests
        assertTrue(fresh >= 0 && fresh < FeedSteps.find(run, list, tag + " 9"));

        // sorting by likes puts the liked buzz before the newer ones
        run.click("imgFilterItem");
        AppRun.tap(run.view("rdBtnSortingFilterThird"));
        // (other tests' liked buzzes share the server: where both are on the first page, the liked one leads)
        assertTrue(run.waitFor(() -> {
            int liked = FeedSteps.find(run, list, tag + " 0"), unliked = FeedSteps.find(run, list, tag + " fresh");
            return list.getAdapter().getItemCount() > 0 && (unliked < 0 || (liked >= 0 && liked < unliked));
        }, 5000));

        // the bell opens the notifications and clears the badge
        run.click("img_notification");
        run.waitFor(NotificationActivity.class, 5000);
        assertTrue(run.waitFor(() -> run.texts().contains("mentioned you"), 5000));
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout swipe) {
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            SwipeRefreshLayout.OnRefreshListener l = (SwipeRefreshLayout.OnRefreshListener) f.get(swipe);
            assertNotNull(l);
            return l;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
