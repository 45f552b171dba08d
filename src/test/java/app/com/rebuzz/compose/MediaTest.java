/*
 * Robolectric tests that drive the compose screen through attaching photos, a video or device
 * audio and then posting, checking what the test server ends up storing. Each test starts with
 * Compose.compose, seeds fake device media through DeviceMedia or Robolectric shadows, and taps
 * through the app's pickers and editors with AppRun. Uploads run only when the test calls
 * Compose.runUploads or Compose.runUploadWhile, so the progress dialog can be checked at "0%"
 * first. The result is then read back from AppRun.server() by the buzz text, with spaces written
 * as '+'.
 */
package app.com.rebuzz.compose;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaFormat;
import android.view.View;
import android.widget.SeekBar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.CutterAudioActivity;
import app.com.rebuzz.activity.ImageReorderActivity;
import app.com.rebuzz.activity.ImageSelectionGallery;
import app.com.rebuzz.activity.ReBuzzPopupActivity;
import app.com.rebuzz.activity.SelectAudioActivity;
import app.com.rebuzz.kotlinvideoeditor.VideoEditorFFmpegActivity;
import app.com.rebuzz.multipleimageselect.activities.AlbumSelectActivity;
import app.com.rebuzz.photoeditor.EditImageActivity;
import app.com.rebuzz.uploadnotification.NotificationActions;

import net.gotev.uploadservice.UploadService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Compose with media: photos, video, audio and a keyboard GIF, uploaded to publish-buzz. */
@RunWith(AppTestRunner.class)
public class MediaTest {

