/*
 * Drives the timeline's media features through the app. A poster account made with FeedSteps
 * publishes buzzes, AppRun.home opens the home timeline under a unique name, and each test finds
 * the buzz's row by its text and taps inside it. It then checks which screen opened, the extras
 * that screen got, or what the server recorded. The helpers list, item and tapLink narrow from the
 * home RecyclerView to one row and then to one clickable span in its description. Server effects
 * such as votes, view counts and analytics are polled inside waitFor, because they can arrive
 * after the tap.
 */
package app.com.rebuzz.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.FullScreenVideoActivity;
import app.com.rebuzz.activity.PostImageGallery;
import app.com.rebuzz.activity.ProfileActivity;
import app.com.rebuzz.activity.TagDetailActivity;
import app.com.rebuzz.activity.YoutubeVideoPlayer;

/** Jobs J41-J46: links in text, photos, video, YouTube, audio and the media statistics, from the timeline. */
@RunWith(AppTestRunner.class)
public class MediaTest {

    /**
     * Static, so it outlives the new instance JUnit makes for each test; the tests of the class
     * all post as this one account.
     */
    private static FeedSteps.Poster bob;

    @Before
    public void newInstall() {
        // The null check creates the account only when the field is still empty, so it is posted
        // under one FeedSteps.unique name.
        if (bob == null) bob = FeedSteps.poster(FeedSteps.unique("mb"));
    }

    /** Closes the screen (as its back arrow does) and hands it back. */
    private static android.app.Activity finish(android.app.Activity screen) {
        // Returning the same screen lets a caller finish it and pass it to run.closed in one
        // expression, as j41 and j46 do.
        screen.finish();
        return screen;
    }

    private static RecyclerView list(AppRun run) {
        return (RecyclerView) run.view("homeFragmentRecyclerView");
    }

    /**
     * Waits up to 5 s for the feed to hold at least one row, finds the row whose text matches, and
     * returns that row's view. A negative position fails the test with the missing text in the
     * message.
     */
    private static View item(AppRun run, String text) {
        RecyclerView list = list(run);
        // Without this wait, find could search an empty adapter before the first page has loaded.
        assertTrue(run.waitFor(() -> list.getAdapter().getItemCount() > 0, 5000));
        int pos = FeedSteps.find(run, list, text);
        assertTrue(text + " not in the timeline", pos >= 0);
        return FeedSteps.itemAt(run, list, pos);
    }

