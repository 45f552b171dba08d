/*
 * Draws a bitmap scaled to fit the padded view area and centred on it. It dims everything outside
 * a crop window and lets touch move or resize that window. Two view-pixel rectangles hold the
 * layout: imageBounds is where the bitmap lands and window is the crop window, and scale converts
 * bitmap pixels to view pixels. layoutImage recomputes both whenever the bitmap, the aspect ratio,
 * the requested rectangle or the view size changes, so the setters can be called before the view
 * is measured. getCropRect maps the window back to bitmap pixels, and getCroppedImage cuts that
 * region out.
 */
package app.com.rebuzz.imagecropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop window over it. The window moves by dragging
 * inside it and resizes by dragging a corner; with an aspect ratio set it keeps that shape.
 */
public class CropImageView extends View {

    /**
     * Drag modes: hitTest returns 0 to 3 for a corner. MOVE is 4 so it never collides with a
     * corner index, and NONE is -1.
     */
    private static final int NONE = -1;
    private static final int MOVE = 4;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    private int aspectX;
    private int aspectY;
    /**
     * A rectangle in bitmap pixels waiting for a measured view; layoutImage applies it once and
     * then clears it.
     */
    private Rect pendingRect;

    /** Where the bitmap is drawn, in view pixels. */
    private final RectF imageBounds = new RectF();
    /** The crop window, in view pixels. */
    private final RectF window = new RectF();
    /**
     * View pixels per bitmap pixel, as set by layoutImage.
     */
    private float scale = 1f;

