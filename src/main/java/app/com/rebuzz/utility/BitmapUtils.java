package app.com.rebuzz.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.com.rebuzz.activity.VerificationActivity;

/**
 * Writing cropped pictures to files and finding the file behind a picture address.
 */
public class BitmapUtils {

    /** Writes the bitmap as JPEG at the given quality (0-100), creating the folder first. */
    public static void writeBitmapToFile(Bitmap bitmap, File file, int quality) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create folder " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Bitmap could not be written to " + file);
            }
            out.flush();
        }
    }

    /**
     * Same as above, and tells the callback: onSuccess(false) once written (the flag would say
     * that no space was left), or onError when writing failed; the failure is also thrown on.
     */
    public static void writeBitmapToFile(Bitmap bitmap, File file, int quality, VerificationActivity.ConfirmationCallback callback) throws IOException {
        try {
            writeBitmapToFile(bitmap, file, quality);
        } catch (IOException e) {
            callback.onError();
            throw e;
        }
        callback.onSuccess(false);
    }

    /** The local file path of a picture address (content:// addresses via the media store). */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return ImageCompression.with(context).getRealPathFromURI(uri.toString());
    }
}
