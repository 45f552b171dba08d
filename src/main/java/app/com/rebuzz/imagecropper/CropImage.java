package app.com.rebuzz.imagecropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Entry to the crop screen: {@code CropImage.activity(uri).setAspectRatio(1, 1).start(activity)}
 * opens CropImageActivity on the image; the caller gets back request code
 * {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE} and reads the cropped file with
 * {@code CropImage.getActivityResult(data).getUri()}.
 */
public final class CropImage {

    /** Request code the crop screen answers with. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_SOURCE = "crop_source_uri";
    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";
    static final String EXTRA_INITIAL_RECT = "crop_initial_rect";
    static final String EXTRA_RESULT_RECT = "crop_result_rect";

    private CropImage() {
    }

    /** A crop of the image at uri (content:// or file://). */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's answer, or null when data carries none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        return new ActivityResult(data.getData(), (Rect) data.getParcelableExtra(EXTRA_RESULT_RECT));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectX;
        private int aspectY;
        private Rect initialRect;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Fixes the crop window's shape to aspectX : aspectY; without it the window is free. */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        /** Opens the window on this rectangle (in the image's pixels), e.g. the last crop. */
        public ActivityBuilder setInitialCropWindowRectangle(Rect rect) {
            this.initialRect = rect;
            return this;
        }

        public Intent getIntent(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            if (initialRect != null) {
                intent.putExtra(EXTRA_INITIAL_RECT, initialRect);
            }
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Rect cropRect;

        ActivityResult(Uri uri, Rect cropRect) {
            this.uri = uri;
            this.cropRect = cropRect;
        }

        /** file:// Uri of the cropped image. */
        public Uri getUri() {
            return uri;
        }

        /** The chosen window in the source image's pixels. */
        public Rect getCropRect() {
            return cropRect;
        }
    }
}
