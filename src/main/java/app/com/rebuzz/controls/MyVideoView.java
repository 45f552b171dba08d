package app.com.rebuzz.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * Video view whose size can be set from code: after {@link #setVideoSize} it measures to that
 * width and height instead of the video's own aspect ratio. A negative size
 * (ViewGroup.LayoutParams.MATCH_PARENT) takes all the room the parent offers in that direction.
 */
public class MyVideoView extends VideoView {

    private int forcedWidth;
    private int forcedHeight;
    private boolean sizeForced;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int width, int height) {
        forcedWidth = width;
        forcedHeight = height;
        sizeForced = true;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!sizeForced) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolve(forcedWidth, widthMeasureSpec), resolve(forcedHeight, heightMeasureSpec));
    }

    private static int resolve(int size, int measureSpec) {
        if (size < 0) {
            return View.MeasureSpec.getSize(measureSpec);
        }
        return View.resolveSize(size, measureSpec);
    }
}
