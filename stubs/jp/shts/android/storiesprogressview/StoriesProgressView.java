// Stand-in for storiesprogressview's StoriesProgressView (jp.shts.android.storiesprogressview,
// library not served): a row of progress bars, one per story. The current bar fills over the story
// duration; when it is full the view moves on and calls onNext(), or onComplete() after the last
// one. skip() and reverse() jump a story forward or back; pause() and resume() hold the running bar.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final long DEFAULT_DURATION_MS = 2000L;
    private static final long FRAME_MS = 16L;

    private final List<Bar> bars = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private StoriesListener listener;
    private long storyDuration = DEFAULT_DURATION_MS;
    private int current = -1;
    /** Duration of the running bar, the time it (re)started, and the time it had run before. */
    private long runDuration;
    private long runStartedAt;
    private long elapsedBefore;
    private boolean running;

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        stopTicking();
        removeAllViews();
        bars.clear();
        current = -1;
        int gap = Math.round(2 * getResources().getDisplayMetrics().density);
        int height = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            Bar bar = new Bar(getContext());
            LayoutParams params = new LayoutParams(0, height, 1f);
            params.setMargins(i == 0 ? 0 : gap, 0, i == count - 1 ? 0 : gap, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    /** How long the next started story runs, in milliseconds. */
    public void setStoryDuration(long duration) {
        storyDuration = duration > 0 ? duration : DEFAULT_DURATION_MS;
    }

    /** Shows the stories before index as seen and starts filling the bar of index. */
    public void startStories(int index) {
        if (index < 0 || index >= bars.size()) {
            return;
        }
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setFilled(i < index ? 1f : 0f);
        }
        runBar(index);
    }

    public void pause() {
        if (running) {
            elapsedBefore += SystemClock.uptimeMillis() - runStartedAt;
            stopTicking();
        }
    }

    public void resume() {
        if (!running && current >= 0) {
            runStartedAt = SystemClock.uptimeMillis();
            running = true;
            handler.postDelayed(tick, FRAME_MS);
        }
    }

    /** Ends the current story now: the next one starts (onNext) or, after the last, onComplete. */
    public void skip() {
        if (current < 0) {
            return;
        }
        stopTicking();
        bars.get(current).setFilled(1f);
        finishCurrent();
    }

    /** Goes back a story: the current bar empties and the previous one starts again (onPrev). */
    public void reverse() {
        if (current < 0) {
            return;
        }
        bars.get(current).setFilled(0f);
        int previous = Math.max(0, current - 1);
        bars.get(previous).setFilled(0f);
        runBar(previous);
        if (listener != null) {
            listener.onPrev();
        }
    }

    /** Stops the running bar for good (the screen is going away). */
    public void destroy() {
        stopTicking();
        current = -1;
    }

    private void runBar(int index) {
        stopTicking();
        current = index;
        runDuration = storyDuration;
        elapsedBefore = 0;
        runStartedAt = SystemClock.uptimeMillis();
        running = true;
        bars.get(index).setFilled(0f);
        handler.postDelayed(tick, FRAME_MS);
    }

    private void tick() {
        if (!running || current < 0) {
            return;
        }
        long elapsed = elapsedBefore + SystemClock.uptimeMillis() - runStartedAt;
        if (elapsed >= runDuration) {
            stopTicking();
            bars.get(current).setFilled(1f);
            finishCurrent();
        } else {
            bars.get(current).setFilled((float) elapsed / runDuration);
            handler.postDelayed(tick, FRAME_MS);
        }
    }

    private void finishCurrent() {
        int next = current + 1;
        if (next < bars.size()) {
            runBar(next);
            if (listener != null) {
                listener.onNext();
            }
        } else {
            current = -1;
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    private void stopTicking() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** One story's bar: a translucent white track, filled from the start with opaque white. */
    private static final class Bar extends View {

        private final Paint track = new Paint();
        private final Paint fill = new Paint();
        private float filled;

        Bar(Context context) {
            super(context);
            track.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
            fill.setColor(Color.WHITE);
        }

        void setFilled(float filled) {
            this.filled = filled;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), track);
            float end = getWidth() * filled;
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                canvas.drawRect(getWidth() - end, 0, getWidth(), getHeight(), fill);
            } else {
                canvas.drawRect(0, 0, end, getHeight(), fill);
            }
        }
    }
}