    /**
     * The photos are seeded before the picker opens so the album grid lists all three. The grid is
     * tapped in child order, which the inline notes give as newest first, so the pick order is
     * blue, green, red.
     */
    @Test
    public void j60_attachPhotosReviewAndUploadInBackground() {
        AppRun run = Compose.compose("c16pics");
        DeviceMedia.install();
        DeviceMedia.addPhoto("red.jpg", 400, 300, Color.RED, "Camera");
        DeviceMedia.addPhoto("green.jpg", 300, 400, Color.GREEN, "Camera");
        DeviceMedia.addPhoto("blue.jpg", 200, 200, Color.BLUE, "Trips");

        run.click("img_review_icon");
        run.click("rel_select_image_from_library");
        run.waitFor(AlbumSelectActivity.class, 5000);
        RecyclerView grid = (RecyclerView) run.view("album_recycler");
        // This waitFor form polls the condition until it holds or 5000 ms pass and returns whether
        // it held; asserting the result makes a slow grid fail here rather than at a null
        // getChildAt below.
        assertTrue(run.waitFor(() -> grid.getChildCount() == 3, 5000));
        AppRun.tap(grid.getChildAt(0)); // blue, the newest
        AppRun.tap(grid.getChildAt(1)); // green
        AppRun.tap(grid.getChildAt(2)); // red
        // Passing run.texts() as the message prints every on-screen text if the "3" never appears
        // after the three taps.
        assertTrue(run.texts(), run.waitFor(() -> run.texts().contains("3"), 5000));
        run.click("album_done");

        // review: the picks in the order tapped; a swipe to the second page (green), which is deleted
        ImageSelectionGallery gallery = run.waitFor(ImageSelectionGallery.class, 5000);
        ViewPager pager = (ViewPager) run.view("view_pager");
        // One pager page per picked photo, in pick order: index 0 blue, 1 green, 2 red.
        assertEquals(3, pager.getAdapter().getCount());
        // Smooth-scrolls to index 1 (green), and pageShown runs before the delete so the delete
        // acts on the page now shown.
        pager.setCurrentItem(1, true);
        run.pageShown("view_pager");
        run.click("img_delete");
        // With green removed, two pages remain and the order is unchanged: index 0 blue, index 1
        // red.
        assertTrue(run.waitFor(() -> pager.getAdapter().getCount() == 2, 5000));
        assertTrue(gallery.selectedImages.get(0).path.endsWith("blue.jpg"));
        assertTrue(gallery.selectedImages.get(1).path.endsWith("red.jpg"));

        // edit the first page (blue): a text on it, saved as a new picture
        run.click("img_edit");
        run.waitFor(EditImageActivity.class, 5000);
        ViewGroup tools = (ViewGroup) run.view("edit_tools");
        // Taps every tool whose label reads "Text"; contentEquals compares the CharSequence, so a
        // styled label still matches, and each child of edit_tools is cast to TextView.
        for (int i = 0; i < tools.getChildCount(); i++) {
            if ("Text".contentEquals(((TextView) tools.getChildAt(i)).getText())) AppRun.tap(tools.getChildAt(i));
        }
        run.waitFor(() -> !run.dialogs().isEmpty(), 5000);
        // The text tool's input sits in the newest dialog, so the EditText is looked up in the
        // last entry of run.dialogs().
        EditText words = Compose.find(run.dialogs().get(run.dialogs().size() - 1).getWindow().getDecorView(), EditText.class);
        AppRun.reach(words);
        words.setText("Hello");
        run.dialogButton(DialogInterface.BUTTON_POSITIVE);
        run.click("edit_save");
        run.waitFor(ImageSelectionGallery.class, 8000);
        // Saving replaces only the first entry's path with the new picture's, whose path holds
        // "edited"; red stays at index 1.
        assertTrue(run.waitFor(() -> gallery.selectedImages.get(0).path.contains("edited"), 5000));
        assertTrue(gallery.selectedImages.get(1).path.endsWith("red.jpg"));

        // reorder: drag the first photo onto the second
        run.click("img_reorder");
        run.waitFor(ImageReorderActivity.class, 5000);
        // drag_list_view is a container, and the list being reordered is its first child.
        RecyclerView order = (RecyclerView) ((ViewGroup) run.view("drag_list_view")).getChildAt(0);
        assertTrue(run.waitFor(() -> order.getChildCount() == 2, 5000));
        // Dragging position 0 onto 1 swaps the two photos, so red leads and the edited blue
        // follows.
        Compose.drag(run, order, 0, 1);
        run.click("img_done");
        run.waitFor(ImageSelectionGallery.class, 5000);
        assertTrue(gallery.selectedImages.get(0).path.endsWith("red.jpg"));
        assertTrue(gallery.selectedImages.get(1).path.contains("edited"));

        // done crops each page to its window and hands them back
        run.click("img_done");
        ReBuzzPopupActivity compose = run.waitFor(ReBuzzPopupActivity.class, 8000);
        assertTrue(run.waitFor(() -> compose.selectImages.size() == 2, 5000));
        // Each page handed back is a cropped copy, so the first path now ends with "adjust.jpg"
        // instead of "red.jpg".
        assertTrue(compose.selectImages.get(0).path.endsWith("adjust.jpg"));
        assertEquals(View.VISIBLE, run.view("drag_list_view").getVisibility());
        assertEquals(View.VISIBLE, run.view("lin_switch").getVisibility());

        run.type("edt_review", "Two photos");
        Compose.preview(run);
        assertTrue(run.waitFor(() -> run.texts().contains("1/2"), 5000)); // the preview's photo pager
        run.click("txtPost");
        run.waitFor(ReBuzzPopupActivity.class, 5000);
        assertTrue(run.waitFor(() -> run.dialogText().contains("0%"), 5000)); // the upload's progress dialog
        // Both photos go in a single upload, so runUploads is expected to run exactly one task,
        // not one per photo.
        assertEquals(1, Compose.runUploads());
        assertTrue(run.waitFor(() -> run.dialogText().contains("Your buzz is posted."), 15000));
        // The server keys buzzes by their text, form-encoded, so "Two photos" is looked up as
        // "Two+photos".
        java.util.Map<String, Object> buzz = AppRun.server().getBuzz("Two+photos");
        java.util.List<?> images = (java.util.List<?>) buzz.get("images");
        assertEquals(2, images.size());
        // stored in the new order: red, cropped to its page's window (no longer 4:3), then the edited blue
        File first = AppRun.server().getMediaFile((String) images.get(0));
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        android.graphics.BitmapFactory.decodeFile(first.getPath(), size);
        // decodeFile fills outWidth and outHeight. The source red was 400 by 300, where 400 * 3 ==
        // 300 * 4 == 1200, so this fails if the stored picture still has the 4:3 shape.
        assertTrue(size.outWidth > 0 && size.outWidth * 3 != size.outHeight * 4);
        assertTrue(AppRun.server().getMediaFile((String) images.get(1)).length() > 0);
    }

