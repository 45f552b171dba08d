/*
 * Drives the compose screen end to end under Robolectric: each test starts a new user through
 * AppRun, Compose.compose or BoostTest.composeWithBalance, types and taps through compose, preview
 * and post, then checks what reached the local server (getBuzz, getBuzzTexts, media files) and, in
 * some tests, the row the app wrote to its own SQLite buzz table. Server lookups take a piece of
 * the buzz text in its form-encoded shape, such as "Lunch+today" for "Lunch today?". The GIF tests
 * give content to the editor the way a keyboard does: KeyboardFiles serves files from the
 * "keyboard" folder by content Uri, and commitGif sends them in through the editor's
 * InputConnection.
 */
package app.com.rebuzz.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Calendar;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.BuzzPreviewActivity;
import app.com.rebuzz.activity.ReBuzzPopupActivity;
import app.com.rebuzz.activity.mvpWalletActivity.WalletActivity;
import app.com.rebuzz.database.ReBuzzOpenHelper;

/** Compose: a text buzz with a #tag and an @mention, through the reward gate, preview and post. */
@RunWith(AppTestRunner.class)
public class ComposeTest {

    @Test
    public void j59_composeAndPublishTextBuzz() {
        // A second user is signed up and its run closed first, so the people search has c16dora to
        // find when cara types the mention.
        AppRun.signUp("c16dora").close();
        AppRun run = Compose.compose("c16cara");

        // "@c16d" asks the server's people search; the suggestion is tapped
        run.type("edt_review", "Hello #c16world from cara, hi ");
        // Typed one key at a time at the caret rather than set at once, so the editor sees each
        // prefix ("@c", "@c1", "@c16", "@c16d") and searches for each, as the following waits
        // expect.
        Compose.typeOn((android.widget.EditText) run.view("edt_review"), "@c16d");
        RecyclerView list = (RecyclerView) run.view("mentions_list");
        assertTrue(run.waitFor(() -> run.view("mentions_list_layout").getVisibility() == View.VISIBLE
                && list.getChildCount() > 0, 8000));
        // the searches for "@c", "@c1" and "@c16" answer first; the list ends on the one for "@c16d"
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("@c16dora") && list.getChildCount() == 1, 10000));
        // A touch down and up at the row's centre picks the suggestion; the editor then holds the
        // full name followed by a space.
        Compose.tapRow(list, 0);
        assertTrue(run.waitFor(() -> "Hello #c16world from cara, hi @c16dora ".equals(((android.widget.EditText) run.view("edt_review")).getText().toString()), 5000));

        // Only onPreview follows, with no reward-gate handling, so this post has to reach the
        // preview directly or the waits time out.
        run.click("addReview");
        Compose.onPreview(run);
        assertTrue(run.texts(), run.texts().contains("Hello #c16world from cara, hi @c16dora"));
        run.click("txtPost");
        run.waitFor(ReBuzzPopupActivity.class, 5000);
        assertTrue(run.waitFor(() -> run.dialogText().contains("Your buzz is posted."), 8000));
        // The server holds the text form-encoded: spaces become '+', '#' becomes %23, ',' becomes
        // %2C and '@' becomes %40.
        assertTrue(AppRun.server().getBuzzTexts().stream()
                .anyMatch(t -> t.contains("Hello+%23c16world+from+cara%2C+hi+%40c16dora")));
        // startsWith rather than equals, since the local row can hold more after the text, as the
        // poll row below shows with its choices.
        try (Cursor c = ReBuzzOpenHelper.sharedInstance(run.current()).getReadableDatabase()
                .rawQuery("SELECT buzz_txt FROM buzz", null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0), c.getString(0).startsWith("Hello #c16world from cara, hi @c16dora"));
        }
        // OK on the posted dialog closes compose, which the last wait checks.
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.waitFor(() -> !(run.current() instanceof ReBuzzPopupActivity), 5000));
    }

    @Test
    public void j64_createPollWithThreeChoicesAndDuration() {
        AppRun run = Compose.compose("c16poll");
        run.click("imgPoll");
        assertEquals(View.VISIBLE, run.view("relPollView").getVisibility());
        run.type("edt_review", "Lunch today?").type("choice1", "Pizza").type("choice2", "Soup");
        // The third choice row appears empty; posting with it empty stops at the app's check, so
        // it is filled before the preview.
        run.click("imgAddChoice");
        assertEquals(View.VISIBLE, run.view("relChoice3").getVisibility());
        run.click("addReview");
        assertTrue(run.dialogText(), run.dialogText().contains("Please enter Choice 3")); // the app's own check
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        run.type("choice3", "Salad");
        // The counter shows the typed length against the limit: "Salad" is 5 characters, so 5 of
        // 128.
        assertEquals("5/128", ((android.widget.TextView) run.view("txtChoice3Counter")).getText().toString());

        // the end: a day, 3 hours and 30 minutes from now, picked as a date and a clock time (in a minute that won't turn meanwhile)
        assertTrue(run.waitFor(() -> Calendar.getInstance().get(Calendar.SECOND) < 50, 15000));
        // 24 * 60 + 210 = 1650 minutes, a day, 3 hours and 30 minutes ahead; the seconds guard
        // before keeps the clock from passing a minute boundary before the app reads the time, so
        // its count comes to exactly 1650.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MINUTE, 24 * 60 + 210);
        // The tap opens the date picker; its OK opens the time picker, so the two dialogs are
        // filled and confirmed in that order.
        run.click("txtPollTime");
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        ((android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .updateTime(end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE));
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The label is checked as the app writes it, spelling included.
        assertEquals("1 Day 3 Hours 30 Miniute", ((android.widget.TextView) run.view("txtPollTime")).getText().toString());

        Compose.preview(run);
        assertTrue(run.waitFor(() -> run.texts().contains("Salad"), 5000));
        assertTrue(run.texts(), run.texts().contains("Pizza") && run.texts().contains("Soup") && run.texts().contains("1 Day 3 Hours 30 Miniute"));
        run.click("txtPost");
        run.waitFor(ReBuzzPopupActivity.class, 5000);
        assertTrue(run.waitFor(() -> run.dialogText().contains("Your poll is posted."), 8000));
        java.util.Map<String, Object> buzz = AppRun.server().getBuzz("Lunch+today");
        assertEquals(java.util.Arrays.asList("Pizza", "Soup", "Salad"), buzz.get("choices"));
        // The server gets the duration in minutes, the same 1650 computed for the picked end.
        assertEquals(1650L, buzz.get("poll_minutes"));
        try (Cursor c = ReBuzzOpenHelper.sharedInstance(run.current()).getReadableDatabase()
                .rawQuery("SELECT buzz_txt FROM buzz", null)) {
            assertTrue(c.moveToFirst());
            // The local row is the question, two spaces, then the three choices and three empty
            // fields, all joined by commas.
            assertEquals("Lunch today?  Pizza,Soup,Salad,,,", c.getString(0));
        }
    }

    @Test
    public void j66_crossPostToSteemitWithoutTokenOpensSettings() {
        AppRun run = Compose.compose("c16steem");
        // This user has no Steem token, so the tap opens settings instead of turning the switch
        // on.
        run.click("linSteem");
        run.waitFor(app.com.rebuzz.activity.mvpSettingsActivity.SettingsActivity.class, 5000);
        run.current().onBackPressed();
        ReBuzzPopupActivity compose = run.waitFor(ReBuzzPopupActivity.class, 5000);
        // After coming back the cross-post switch is still off.
        assertTrue(!((com.kyleduo.switchbutton.SwitchButton) run.view("sb_steem")).isChecked());
    }

    @Test
    public void j68_afterPostingShareToTwitterThenShareSheet() {
        AppRun run = Compose.compose("c16share");
        // Both switches are on before posting, so the Twitter handoff and the share sheet follow
        // the post in that order.
        run.click("sb_twitter").click("sb_share");
        run.type("edt_review", "Sharing this buzz");
        Compose.preview(run);
        run.click("txtPost");
        ReBuzzPopupActivity compose = run.waitFor(ReBuzzPopupActivity.class, 5000);

        // Twitter's composer stand-in: a chooser with the tweet text; its return opens the share sheet
        assertTrue(run.waitFor(() -> !run.handedOff.isEmpty(), 8000));
        android.content.Intent tweet = run.handedOff.get(0);
        assertEquals("Tweet", tweet.getStringExtra(android.content.Intent.EXTRA_TITLE));
        android.content.Intent tweetText = tweet.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        // the tweet is the buzz's text once, then its link
        String link = AppRun.server().getBaseUrl() + "buzzdetail/";
        assertTrue(tweetText.getStringExtra(android.content.Intent.EXTRA_TEXT),
                tweetText.getStringExtra(android.content.Intent.EXTRA_TEXT).matches("Sharing this buzz " + java.util.regex.Pattern.quote(link) + "\\d+"));
        // Returning RESULT_OK from the tweet to compose makes it hand off its second Intent, the
        // share sheet.
        org.robolectric.Shadows.shadowOf(compose).receiveResult(tweet, android.app.Activity.RESULT_OK, null);
        assertTrue(run.waitFor(() -> run.handedOff.size() == 2, 5000));
        android.content.Intent sheet = run.handedOff.get(1).getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, sheet.getAction());
        String sheetText = sheet.getStringExtra(android.content.Intent.EXTRA_TEXT);
        // indexOf equal to lastIndexOf means the text occurs exactly once in the shared message.
        assertTrue(sheetText, sheetText.contains("Sharing this buzz") && sheetText.indexOf("Sharing this buzz") == sheetText.lastIndexOf("Sharing this buzz"));
        assertTrue(sheetText, sheetText.contains(link));
        assertTrue(AppRun.server().getBuzzTexts().stream().anyMatch(t -> t.contains("Sharing+this+buzz")));
    }

    @Test
    public void j63_attachGifFromKeyboardUploadsItThenPosts() throws Exception {
        AppRun run = Compose.compose("c16gif");
        run.type("edt_review", "Dancing cat");
        // the keyboard hands the editor a GIF it keeps on the device (no web link), from its own provider
        java.nio.file.Files.write(KeyboardFiles.install().toPath().resolve("dance.gif"), GIF);
        // With no link the app has only the content Uri, so it reads the file and uploads it
        // before posting.
        commitGif(run, android.net.Uri.parse("content://" + KeyboardFiles.AUTHORITY + "/dance.gif"), null);
        // (the app asks for storage on its permission screen first, and comes back)
        assertTrue(run.waitFor(() -> run.current() instanceof ReBuzzPopupActivity && run.view("rel_gif_preview").getVisibility() == View.VISIBLE, 5000));

        Compose.preview(run);
        assertEquals(View.VISIBLE, run.view("imgGifPreview").getVisibility());
        run.click("txtPost");
        run.waitFor(ReBuzzPopupActivity.class, 5000);
        // uploaded first (chat-image), then the buzz carries the server's address of it
        assertTrue(run.waitFor(() -> run.dialogText().contains("Your buzz is posted."), 8000));
        // giphy holds the address the server gave the upload, under its media path.
        java.util.Map<String, Object> buzz = AppRun.server().getBuzz("Dancing+cat");
        String url = (String) buzz.get("giphy");
        assertTrue(url, url.startsWith(AppRun.server().getBaseUrl() + "media/") && url.endsWith(".gif"));
        // The stored file's bytes equal the committed GIF, so the upload carried the file
        // unchanged.
        assertTrue(java.util.Arrays.equals(GIF, java.nio.file.Files.readAllBytes(
                AppRun.server().getMediaFile(url.substring(url.lastIndexOf('/') + 1)).toPath())));
    }

    @Test
    public void j65_previewShowsGifAndLinkThenEditBoostAndPost() throws Exception {
        // The balance is already stored on the device, so the later direct addReview taps reach
        // the preview without the reward gate.
        AppRun run = BoostTest.composeWithBalance("c16look");
        // a web page the buzz links to, and a GIF the keyboard gives with its web link
        String base = AppRun.server().getBaseUrl(), gif = base + "media/c16wave.gif", text = "Spring fair today " + base + "media/c16fair.html";
        // The linked page carries og:title and og:description, which the preview shows as the
        // link's card.
        java.nio.file.Files.write(AppRun.server().getMediaFile("c16fair.html").toPath(), ("<html><head><meta property=\"og:title\" "
                + "content=\"Spring fair\"><meta property=\"og:description\" content=\"Stalls and music\"></head></html>").getBytes("UTF-8"));
        java.nio.file.Files.write(AppRun.server().getMediaFile("c16wave.gif").toPath(), GIF);
        run.type("edt_review", text);
        // A web link is given along with the content Uri, so the buzz stores that address, as the
        // last giphy check shows.
        commitGif(run, android.net.Uri.parse("content://" + KeyboardFiles.AUTHORITY + "/wave.gif"), android.net.Uri.parse(gif));

        Compose.preview(run);
        assertEquals(View.VISIBLE, run.view("imgGifPreview").getVisibility());
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("Spring fair\n") && run.texts().contains("Stalls and music"), 8000));

        // Edit: back to compose, the text and the GIF kept
        run.click("txtEdit");
        run.waitFor(ReBuzzPopupActivity.class, 5000);
        assertEquals(text, ((android.widget.EditText) run.view("edt_review")).getText().toString());
        assertEquals(View.VISIBLE, run.view("rel_gif_preview").getVisibility());

        // Boost: the server's offer opens the boost screen; closing it leaves compose as it was
        run.click("addReview");
        Compose.onPreview(run);
        // The boost screen opens from the preview and is closed again without buying anything.
        run.click("boost");
        run.waitFor(app.com.rebuzz.activity.BuzzBoostDialogActivity.class, 5000);
        assertTrue(run.texts(), ((android.widget.TextView) run.view("txt_boost_btn")).getText().toString().startsWith("boost with "));
        run.click("img_close");
        run.waitFor(ReBuzzPopupActivity.class, 5000);

        // Post
        run.click("addReview");
        Compose.onPreview(run);
        run.click("txtPost");
        run.waitFor(ReBuzzPopupActivity.class, 5000);
        assertTrue(run.waitFor(() -> run.dialogText().contains("Your buzz is posted."), 8000));
        java.util.Map<String, Object> buzz = AppRun.server().getBuzz("Spring+fair+today");
        assertEquals(gif, buzz.get("giphy"));
        // boost_id 0 shows the closed boost screen left no boost on the buzz.
        assertEquals(0, buzz.get("boost_id"));
    }

    /** A 1x1 GIF. */
    static final byte[] GIF = java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");

    /** A keyboard app's files, shared by content Uri as its FileProvider would. */
    public static class KeyboardFiles extends android.content.ContentProvider {
        /**
         * Must equal the authority in the content Uris the tests build, or the resolver finds no
         * provider for them.
         */
        static final String AUTHORITY = "keyboard.files";

        /** Mounts the provider; returns the folder it serves. */
        static java.io.File install() {
            // Registers the provider with Robolectric's resolver under AUTHORITY; dir creates the
            // folder if it is missing.
            org.robolectric.Robolectric.setupContentProvider(KeyboardFiles.class, AUTHORITY);
            return DeviceMedia.dir("keyboard");
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            // Serves the file named by the Uri's last segment from the keyboard folder, read-only;
            // a name not written there ends in FileNotFoundException from open.
            return android.os.ParcelFileDescriptor.open(new java.io.File(DeviceMedia.dir("keyboard"), uri.getLastPathSegment()),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every Uri reports a GIF, matching the ClipDescription that commitGif sends.
            return "image/gif";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The keyboard commits a GIF into compose's editor, as an IME does through commitContent. */
    static void commitGif(AppRun run, android.net.Uri content, android.net.Uri link) {
        android.widget.EditText edit = (android.widget.EditText) run.view("edt_review");
        android.view.inputmethod.EditorInfo info = new android.view.inputmethod.EditorInfo();
        // Creating the connection fills info with what the editor declares, including the content
        // types it accepts.
        android.view.inputmethod.InputConnection ic = edit.onCreateInputConnection(info);
        // commitContent returns false if the editor's declared types don't take image/gif, which
        // fails the assertion; flags 0 asks for no Uri read permission grant.
        assertTrue(androidx.core.view.inputmethod.InputConnectionCompat.commitContent(ic, info,
                new androidx.core.view.inputmethod.InputContentInfoCompat(content,
                        new android.content.ClipDescription("gif", new String[]{"image/gif"}), link), 0, null));
    }
}
