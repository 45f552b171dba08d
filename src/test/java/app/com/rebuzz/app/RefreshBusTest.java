package app.com.rebuzz.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.notify.NotifySteps;
import app.com.rebuzz.uploadnotification.MessageBusEvent;
import app.com.rebuzz.utility.Utility;

/** The cross-screen refresh bus: what one screen posts when data changed, and what the open screens then show. */
@RunWith(AppTestRunner.class)
public class RefreshBusTest {

    @Test
    public void j120_refreshEventsUpdateTheOpenScreens() {
        AppRun run = AppRun.home("bus120");
        TextView buzzCount = (TextView) run.view("txtBuzzCount");
        assertEquals("0", buzzCount.getText().toString());
        RecyclerView feed = (RecyclerView) run.view("homeFragmentRecyclerView");
        int shown = feed.getAdapter().getItemCount();

        // a buzz published (here from the user's other phone); the compose screen then posts refresh_buzz and
        // profile-refresh
        NotifySteps.Peer.logIn("bus120").call("publish-buzz", "buzz_text", "Fresh from the bus", "title", "empty");
        run.idle(300);
        assertEquals(shown, feed.getAdapter().getItemCount()); // nothing changes by itself
        EventBus.getDefault().post(new MessageBusEvent("refresh_buzz"));
        // the feed reloads its first page: the new buzz is on it (boosted buzzes of other tests may come first)
        assertTrue(run.waitFor(() -> {
            for (int i = 0; i < feed.getAdapter().getItemCount() && !run.texts().contains("Fresh from the bus"); i++) {
                feed.scrollToPosition(i);
                run.idle(50);
            }
            return run.texts().contains("Fresh from the bus");
        }, 8000));
        EventBus.getDefault().post(new MessageBusEvent("profile-refresh"));
        assertTrue(run.waitFor(() -> "1".equals(buzzCount.getText().toString()), 5000));

        // the unread count changed (a push message): the badge follows
        TextView badge = (TextView) run.view("badge_textView");
        Utility.notfication_badge_count = 3;
        EventBus.getDefault().post(new MessageBusEvent(Utility.DISPLAY_BADGE_COUNT));
        assertTrue(run.waitFor(() -> badge.getVisibility() == View.VISIBLE, 5000));
        assertEquals("3", badge.getText().toString());
    }
}
