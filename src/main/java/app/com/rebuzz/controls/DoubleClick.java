package app.com.rebuzz.controls;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Click listener that tells a single tap from a double tap. A first tap is held back for the
 * system's double-tap interval: a second tap inside it reports a double click and drops the
 * single one, otherwise the single click is reported when the interval runs out.
 */
public class DoubleClick implements View.OnClickListener {

    private static final long DOUBLE_CLICK_INTERVAL = ViewConfiguration.getDoubleTapTimeout();

    private final DoubleClickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View pendingView;

    private final Runnable singleClick = new Runnable() {
        @Override
        public void run() {
            View view = pendingView;
            pendingView = null;
            listener.onSingleClick(view);
        }
    };

    public DoubleClick(DoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (pendingView != null) {
            // Second tap inside the interval: the held-back single click is cancelled.
            handler.removeCallbacks(singleClick);
            pendingView = null;
            listener.onDoubleClick(view);
        } else {
            pendingView = view;
            handler.postDelayed(singleClick, DOUBLE_CLICK_INTERVAL);
        }
    }
}
