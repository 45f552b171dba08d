// Stand-in for android-simple-tooltip's SimpleTooltip (io.github.douglasjunior.androidSimpleTooltip,
// library not served): a popup window showing its text in a rounded bubble above (Gravity.TOP) or
// below its anchor view, centred on it and kept on screen; a touch outside closes it if asked, and
// without a transparent overlay the screen behind is dimmed.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The fallback values in Builder match the library's: below the anchor, transparent overlay, a
 * touch outside closes it.
 */
public class SimpleTooltip {

    private final Context context;
    private final View anchorView;
    private final CharSequence text;
    private final int gravity;
    private final boolean animated;
    private final boolean dismissOnOutsideTouch;
    private final boolean transparentOverlay;
    private PopupWindow popup;

    private SimpleTooltip(Builder builder) {
        context = builder.context;
        anchorView = builder.anchorView;
        text = builder.text;
        gravity = builder.gravity;
        animated = builder.animated;
        dismissOnOutsideTouch = builder.dismissOnOutsideTouch;
        transparentOverlay = builder.transparentOverlay;
    }

    public void show() {
        if (anchorView == null || isShowing() || anchorView.getWindowToken() == null) {
            return;
        }
        int padding = dp(10);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(padding, padding / 2 + padding / 4, padding, padding / 2 + padding / 4);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xEE333333);
        bubble.setCornerRadius(dp(6));
        textView.setBackground(bubble);
        textView.setOnClickListener(v -> dismiss());

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int margin = dp(8);
        textView.setMaxWidth(screenWidth - 2 * margin);
        textView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth - 2 * margin, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();

        popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(dismissOnOutsideTouch);
        popup.setFocusable(dismissOnOutsideTouch);
        popup.setClippingEnabled(true);
        if (animated) {
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0] + anchorView.getWidth() / 2 - width / 2;
        x = Math.max(margin, Math.min(x, screenWidth - margin - width));
        // Any gravity other than Gravity.TOP puts the bubble below the anchor, and no arrow is
        // drawn. The library can also place it at the start, at the end or centred for those
        // gravities, and it shows an arrow by default.
        int y = gravity == Gravity.TOP
                ? location[1] - height - margin / 2
                : location[1] + anchorView.getHeight() + margin / 2;
        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, Math.max(0, y));

        // With an opaque overlay, this stub only dims the whole window behind the popup. The
        // library draws its own darkened overlay view, which leaves the anchor highlighted.
        if (!transparentOverlay) {
            dimBehind(textView);
        }
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /** Dims the window behind the popup (the opposite of a transparent overlay). */
    private void dimBehind(View content) {
        View root = content.getRootView();
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.4f;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(root, params);
        }
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public static class Builder {

        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private boolean dismissOnOutsideTouch = true;
        private boolean transparentOverlay = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        /**
         * Builds without checking its arguments, so a missing anchor view gives a tooltip whose
         * show() does nothing. The library's build() throws IllegalArgumentException when no
         * anchor view is set.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
