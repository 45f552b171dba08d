package app.com.rebuzz.controls;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement method that clicks a span only when the finger is really on its text: a touch in
 * the empty space after the end of a line, or below the last line, hits nothing (the plain
 * LinkMovementMethod would pick the nearest character). A {@link TouchableSpan} is shown pressed
 * while it is held, and the click fires only if the finger is lifted on the same span.
 */
public class AccurateMovementMethod extends LinkMovementMethod {

    private static AccurateMovementMethod instance;

    private ClickableSpan pressedSpan;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new AccurateMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(widget, findSpan(widget, buffer, event));
                return pressedSpan != null;
            case MotionEvent.ACTION_MOVE:
                if (pressedSpan != null && findSpan(widget, buffer, event) != pressedSpan) {
                    setPressed(widget, null);
                }
                return pressedSpan != null;
            case MotionEvent.ACTION_UP:
                ClickableSpan span = pressedSpan;
                setPressed(widget, null);
                if (span != null && findSpan(widget, buffer, event) == span) {
                    span.onClick(widget);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                setPressed(widget, null);
                return false;
            default:
                return false;
        }
    }

    private void setPressed(TextView widget, ClickableSpan span) {
        if (pressedSpan instanceof TouchableSpan) {
            ((TouchableSpan) pressedSpan).setPressed(false);
        }
        pressedSpan = span;
        if (span instanceof TouchableSpan) {
            ((TouchableSpan) span).setPressed(true);
        }
        widget.invalidate();
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        if (y < 0 || y > layout.getHeight()) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        // The offset is the character boundary nearest to x; the character under the finger is
        // the one before it when that boundary lies right of x (or is the end of the line).
        int offset = layout.getOffsetForHorizontal(line, x);
        if (offset > layout.getLineStart(line)
                && (offset >= layout.getLineEnd(line) || layout.getPrimaryHorizontal(offset) > x)) {
            offset--;
        }
        for (ClickableSpan span : buffer.getSpans(offset, offset, ClickableSpan.class)) {
            if (buffer.getSpanStart(span) <= offset && offset < buffer.getSpanEnd(span)) {
                return span;
            }
        }
        return null;
    }
}
