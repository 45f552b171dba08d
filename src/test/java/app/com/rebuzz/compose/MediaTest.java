package app.com.rebuzz.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.AppTestRunner;
import app.com.rebuzz.activity.ImageSelectionGallery;
import app.com.rebuzz.activity.ReBuzzPopupActivity;
import app.com.rebuzz.multipleimageselect.activities.AlbumSelectActivity;

/** Compose with media: photos, video, audio and a keyboard GIF, uploaded to publish-buzz. */
@RunWith(AppTestRunner.class)
public class MediaTest {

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
        assertTrue(run.waitFor(() -> grid.getChildCount() == 3, 5000));
        grid.getChildAt(0).performClick(); // blue, the newest
        grid.getChildAt(2).performClick(); // red
        run.idle(200);
        assertTrue(run.texts(), run.texts().contains("2"));
        run.click("album_done");

        // review: both picks, in the order tapped; done crops them and hands them back
        ImageSelectionGallery gallery = run.waitFor(ImageSelectionGallery.class, 5000);
        assertEquals(2, ((ViewPager) run.view("view_pager")).getAdapter().getCount());
        assertTrue(gallery.selectedImages.get(0).path.endsWith("blue.jpg"));
        assertTrue(gallery.selectedImages.get(1).path.endsWith("red.jpg"));
        run.click("img_done");
        ReBuzzPopupActivity compose = run.waitFor(ReBuzzPopupActivity.class, 8000);
        assertTrue(run.waitFor(() -> compose.selectImages.size() == 2, 5000));
        assertEquals(View.VISIBLE, run.view("drag_list_view").getVisibility());
        assertEquals(View.VISIBLE, run.view("lin_switch").getVisibility());

        run.type("edt_review", "Two photos");
        Compose.preview(run);
        assertTrue(run.waitFor(() -> run.texts().contains("1/2"), 5000)); // the preview's photo pager
        run.click("txtPost");
        run.waitFor(ReBuzzPopupActivity.class, 5000);
        assertTrue(run.waitFor(() -> run.dialogText().contains("0%"), 5000)); // the upload's progress dialog
        assertEquals(1, Compose.runUploads());
        assertTrue(run.waitFor(() -> run.dialogText().contains("Your buzz is posted."), 15000));
        java.util.Map<String, Object> buzz = AppRun.server().getBuzz("Two+photos");
        java.util.List<?> images = (java.util.List<?>) buzz.get("images");
        assertEquals(2, images.size());
        for (Object name : images) assertTrue(AppRun.server().getMediaFile((String) name).length() > 0);
    }
}