    /**
     * The touch radius around each corner; handles are drawn at a third of it.
     */
    private final float handleRadius;
    /**
     * The smallest width or height a corner drag can give the window.
     */
    private final float minSize;
    private int dragMode = NONE;
    /**
     * The previous touch point, used to compute move deltas between events.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in density-independent units so targets keep their physical size; at density 3
        // the radius is 72 px and the minimum side 144 px.
        handleRadius = 24 * density;
        minSize = 48 * density;
        // Black at alpha 150 of 255, so the image still shows through the dimmed area.
        dimPaint.setColor(Color.argb(150, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    /** Fixes the window to aspectX : aspectY; 0 for either leaves it free. */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        layoutImage();
    }

    /** Starts the window on this rectangle of the bitmap (pixels). */
    public void setCropRect(Rect rect) {
        pendingRect = rect;
        layoutImage();
    }

    /** The window in the bitmap's pixels. */
    public Rect getCropRect() {
        if (bitmap == null) {
            return null;
        }
        // Each edge is shifted by the image offset and divided by scale. With imageBounds.left 60,
        // scale 0.5 and window.left 160, the left edge is (160-60)/0.5 = 200.
        Rect rect = new Rect(
                Math.round((window.left - imageBounds.left) / scale),
                Math.round((window.top - imageBounds.top) / scale),
                Math.round((window.right - imageBounds.left) / scale),
                Math.round((window.bottom - imageBounds.top) / scale));
        // Rounding can push a side one pixel past the bitmap; this clamps the result to the
        // bitmap's bounds.
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    /** The part of the bitmap under the window. */
    public Bitmap getCroppedImage() {
        Rect rect = getCropRect();
        // Without a bitmap this returns null. A rectangle with no area yields the whole bitmap
        // rather than an empty crop.
        if (rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is known only after layout, so a bitmap or rectangle set earlier is placed
        // here.
        layoutImage();
    }

    private boolean fixedAspect() {
        // Both parts must be positive; 0 or a negative value in either leaves the window free.
        return aspectX > 0 && aspectY > 0;
    }

    private void layoutImage() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before measuring, the size is 0. The layout then just redraws and runs again from
        // onSizeChanged.
        if (bitmap == null || width <= 0 || height <= 0) {
            invalidate();
            return;
        }
        // This scale fits the whole bitmap. For a 1000x1600 area and a 2000x1000 bitmap, min(0.5,
        // 1.6) = 0.5, giving 1000x500 drawn with top = (1600-500)/2 = 550.
        scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float drawnWidth = bitmap.getWidth() * scale;
        float drawnHeight = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (width - drawnWidth) / 2f;
        float top = getPaddingTop() + (height - drawnHeight) / 2f;
        imageBounds.set(left, top, left + drawnWidth, top + drawnHeight);

        if (pendingRect != null && !pendingRect.isEmpty()) {
            window.set(imageBounds.left + pendingRect.left * scale, imageBounds.top + pendingRect.top * scale,
                    imageBounds.left + pendingRect.right * scale, imageBounds.top + pendingRect.bottom * scale);
            // Clips the window to the image in case the requested rectangle extends past the
            // bitmap.
            window.intersect(imageBounds);
            // Cleared so later layouts, for example after a size change, fall back to the centred
            // default window.
            pendingRect = null;
        } else {
            // The largest window of the wanted shape, centred, at 90% of the image.
            float w = imageBounds.width() * 0.9f;
            float h = imageBounds.height() * 0.9f;
            if (fixedAspect()) {
                // The side that fits decides. For 900x450 at 1:1, 900 exceeds 450, so w becomes
                // 450 and the window is 450x450.
                if (w * aspectY / aspectX <= h) {
                    h = w * aspectY / aspectX;
                } else {
                    w = h * aspectX / aspectY;
                }
            }
            window.set(imageBounds.centerX() - w / 2, imageBounds.centerY() - h / 2,
                    imageBounds.centerX() + w / 2, imageBounds.centerY() + h / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageBounds, bitmapPaint);
        // The four bands above, below, left and right of the window cover the image outside it
        // without overlapping.
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, window.top, dimPaint);
        canvas.drawRect(imageBounds.left, window.bottom, imageBounds.right, imageBounds.bottom, dimPaint);
        canvas.drawRect(imageBounds.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, imageBounds.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
        // Handle dots are drawn smaller than their touch radius.
        float r = handleRadius / 3;
        canvas.drawCircle(window.left, window.top, r, handlePaint);
        canvas.drawCircle(window.right, window.top, r, handlePaint);
        canvas.drawCircle(window.left, window.bottom, r, handlePaint);
        canvas.drawCircle(window.right, window.bottom, r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Without a bitmap, events are not consumed and pass to other views.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                if (dragMode != NONE) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch outside the window returns false, so the rest of that gesture does not
                // reach this view.
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    moveWindow(x - lastX, y - lastY);
                } else if (dragMode != NONE) {
                    resizeWindow(dragMode, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
            default:
                return false;
        }
    }

    /** 0..3: the corner (top-left, top-right, bottom-left, bottom-right); MOVE inside; NONE. */
    private int hitTest(float x, float y) {
        float[][] corners = {{window.left, window.top}, {window.right, window.top},
                {window.left, window.bottom}, {window.right, window.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // Corners are tested before the interior, so a touch near a corner resizes even when
            // it is inside the window. On a small window the lowest matching index wins.
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= handleRadius) {
                return i;
            }
        }
        return window.contains(x, y) ? MOVE : NONE;
    }

    private void moveWindow(float dx, float dy) {
        // dx is clamped so the window stays inside imageBounds. With window.left 70,
        // imageBounds.left 60 and dx -30, max(-10, ...) gives -10.
        dx = Math.max(imageBounds.left - window.left, Math.min(imageBounds.right - window.right, dx));
        dy = Math.max(imageBounds.top - window.top, Math.min(imageBounds.bottom - window.bottom, dy));
        window.offset(dx, dy);
    }

    private void resizeWindow(int corner, float x, float y) {
        // Corners 1 and 3 are on the right, and 2 and 3 are on the bottom.
        boolean right = corner == 1 || corner == 3;
        boolean bottom = corner == 2 || corner == 3;
        // The opposite corner stays where it is.
        float anchorX = right ? window.left : window.right;
        float anchorY = bottom ? window.top : window.bottom;
        // The room from the anchor to the image edge in the dragged direction caps the new size.
        float maxW = right ? imageBounds.right - anchorX : anchorX - imageBounds.left;
        float maxH = bottom ? imageBounds.bottom - anchorY : anchorY - imageBounds.top;
        // The size is the finger's distance from the anchor, at least minSize and at most maxW.
        // Crossing over the anchor gives a negative distance, which becomes minSize; when maxW is
        // below minSize, maxW wins.
        float w = Math.min(maxW, Math.max(minSize, right ? x - anchorX : anchorX - x));
        float h = Math.min(maxH, Math.max(minSize, bottom ? y - anchorY : anchorY - y));
        if (fixedAspect()) {
            // Height follows width. If that is too tall, height is capped and width recomputed: at
            // 16:9, w 320 gives h 180, but with maxH 150 it becomes h 150 and w 266.7.
            h = w * aspectY / aspectX;
            if (h > maxH) {
                h = maxH;
                w = h * aspectX / aspectY;
            }
        }
        // The window is rebuilt from the fixed anchor, with the dragged corner w and h away from
        // it.
        window.set(right ? anchorX : anchorX - w, bottom ? anchorY : anchorY - h,
                right ? anchorX + w : anchorX, bottom ? anchorY + h : anchorY);
    }
}