    @Test
    public void j60_cancelUploadFromTheNotification() {
        // Same path as the photo test with one picture and no editing, stopped at the upload's
        // "0%" dialog.
        AppRun run = Compose.compose("c16cancel");
        DeviceMedia.install();
        DeviceMedia.addPhoto("sea.jpg", 300, 200, Color.CYAN, "Camera");
        run.click("img_review_icon");
        run.click("rel_select_image_from_library");
        run.waitFor(AlbumSelectActivity.class, 5000);
        RecyclerView grid = (RecyclerView) run.view("album_recycler");
        assertTrue(run.waitFor(() -> grid.getChildCount() == 1, 5000));
        AppRun.tap(grid.getChildAt(0));
        run.click("album_done");
        run.waitFor(ImageSelectionGallery.class, 5000);
        run.click("img_done");
        ReBuzzPopupActivity compose = run.waitFor(ReBuzzPopupActivity.class, 8000);
        assertTrue(run.waitFor(() -> compose.selectImages.size() == 1, 5000));
        run.type("edt_review", "Never mind");
        Compose.preview(run);
        run.click("txtPost");
        run.waitFor(ReBuzzPopupActivity.class, 5000);
        assertTrue(run.waitFor(() -> run.dialogText().contains("0%"), 5000));

        // the upload's notification carries the app's "Cancel upload" action; the person taps it
        Context app = RuntimeEnvironment.getApplication();
        Compose.runUploadWhile(() -> {
            try {
                // FLAG_NO_CREATE returns the PendingIntent the app already made for request code 1
                // and this receiver, or null if it made none, so send() also proves the
                // notification's action exists.
                PendingIntent.getBroadcast(app, 1, new Intent(app, NotificationActions.CancelUploadReceiver.class),
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE).send();
            } catch (PendingIntent.CanceledException e) {
                // A cancelled PendingIntent becomes an AssertionError, because the lambda cannot
                // throw the checked exception.
                throw new AssertionError(e);
            }
            run.idle(100); // the app takes the cancel (its task ends once the held upload is let go)
        });
        // the upload stops: no task left, its notification says so, the progress dialog goes and the text stays
        assertTrue(run.waitFor(() -> run.dialogs().stream().noneMatch(android.app.Dialog::isShowing), 5000));
        // An empty task list shows the cancel stopped the upload service's work, not just its
        // dialog.
        assertTrue(UploadService.getTaskList().isEmpty());
        java.util.List<Notification> notes = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only one notification is left, the upload's own, now titled "Images" and reporting the
        // cancel.
        assertEquals(1, notes.size());
        assertEquals("Images", shadowOf(notes.get(0)).getContentTitle());
        assertEquals("Upload cancelled", shadowOf(notes.get(0)).getContentText());
        assertEquals("Never mind", ((EditText) run.view("edt_review")).getText().toString());
        assertEquals(null, AppRun.server().getBuzz("Never+mind")); // the server stored nothing
    }

