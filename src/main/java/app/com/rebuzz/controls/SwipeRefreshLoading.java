/*
 * Swipe-to-refresh container that holds back refresh-state changes made before its first measure
 * pass, then applies the latest one once measured. While mMeasured is false, setRefreshing only
 * stores the value, and the first onMeasure replays it after the parent has measured.
 */
package app.com.rebuzz.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLoading extends SwipeRefreshLayout {
    private boolean mMeasured = false;
    private boolean mPreMeasureRefreshing = false;

    public SwipeRefreshLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshLoading(Context context) {
        super(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mMeasured) {
            mMeasured = true;
            // This runs after mMeasured is set, so the call reaches the parent instead of being
            // stored again; if setRefreshing was never called early, false is applied.
            setRefreshing(mPreMeasureRefreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (mMeasured) {
            super.setRefreshing(refreshing);
        } else {
            mPreMeasureRefreshing = refreshing;
        }
    }
}