    /** Taps the link in the item's text that covers the given words. */
    private static void tapLink(AppRun run, String text, String words) {
        // Walks every ClickableSpan in the description and clicks the first one whose covered text
        // contains the given words. For example, the words "$CSH" match the cashtag span in j41's
        // text and no other.
        TextView tv = (TextView) FeedSteps.in(item(run, text), "textDescription");
        Spanned s = (Spanned) tv.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().contains(words)) {
                span.onClick(tv);
                AppRun.tap(tv);   // the touch that carries the span's click ends as the view's click
                return;
            }
        }
        // Reached only when no span covers the words; the whole text is put in the message to show
        // what was there.
        throw new AssertionError("no link " + words + " in " + s);
    }

    @Test
    public void j41_openHashtagCashtagMentionAndLinkFromText() {
        String tag = FeedSteps.unique("tg");
        // Puts one hashtag, one cashtag, one mention and one web link in a single buzz. The
        // cashtag uses the tag in upper case, so a tag "tg7" gives "$CSHTG7".
        String text = "see #" + tag + " and $CSH" + tag.toUpperCase() + " by @" + bob.name + " at http://example.org/page";
        bob.post(text);
        AppRun run = AppRun.home(FeedSteps.unique("lt"));

        tapLink(run, text, "#" + tag);
        TagDetailActivity tagScreen = run.waitFor(TagDetailActivity.class, 5000);
        // The hashtag keyword keeps its leading '#'.
        assertEquals("#" + tag, tagScreen.getIntent().getStringExtra("keyword"));
        tagScreen.finish();
        // The tag screen is closed first so that the timeline is current again for the next
        // tapLink.
        run.closed(tagScreen);

        tapLink(run, text, "$CSH");
        assertEquals("$CSH" + tag.toUpperCase(), run.waitFor(TagDetailActivity.class, 5000).getIntent().getStringExtra("keyword"));
        run.closed(finish(run.current()));

        tapLink(run, text, "@" + bob.name);
        // The default of 0 makes a missing user_id extra fail the comparison.
        assertEquals(bob.id, run.waitFor(ProfileActivity.class, 5000).getIntent().getIntExtra("user_id", 0));
        run.closed(finish(run.current()));

        TextView tv = (TextView) FeedSteps.in(item(run, text), "textDescription");
        Spanned s = (Spanned) tv.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            // The web link is clicked directly, without tapLink's follow-up tap, so that the
            // started intent can be read before anything else consumes it.
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().contains("example.org")) span.onClick(tv);
        }
        Intent web = shadowOf(run.current()).getNextStartedActivity();   // before the driver drops a start without a screen
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://example.org/page", web.getDataString());
    }

    @Test
    public void j42_viewAGifFullScreenAndLikeItThere() {
        String text = FeedSteps.unique("gif ");
        // Keeps the buzz id so that the server's detail for this buzz can be polled after the
        // vote.
        int id = gif(text);
        AppRun run = AppRun.home(FeedSteps.unique("ph"));
        AppRun.tap(FeedSteps.in(item(run, text), "imgGifPreview"));
        run.waitFor(PostImageGallery.class, 5000);
        run.click("llVote");
        // The user_has_upvoted flag for the viewing user changes to 1 only once the vote from the
        // gallery screen reaches the server.
        assertTrue(run.waitFor(() -> FeedSteps.me().call("buzzdetail/" + id).get("user_has_upvoted").getAsInt() == 1, 5000));
    }

    @Test
    public void j43_playAVideoInlineMuteAndPauseThenFullScreenCountsTheView() {
        String text = FeedSteps.unique("video ");
        int id = bob.media(text, "video", "v.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        AppRun run = AppRun.home(FeedSteps.unique("vd"));
        View v = item(run, text);
        assertNotNull(v.findViewById(app.com.rebuzz.R.id.aspectRatio));
        // Read rather than assumed, because this static flag is shared by the whole app and the
        // test does not set it.
        boolean muted = app.com.rebuzz.utility.Utility.video_mute_status;
        RecyclerView.ViewHolder holder = list(run).findContainingViewHolder(v);
        assertEquals(muted, org.robolectric.util.ReflectionHelpers.getField(holder, "muted"));   // the player is muted as the icon shows
        AppRun.tap(FeedSteps.in(v, "img_vol"));
        assertEquals(!muted, app.com.rebuzz.utility.Utility.video_mute_status);
        // One tap on the volume icon flips both the global flag and the holder's own muted field.
        assertEquals(!muted, org.robolectric.util.ReflectionHelpers.getField(holder, "muted"));

        AppRun.tap(FeedSteps.in(v, "relMainVideo"));
        run.waitFor(FullScreenVideoActivity.class, 5000);   // a single tap, once the double-tap wait is over
        // The buzz is new and opened full screen once, so exactly one view is expected.
        assertTrue(run.waitFor(() -> FeedSteps.me().call("buzzdetail/" + id).getAsJsonObject("buzz_video").get("total_views").getAsInt() == 1, 5000));
    }

    @Test
    public void j44_playAYouTubeVideoFullScreenUpToTheYouTubeService() {
        // Starts the player screen directly with a video id extra, without going through a
        // timeline row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeVideoPlayer.class).putExtra("VIDEO_ID", "dQw4w9WgXcQ");
        AppRun run = AppRun.with(intent);
        run.waitFor(YoutubeVideoPlayer.class, 3000);
        assertNotNull(run.view("youtube_view"));
        // the YouTube app's service can't be had here: its stand-in reports it missing, and the screen stays
        assertTrue(!run.current().isFinishing());
    }

    @Test
    public void j45_playAnAudioBuzzInTheList() throws Exception {
        String text = FeedSteps.unique("audio ");
        // Posted with the "video" type but an audio file name and an audio_duration field; the row
        // is expected to show its audio block.
        bob.media(text, "video", "a.mp3", new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0}, "audio_duration", "00:05");
        AppRun run = AppRun.home(FeedSteps.unique("au"));
        View v = item(run, text);
        assertEquals(View.VISIBLE, FeedSteps.in(v, "relMainAudio").getVisibility());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));   // any source is a 5 s clip
        AppRun.tap(FeedSteps.in(v, "img_play_stop"));
        run.waitFor(() -> {   // the clip is prepared, then started
            // Reads the adapter's private mediaPlayer field, which stays null until a play tap
            // creates it.
            MediaPlayer playing = org.robolectric.util.ReflectionHelpers.getField(list(run).getAdapter(), "mediaPlayer");
            return playing != null && shadowOf(playing).getState() == ShadowMediaPlayer.State.STARTED;
        }, 5000);
        // Plain reflection on PostItemAdapter; if the field is renamed, getDeclaredField throws
        // NoSuchFieldException, which is why the method declares Exception.
        java.lang.reflect.Field f = app.com.rebuzz.recyclerviewadapter.PostItemAdapter.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        MediaPlayer player = (MediaPlayer) f.get(list(run).getAdapter());
        ShadowMediaPlayer shadow = shadowOf(player);
        // A data source shows that the player was given the clip before it started.
        assertNotNull(shadow.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());   // playing
    }

    @Test
    public void j46_mentionAndMediaTapsRecordStatistics() {
        String text = "by @" + bob.name + " " + FeedSteps.unique("stats ");
        // A GIF buzz whose text begins with a mention, so one buzz serves both the profile-visit
        // record and the media-view record.
        int id = gif(text);
        AppRun run = AppRun.home(FeedSteps.unique("ss"));
        tapLink(run, text, "@" + bob.name);
        // The profile screen is finished so that the timeline is current again for the media tap.
        run.closed(finish(run.waitFor(ProfileActivity.class, 5000)));
        AppRun.tap(FeedSteps.in(item(run, text), "imgGifPreview"));
        run.waitFor(PostImageGallery.class, 5000);
        // Both counts are polled in one wait, since either record may reach the server later than
        // the other.
        assertTrue(run.waitFor(() -> count(id, "Media views") == 1 && count(id, "Profile visits") == 1, 5000));
    }

    /** A buzz with a GIF (the URL a GIF keyboard hands over; in a feed item a tap opens it full screen). */
    private static int gif(String text) {
        // Uploads image bytes named g.gif and pulls a URL out of the answer's JSON text. Because
        // the leading .* is greedy, the captured URL starts at the last "http" in that text and
        // runs to the next double quote.
        String url = bob.upload("chat-image", "image", "g.gif", FeedSteps.png()).toString().replaceAll(".*(http[^\"]*).*", "$1");
        // The extracted URL is sent as giphy_url; the buzz id in the answer is returned.
        return bob.call("publish-buzz", "title", "empty", "buzz_text", text, "giphy_url", url).get("buzz_id").getAsInt();
    }

    private static int count(int buzzId, String title) {
        // Fetches the buzz's analytics as the viewing user and returns the count of the entry with
        // the given title. It returns -1 when no entry has that title, so an absent record can
        // never equal an expected 1.
        JsonArray a = FeedSteps.me().call("get-analytics", "buzz_id", String.valueOf(buzzId)).getAsJsonArray("analytics");
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getAsJsonObject().get("title").getAsString().equals(title)) return a.get(i).getAsJsonObject().get("count").getAsInt();
        }
        return -1;
    }
}
