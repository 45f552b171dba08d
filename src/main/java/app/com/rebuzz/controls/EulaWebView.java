package app.com.rebuzz.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * Web view for the licence agreement: tells its {@link OnBottomReachedListener} once the reader
 * has come within the allowed distance of the end of the text (or at once, when a loaded text
 * fits without scrolling).
 */
public class EulaWebView extends WebView {

    private OnBottomReachedListener onBottomReachedListener;
    private int allowedDifference;
    private boolean contentRequested;

    public interface OnBottomReachedListener {
        void onBottomReached(View view);
    }

    public EulaWebView(Context context) {
        super(context);
    }

    public EulaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EulaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param allowedDifference how many pixels short of the very end still count as the end
     */
    public void setOnBottomReachedListener(OnBottomReachedListener listener, int allowedDifference) {
        this.onBottomReachedListener = listener;
        this.allowedDifference = allowedDifference;
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        contentRequested = true;
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        contentRequested = true;
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onBottomReachedListener != null && distanceToBottom() <= allowedDifference) {
            onBottomReachedListener.onBottomReached(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A loaded text that needs no scrolling never scrolls to its end, so it counts as read.
        if (onBottomReachedListener != null && contentRequested && getProgress() == 100
                && getContentHeight() > 0 && computeVerticalScrollRange() <= computeVerticalScrollExtent()) {
            contentRequested = false;
            onBottomReachedListener.onBottomReached(this);
        }
    }

    private int distanceToBottom() {
        return computeVerticalScrollRange() - computeVerticalScrollExtent() - computeVerticalScrollOffset();
    }
}
