package app.com.rebuzz.controls;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span drawn in its normal colour, or in the pressed colour while a finger is on it
 * ({@link AccurateMovementMethod} sets the pressed state).
 */
public abstract class TouchableSpan extends ClickableSpan {

    private final int normalTextColor;
    private final int pressedTextColor;
    private final boolean underline;
    private boolean pressed;

    public TouchableSpan(int normalTextColor, int pressedTextColor, boolean underline) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.underline = underline;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        ds.setUnderlineText(underline);
    }
}
