// Stand-in for nocropper's CropperView (com.fenchtose.nocropper, library not served): shows a bitmap
// that the user drags and pinches inside a crop window (the whole view, or a centred square with
// setMakeSquare(true)) and crops it: the part of the bitmap inside the window, at the bitmap's own
// resolution, with white where the window reaches past the image.
package com.fenchtose.nocropper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This stub draws the image and grid itself as a plain View, while the library's CropperView is a
 * FrameLayout that holds a separate image view and grid overlay.
 */
public class CropperView extends View {

    public interface GridCallback {
        /** A drag or pinch began; return true to show the grid while it lasts. */
        boolean onGestureStarted();

        /** The drag or pinch ended; return true to keep showing the grid. */
        boolean onGestureCompleted();
    }

    private static final String TAG = "CropperView";
    private static final ExecutorService CROP_EXECUTOR = Executors.newSingleThreadExecutor();

    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Bitmap bitmap;
    private float maxZoom;
    private boolean makeSquare = true;
    private boolean debug;
    private boolean showGrid;
    private boolean gestureInProgress;
    private GridCallback gridCallback;
    private float lastX;
    private float lastY;
    private ValueAnimator matrixAnimator;

    public CropperView(Context context) {
        this(context, null);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(Color.argb(0x99, 0, 0, 0));
        gridPaint.setColor(Color.argb(0xAA, 0xFF, 0xFF, 0xFF));
        gridPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                float target = Math.max(minScale(), Math.min(maxScale(), scale * factor));
                factor = target / scale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (getWidth() > 0 && getHeight() > 0) {
            cropToCenter();
        }
        invalidate();
    }

    /** The largest zoom (view pixels per bitmap pixel); never below what fills the crop window. */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
        if (bitmap != null && currentScale() > maxScale()) {
            float factor = maxScale() / currentScale();
            matrix.postScale(factor, factor, cropRect.centerX(), cropRect.centerY());
            invalidate();
        }
    }

    public void setMakeSquare(boolean makeSquare) {
        this.makeSquare = makeSquare;
        updateCropRect();
        invalidate();
    }

    /** Logs the image placement after each gesture. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setGridCallback(GridCallback gridCallback) {
        this.gridCallback = gridCallback;
    }

    /** Zooms the image so that it fills the crop window, centred on it. */
    public void cropToCenter() {
        if (bitmap == null) {
            return;
        }
        placeCentred(Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight()));
    }

    /** Zooms the image so that all of it fits in the crop window, centred on it. */
    public void fitToCenter() {
        if (bitmap == null) {
            return;
        }
        placeCentred(Math.min(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight()));
    }

    public void setCropMatrix(CropMatrix cropMatrix, boolean animate) {
        if (cropMatrix == null) {
            return;
        }
        final float[] to = cropMatrix.values();
        if (matrixAnimator != null) {
            matrixAnimator.cancel();
        }
        if (!animate) {
            matrix.setValues(to);
            invalidate();
            return;
        }
        final float[] from = new float[9];
        matrix.getValues(from);
        final float[] step = new float[9];
        matrixAnimator = ValueAnimator.ofFloat(0f, 1f);
        matrixAnimator.setDuration(200);
        matrixAnimator.addUpdateListener(a -> {
            float f = (Float) a.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                step[i] = from[i] + (to[i] - from[i]) * f;
            }
            matrix.setValues(step);
            invalidate();
        });
        matrixAnimator.start();
    }

    /** Crops now, on the calling thread. */
    public BitmapResult getCroppedBitmap() {
        if (gestureInProgress) {
            return new BitmapResult(CropState.FAILURE_GESTURE_IN_PROCESS, null);
        }
        if (bitmap == null) {
            return new BitmapResult(CropState.SUCCESS, null);
        }
        return new BitmapResult(CropState.SUCCESS, crop(bitmap, new Matrix(matrix), new RectF(cropRect)));
    }

    /** Crops in the background and hands the bitmap to the callback on the main thread. */
    public CropState getCroppedBitmapAsync(final CropperCallback callback) {
        if (gestureInProgress) {
            return CropState.FAILURE_GESTURE_IN_PROCESS;
        }
        final Bitmap source = bitmap;
        final Matrix placement = new Matrix(matrix);
        final RectF window = new RectF(cropRect);
        CROP_EXECUTOR.execute(() -> {
            try {
                final Bitmap result = source == null ? null : crop(source, placement, window);
                mainHandler.post(() -> callback.onCropped(result));
            } catch (OutOfMemoryError e) {
                mainHandler.post(callback::onOutOfMemoryError);
            }
        });
        return CropState.SUCCESS;
    }

    /** The part of source inside window (view coordinates), source being drawn with placement. */
    private static Bitmap crop(Bitmap source, Matrix placement, RectF window) {
        if (window.isEmpty()) {
            return source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        Matrix inverse = new Matrix();
        if (!placement.invert(inverse)) {
            return null;
        }
        RectF area = new RectF(window);
        inverse.mapRect(area);
        int width = Math.max(1, Math.round(area.width()));
        int height = Math.max(1, Math.round(area.height()));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(source, -area.left, -area.top, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
        cropToCenter();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        if (makeSquare) {
            canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
            canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
            canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
            canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
        }
        if (showGrid) {
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3f;
                float y = cropRect.top + cropRect.height() * i / 3f;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, gridPaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, gridPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gestureInProgress = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                showGrid = gridCallback != null && gridCallback.onGestureStarted();
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Drags continue from wherever the fingers now are.
                int keep = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gestureInProgress = false;
                keepImageInWindow();
                showGrid = gridCallback != null && gridCallback.onGestureCompleted();
                if (debug) {
                    Log.d(TAG, "image placement " + matrix.toShortString() + " in crop window " + cropRect.toShortString());
                }
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private void updateCropRect() {
        float w = getWidth();
        float h = getHeight();
        if (makeSquare) {
            float side = Math.min(w, h);
            cropRect.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
        } else {
            cropRect.set(0, 0, w, h);
        }
    }

    private void placeCentred(float scale) {
        if (cropRect.isEmpty()) {
            return;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * scale / 2f,
                cropRect.centerY() - bitmap.getHeight() * scale / 2f);
        invalidate();
    }

    /** After a drag the image may not leave the window's centre uncovered. */
    private void keepImageInWindow() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        if (image.left > cropRect.centerX()) {
            dx = cropRect.centerX() - image.left;
        } else if (image.right < cropRect.centerX()) {
            dx = cropRect.centerX() - image.right;
        }
        if (image.top > cropRect.centerY()) {
            dy = cropRect.centerY() - image.top;
        } else if (image.bottom < cropRect.centerY()) {
            dy = cropRect.centerY() - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private float minScale() {
        if (bitmap == null || cropRect.isEmpty()) {
            return 0.01f;
        }
        return Math.min(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
    }

    private float maxScale() {
        float fill = bitmap == null || cropRect.isEmpty() ? 1f
                : Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        return Math.max(fill, maxZoom > 0 ? maxZoom : fill * 4f);
    }
}
