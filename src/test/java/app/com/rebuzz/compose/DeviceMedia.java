package app.com.rebuzz.compose;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media index (MediaStore, authority "media") as a phone has it: files the test wrote, with their
 * rows. Answers the queries of the image and audio pickers.
 */
public class DeviceMedia extends ContentProvider {

    private static final List<Object[]> images = new ArrayList<>(); // id, name, path, album
    private static final List<Object[]> audio = new ArrayList<>();  // id, title, path, duration ms

    /** Mounts the index on the device, empty. */
    static void install() {
        images.clear();
        audio.clear();
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
    }

    /** A photo of w x h pixels in one colour, saved as a JPEG in the camera folder and listed in the index. */
    static File addPhoto(String name, int w, int h, int color, String album) {
        File f = new File(dir("DCIM/" + album), name);
        writeJpeg(f, w, h, color);
        images.add(new Object[]{(long) images.size() + 1, name, f.getAbsolutePath(), album});
        return f;
    }

    /** A sound file at path, listed in the index with its title and duration. */
    static void addAudio(File f, String title, long durationMs) {
        audio.add(new Object[]{(long) audio.size() + 1, title, f.getAbsolutePath(), durationMs});
    }

    static File dir(String sub) {
        File d = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getParentFile(), sub);
        d.mkdirs();
        return d;
    }

    /** A file of n bytes, as a recorded clip leaves it. */
    static void writeBytes(File f, int n) {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[n]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void writeJpeg(File f, int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean isAudio = uri.getPath().contains("/audio/");
        List<Object[]> rows = isAudio ? audio : images;
        if (projection == null) {
            projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA};
        }
        MatrixCursor c = new MatrixCursor(projection);
        for (int i = rows.size() - 1; i >= 0; i--) { // newest first
            Object[] r = rows.get(i);
            Object[] out = new Object[projection.length];
            for (int k = 0; k < projection.length; k++) {
                String col = projection[k];
                if (col.equals(MediaStore.MediaColumns._ID)) out[k] = r[0];
                else if (col.equals(MediaStore.MediaColumns.DATA)) out[k] = r[2];
                else if (col.equals(MediaStore.MediaColumns.DISPLAY_NAME) || col.equals(MediaStore.MediaColumns.TITLE)) out[k] = r[1];
                else if (col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) out[k] = isAudio ? null : r[3];
                else if (col.equals(MediaStore.Audio.Media.DURATION)) out[k] = isAudio ? r[3] : 0L;
                else if (col.equals(MediaStore.Audio.Media.ARTIST)) out[k] = "Device";
                else if (col.equals(MediaStore.MediaColumns.MIME_TYPE)) out[k] = isAudio ? "audio/mp4" : "image/jpeg";
                else out[k] = null;
            }
            c.addRow(out);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
