/*
 * Runs the crop screen: it reads the source Uri, the aspect ratio and an optional starting
 * rectangle from the launching Intent, decodes the image on a background thread and hands the
 * bitmap to CropImageView on the UI thread. The decode shrinks the image by a power of two and
 * stores that factor in sampleSize. The same factor divides the incoming rectangle and multiplies
 * the result rectangle, so callers only ever see source-image pixels. Done stays disabled until a
 * bitmap is shown, and every failure goes through failed(), which shows a message and finishes
 * with RESULT_CANCELED.
 */
package app.com.rebuzz.imagecropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import app.com.rebuzz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen CropImage opens: shows the image with a crop window of the requested shape,
 * and on "Done" writes the part under the window to a file in the app's cache and returns its
 * file:// Uri as the result data (RESULT_OK). Back or "Cancel" returns RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity {

    /** Longest side the image is decoded at. */
    private static final int MAX_SIDE = 2048;

    private CropImageView cropImageView;
    private ProgressBar progressBar;
    private TextView doneView;
    /** The decoded bitmap is this many times smaller than the source image. */
    private int sampleSize = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagecropper_activity);
        cropImageView = findViewById(R.id.crop_image_view);
        progressBar = findViewById(R.id.crop_progress);
        doneView = findViewById(R.id.crop_done);
        TextView cancelView = findViewById(R.id.crop_cancel);

        Intent intent = getIntent();
        final Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        // A missing extra reads as 0, which the view treats as a free window.
        cropImageView.setAspectRatio(intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
                intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
        final Rect initialRect = intent.getParcelableExtra(CropImage.EXTRA_INITIAL_RECT);

        cancelView.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        doneView.setOnClickListener(view -> saveCrop());
        // Enabled only once a bitmap is in the view, so saveCrop never runs on an empty view.
        doneView.setEnabled(false);

        if (source == null) {
            failed();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Decoding opens the stream up to three times and may take a while, so it runs off the UI
        // thread.
        new Thread(() -> {
            Bitmap bitmap = decode(source);
            runOnUiThread(() -> {
                // The user may have cancelled while the decode ran; the views are then left alone.
                if (isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (bitmap == null) {
                    failed();
                    return;
                }
                cropImageView.setImageBitmap(bitmap);
                if (initialRect != null) {
                    // initialRect is in source pixels, but the bitmap is sampleSize times smaller.
                    // With sampleSize 2, (400,200,1200,1000) becomes (200,100,600,500); integer
                    // division truncates any remainder.
                    cropImageView.setCropRect(new Rect(initialRect.left / sampleSize, initialRect.top / sampleSize,
                            initialRect.right / sampleSize, initialRect.bottom / sampleSize));
                }
                doneView.setEnabled(true);
            });
        }, "crop-decode").start();
    }

    private void failed() {
        Toast.makeText(this, R.string.media_image_load_failed, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    /** Decodes the image scaled to at most MAX_SIDE and turned upright per its EXIF. */
    private Bitmap decode(Uri source) {
        try {
            // With inJustDecodeBounds set, only the dimensions are read and no pixel memory is
            // allocated.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            // An unreadable or non-image stream leaves the dimensions non-positive.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            // The factor doubles until the longest side fits. For 5000x3000: 5000/1 and 5000/2 are
            // over 2048, 5000/4 = 1250 is not, so sample is 4 and the bitmap is about 1250x750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            // Set only after a successful decode; a failed decode leaves the factor at 1.
            sampleSize = sample;
            int degrees = 0;
            // A fresh stream is needed because each earlier one was consumed and closed.
            try (InputStream in = getContentResolver().openInputStream(source)) {
                if (in != null) {
                    degrees = new ExifInterface(in).getRotationDegrees();
                }
            } catch (IOException | RuntimeException ignored) {
                // no EXIF: keep as decoded
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // The rotation matrix yields a new bitmap; for 90 or 270 degrees its width and
                // height are swapped.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    private void saveCrop() {
        Bitmap cropped = cropImageView.getCroppedImage();
        Rect rect = cropImageView.getCropRect();
        if (cropped == null) {
            failed();
            return;
        }
        // The external cache dir is null when external storage is unavailable, so the internal
        // cache is used instead.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // A bitmap with alpha is saved as PNG to keep transparency. The quality of 90 only affects
        // JPEG, because PNG is lossless.
        boolean png = cropped.hasAlpha();
        File file = new File(dir, "crop" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            failed();
            return;
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(file));
        if (rect != null) {
            // The window is scaled back to source pixels. With sampleSize 4, (200,100,600,500)
            // becomes (800,400,2400,2000). Any truncation from the decode is off by less than
            // sampleSize pixels.
            data.putExtra(CropImage.EXTRA_RESULT_RECT, new Rect(rect.left * sampleSize, rect.top * sampleSize,
                    rect.right * sampleSize, rect.bottom * sampleSize));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
