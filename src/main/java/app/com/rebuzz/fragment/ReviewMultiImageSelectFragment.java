/*
 * Shows one picked image for review: a gif is played by Glide in a plain ImageView, while any
 * other image is decoded, downscaled and placed in a CropperView for cropping. onCreateView reads
 * the path from the arguments, picks the mode and wires the buttons. loadNewImage fills the
 * cropper, and the async crop reuses it to show each newly saved crop. cropAllImages takes a
 * synchronous crop and returns a file path, falling back to the path it was given. onCreate must
 * run before the view is built, because loading uses the context it stores.
 */
package app.com.rebuzz.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.com.rebuzz.R;
import app.com.rebuzz.activity.VerificationActivity;
import app.com.rebuzz.utility.BitmapUtils;
import app.com.rebuzz.utility.Utility;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.fenchtose.nocropper.BitmapResult;
import com.fenchtose.nocropper.CropMatrix;
import com.fenchtose.nocropper.CropState;
import com.fenchtose.nocropper.CropperCallback;
import com.fenchtose.nocropper.CropperView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ReviewMultiImageSelectFragment extends Fragment {
    private static final String TAG = "ReviewMultiImageSelectF";
    CropperView cropperView;
    private View view;
    private Context context;
    private Activity activity;
    private ImageView snapImage, snap_crop;
    /**
     * Flips on each snapImage call; false means the next press fits the image, true means it crops
     * to center.
     */
    private boolean isSnappedToCenter = false;
    private int rotationCount = 0;
    private Bitmap originalBitmap;
    private Bitmap mBitmap;
    /**
     * Crop matrices keyed by file path; loadNewImage applies the entry for the path it loads, when
     * one exists.
     */
    private HashMap<String, CropMatrix> matrixMap = new HashMap<>();
    private String currentFilePath = null;
    private ImageView img_upload;
    private FrameLayout top_frame;
    private String imagePath;
    /**
     * Set to true only for a non-gif path; it stays false for a gif or when no path argument is
     * given.
     */
    public boolean isNotGif = false;
    private int position;

    /**
     * Crops without blocking and saves the result as a JPEG at quality 90 under Utility.ROOT_DIR.
     * Once written, the file is reloaded into the cropper, so further edits start from the cropped
     * image. A null bitmap is ignored, and write failures are only logged.
     */
    private void cropImageAsync() {
        CropState state = cropperView.getCroppedBitmapAsync(new CropperCallback() { //For getting the cropped image
            @Override
            public void onCropped(Bitmap bitmap) {
                if (bitmap != null) {
                    try {
                        // Prefixing the current millisecond time keeps successive crop files from
                        // overwriting each other.
                        String fileName = System.currentTimeMillis() + "adjust.jpg";
                        File file = new File(Utility.ROOT_DIR, fileName);
                        BitmapUtils.writeBitmapToFile(bitmap, file, 90, new VerificationActivity.ConfirmationCallback() {
                            @Override
                            public void onError() {
                                Log.e(TAG, "onError: failed");
                            }

                            @Override
                            public void onSuccess(boolean isNoSpaceAvailable) {
                                loadNewImage(file.getAbsolutePath());
                                Log.e(TAG, "onSuccess: " + file.getAbsolutePath());
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "onCropped: Exception " + e.getMessage());
                    }
                }
            }

            @Override
            public void onOutOfMemoryError() {
            }
        });

        // The state comes back at once; only a gesture still in progress is reported to the user,
        // and the result arrives through the callback.
        if (state == CropState.FAILURE_GESTURE_IN_PROCESS) {
            Toast.makeText(getActivity(), "unable to crop. Gesture in progress", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Remembers the path and resets the rotation counter, so both describe the image now shown.
     */
    private void loadNewImage(final String filePath) {
        currentFilePath = filePath;
        rotationCount = 0;
        mBitmap = BitmapFactory.decodeFile(filePath);
        try {
            // If correcting the orientation throws, the plain decode is used instead.
            mBitmap = Utility.rotateImageIfRequired(context, mBitmap, Uri.fromFile(new File(filePath)));
        } catch (IOException e) {
            e.printStackTrace();
            mBitmap = BitmapFactory.decodeFile(filePath);
        }
        // An undecodable file leaves the cropper unchanged.
        if (mBitmap == null) {
            return;
        }
        // Brings the longer side to 1280 pixels either way: 4000x3000 gives a ratio of 3.125 and
        // 1280x960, while 640x480 gives 0.5 and is enlarged to 1280x960.
        float ratio = Math.max(mBitmap.getWidth(), mBitmap.getHeight()) / 1280.0f;
        // Before layout the view width is 0, so the max zoom is set on the first pre-draw instead;
        // the listener removes itself so it runs once. With a width of 1080 the zoom is
        // 2*1080/1280 = 1.6875.
        if (cropperView.getWidth() != 0) {
            cropperView.setMaxZoom(2 * cropperView.getWidth() / 1280.0f);
        } else {
            cropperView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    cropperView.getViewTreeObserver().removeOnPreDrawListener(this);
                    cropperView.setMaxZoom(2 * cropperView.getWidth() / 1280.0f);
                    return true;
                }
            });
        }
        mBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (mBitmap.getWidth() / ratio), (int) (mBitmap.getHeight() / ratio), true);
        cropperView.setImageBitmap(mBitmap);

        final CropMatrix cropMatrix = matrixMap.get(filePath);
        if (cropMatrix != null) {
            // The stored matrix is applied 30 ms later on this thread's looper, not right after
            // setImageBitmap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cropperView.setCropMatrix(cropMatrix, true);
                }
            }, 30);

        }

    }

    /**
     * Returns the new JPEG's absolute path. If a gesture is in progress, the bitmap is null or
     * writing fails, it returns imagePath, the argument path, rather than currentFilePath.
     */
    public String cropAllImages() {
        final BitmapResult result = cropperView.getCroppedBitmap();
        if (result.getState() == CropState.FAILURE_GESTURE_IN_PROCESS) {
            return imagePath;
        } else {
            Bitmap bitmap = result.getBitmap();
            if (bitmap != null) {
                try {
                    String fileName = System.currentTimeMillis() + "adjust.jpg";
                    File file = new File(Utility.ROOT_DIR, fileName);
                    BitmapUtils.writeBitmapToFile(bitmap, file, 90);
                    return file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return imagePath;

    }

    /**
     * Loads the url at its original size with every disk cache strategy, showing the placeholder
     * drawable as a thumbnail until the image arrives.
     */
    public void loadGif(String stringurl, ImageView imageView) {

        Glide.with(context).
                load(stringurl).
                thumbnail(Glide.with(context).load(R.drawable.placeholder_video)).diskCacheStrategy(DiskCacheStrategy.ALL).
                override(Target.SIZE_ORIGINAL).
                into(imageView);
    }

    /**
     * Stores the path under "path" and the position under "pos", the keys onCreateView reads back.
     */
    public ReviewMultiImageSelectFragment newInstance(String filePath, int position) {
        ReviewMultiImageSelectFragment reviewMultiImageSelectFragment = new ReviewMultiImageSelectFragment();
        Bundle args = new Bundle();
        args.putString("path", filePath);
        args.putInt("pos", position);
        reviewMultiImageSelectFragment.setArguments(args);
        return reviewMultiImageSelectFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept here because loadNewImage and loadGif use context while the view is being built.
        context = getContext();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.multiple_photo_pagination_item, container, false);

        top_frame = view.findViewById(R.id.top_frame);
        img_upload = view.findViewById(R.id.img_upload);
        cropperView = view.findViewById(R.id.imageview);
        snapImage = view.findViewById(R.id.snap_button);
        snap_crop = view.findViewById(R.id.snap_crop);
        if (getArguments() != null) {
            imagePath = getArguments().getString("path", "");
            position = getArguments().getInt("pos", 0);


            // A null or empty path loads nothing and leaves both frames at their layout defaults.
            if (imagePath != null && !imagePath.equals("")) {
                String extension = Utility.getFileExtension(new File(imagePath));
                // The extension alone decides the mode: "gif" goes to Glide and sets isNotGif to
                // false. Anything else is cropped and sets isNotGif to true.
                if (extension.equals("gif")) {
                    loadGif(imagePath, img_upload);
                    top_frame.setVisibility(View.GONE);
                    img_upload.setVisibility(View.VISIBLE);
                    isNotGif = false;
                } else {
                    isNotGif = true;
                    top_frame.setVisibility(View.VISIBLE);
                    img_upload.setVisibility(View.GONE);
                    // The path is turned into a file Uri and resolved back through BitmapUtils
                    // before loading.
                    loadNewImage(BitmapUtils.getFilePathFromUri(getContext(), Uri.fromFile(new File(imagePath))));
                    cropperView.setDebug(true);
                    snap_crop.setOnClickListener(v -> {
                        cropImageAsync();
                    });
                    cropperView.setGridCallback(new CropperView.GridCallback() {
                        @Override
                        public boolean onGestureStarted() {
                            return true;
                        }

                        @Override
                        public boolean onGestureCompleted() {
                            return false;
                        }
                    });
                    snapImage.setOnClickListener(v -> snapImage());
                    cropperView.setMakeSquare(false);
                }
            }
        }
        return view;
    }

    /**
     * Starting from false, the first press fits the image to center and the second crops it to
     * center, alternating after that.
     */
    public void snapImage() {
        if (isSnappedToCenter) {
            cropperView.cropToCenter();
        } else {
            cropperView.fitToCenter();
        }
        isSnappedToCenter = !isSnappedToCenter;
    }
}