    @Test
    public void j61_attachVideoTrimStopsWhereFfmpegCannotLoad() {
        // this device's ABI is one FFmpegAndroid ships no binary for (its ARM check needs a native helper)
        String abi = android.os.Build.CPU_ABI;
        // CPU_ABI is a static field shared by every test in the run, so it is set to "mips" only
        // around j61 and put back in finally even if j61 throws.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "CPU_ABI", "mips");
        try {
            j61(Compose.compose("c16video"));
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.class, "CPU_ABI", abi);
        }
    }

    private void j61(AppRun run) {
        // The clip's bytes don't matter; the editor reads only the shadowed duration of 8000 ms,
        // which it shows as "0:08".
        File clip = new File(DeviceMedia.dir("DCIM/Camera"), "clip.mp4");
        DeviceMedia.writeBytes(clip, 4096);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");

        // gallery video: the editor asks the system picker, which hands back the clip
        run.click("img_review_icon");
        run.click("rel_select_video_from_library");
        VideoEditorFFmpegActivity editor = run.waitFor(VideoEditorFFmpegActivity.class, 5000);
        // receiveResult must be given the intent the editor started for a result, so the chooser
        // is rebuilt with the same action, type, category and title string.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(editor).receiveResult(Intent.createChooser(pick, editor.getString(app.com.rebuzz.R.string.media_pick_video)),
                Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(clip)));
        assertTrue(run.waitFor(() -> run.view("video_done").isEnabled(), 5000));
        assertTrue(run.texts(), run.texts().contains("0:00") && run.texts().contains("0:08"));
        ((android.widget.SeekBar) run.view("video_start_bar")).setProgress(2000); // trim the first 2 s
        assertTrue(run.texts(), run.texts().contains("0:02"));

        // Done runs FFmpeg; its binary can't load here, so the library's not-supported path ends the editor
        run.click("video_done");
        ReBuzzPopupActivity compose = run.waitFor(ReBuzzPopupActivity.class, 5000);
        assertEquals("Video editing is not supported on this device.", ShadowToast.getTextOfLatestToast());
        // No video was handed back, so the compose screen keeps its video area hidden.
        assertEquals(View.GONE, run.view("relVideoPost").getVisibility());

        // where FFmpeg loads, the editor hands back its clip: compose shows it and compresses it on post
        shadowOf(compose).receiveResult(new Intent(compose, VideoEditorFFmpegActivity.class),
                Activity.RESULT_OK, new Intent().putExtra("trimedvideo_path", clip.getAbsolutePath()));
        assertTrue(run.waitFor(() -> run.view("relVideoPost").getVisibility() == View.VISIBLE, 5000));
        run.type("edt_review", "My clip");
        Compose.preview(run);
        run.click("txtPost");
        run.waitFor(ReBuzzPopupActivity.class, 5000);
        // Posting the video ends in the app's "Something went wrong." toast, with no upload task
        // queued and no buzz stored.
        assertTrue(run.waitFor(() -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(run.dialogs().stream().noneMatch(android.app.Dialog::isShowing)); // no loading dialog left up
        assertEquals(0, Compose.runUploads());
        assertEquals(null, AppRun.server().getBuzz("My+clip"));
    }

    @Test
    @Config(shadows = DeviceAudioExtractor.class)
    public void j62_attachDeviceAudioEditedAndUpload() throws Exception {
        // The song is the one real track. Ring has only bytes and a duration for the list, and
        // beep has only a list entry of 1000 ms.
        AppRun run = Compose.compose("c16audio");
        DeviceMedia.install();
        File song = new File(DeviceMedia.dir("Music"), "song.m4a");
        // With KEY_MAX_INPUT_SIZE 32 the 2048 bytes split into 64 frames, each 65 s / 64 = 1015.6
        // ms long.
        byte[] sound = new byte[2048]; // 64 AAC frames of 32 bytes over 65 s
        // A fixed seed makes the sound bytes the same on every run, so the stored file can be
        // compared byte for byte.
        new java.util.Random(62).nextBytes(sound);
        java.nio.file.Files.write(song.toPath(), sound);
        DeviceMedia.addAudio(song, "Morning song", 65000);
        MediaFormat aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        aac.setLong(MediaFormat.KEY_DURATION, 65_000_000L);
        aac.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 32);
        // The shadow extractor reads the song as this one AAC track; the samples are the sound
        // bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.getAbsolutePath()), aac, sound);
        File ring = new File(DeviceMedia.dir("Music"), "ring.m4a");
        DeviceMedia.writeBytes(ring, 1024);
        DeviceMedia.addAudio(ring, "Ring tone", 12000);
        DeviceMedia.addAudio(new File(DeviceMedia.dir("Music"), "beep.m4a"), "Beep", 1000); // under 3 s: not listed

        run.click("img_audio_icon");
        run.click("rel_select_audio_from_library");
        run.waitFor(SelectAudioActivity.class, 5000);
        RecyclerView list = (RecyclerView) run.view("recyclerAudioList");
        assertTrue(run.waitFor(() -> list.getChildCount() == 2, 5000));
        // 65000 ms is listed as "01:05", and the 1000 ms beep is left off, so only two rows are
        // bound.
        assertTrue(run.texts(), run.texts().contains("Ring tone") && run.texts().contains("01:05") && !run.texts().contains("Beep"));

        // a tap opens the clip in the audio cutter: keep 0:10 to 0:30, save
        AppRun.tap(list.getChildAt(1).findViewById(app.com.rebuzz.R.id.relAudioData));
        run.waitFor(CutterAudioActivity.class, 5000);
        assertTrue(run.texts(), run.texts().contains("song.m4a") && run.texts().contains("1:05"));
        ((SeekBar) run.view("seekBarCutStart")).setProgress(10000);
        ((SeekBar) run.view("seekBarCutEnd")).setProgress(30000);
        assertTrue(run.texts(), run.texts().contains("Start 0:10") && run.texts().contains("End 0:30"));
        run.click("txtCutSave");
        ReBuzzPopupActivity compose = run.waitFor(ReBuzzPopupActivity.class, 5000);
        assertEquals(View.VISIBLE, run.view("relAudioPlay").getVisibility());
        // audioFile is read by reflection because the compose screen has no view that shows its
        // path.
        File cut = ReflectionHelpers.getField(compose, "audioFile"); // frames 10-29, from 0:10.16 to 0:30.47
        assertTrue(cut.getName(), cut.getName().startsWith("cut_"));
        // Frame 10 starts at 10 * 1015.6 = 10156 ms and frame 30 at 30469 ms. The cut's 20 frames
        // last 20312 ms, which MediaPlayer is told so the app can read the duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.fromFile(cut)),
                new ShadowMediaPlayer.MediaInfo(20312, 0));

        run.type("edt_review", "Listen");
        Compose.preview(run);
        run.click("txtPost");
        run.waitFor(ReBuzzPopupActivity.class, 5000);
        assertTrue(run.waitFor(() -> run.dialogText().contains("0%"), 5000));
        assertEquals(1, Compose.runUploads());
        assertTrue(run.waitFor(() -> run.dialogText().contains("Your buzz is posted."), 15000));
        java.util.Map<String, Object> buzz = AppRun.server().getBuzz("Listen");
        File stored = AppRun.server().getMediaFile((String) buzz.get("audio"));
        // Frames 10 to 29 are bytes 10 * 32 = 320 up to 30 * 32 = 960 of the source, and the
        // stored file must equal them exactly.
        assertArrayEquals(java.util.Arrays.copyOfRange(sound, 10 * 32, 30 * 32), java.nio.file.Files.readAllBytes(stored.toPath()));
        // The 20312 ms cut is stored as a duration of whole seconds, "20".
        assertEquals("20", buzz.get("audio_duration"));
    }
}
