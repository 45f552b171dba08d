package app.com.rebuzz.controls;

import android.view.View;

/**
 * Receives the taps that {@link DoubleClick} has told apart: one tap, or two within the double-tap
 * interval.
 */
public interface DoubleClickListener {

    void onSingleClick(View view);

    void onDoubleClick(View view);
}
