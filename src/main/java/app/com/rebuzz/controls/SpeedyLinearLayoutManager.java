/*
 * Extends LinearLayoutManager so that programmatic smooth scrolls run at a fixed, fast pace. Each
 * call to smoothScrollToPosition builds a new LinearSmoothScroller that overrides only the speed,
 * aims it at the requested position and starts it. The three constructors pass straight through to
 * the parent.
 */
package app.com.rebuzz.controls;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds to scroll one inch. A lower value gives a faster scroll, and dividing by the
     * screen density keeps the same physical pace on any screen.
     */
    private static final float MILLISECONDS_PER_INCH = 5f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        RecyclerView.SmoothScroller smoothScroller = new
                LinearSmoothScroller(recyclerView.getContext()) {
                    //This controls the direction in which smoothScroll looks
                    //for your view
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegates unchanged, so the direction is worked out exactly as in the
                        // parent scroller.
                        return super.computeScrollVectorForPosition(targetPosition);
                    }

                    //This returns the milliseconds it takes to
                    //scroll one pixel.
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // At a densityDpi of 480 this is 5 / 480, about 0.0104 ms per pixel, so a
                        // 1,000 pixel scroll takes about 10 ms.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }
                };

        // The target must be set before the scroller starts; a new scroller is built for each
        // call.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
