// Stand-in for sliding-intro-screen's DotIndicator
// (com.matthewtamlin.sliding_intro_screen_library.indicators, library not served): a centred row of
// dots, one per page; the selected one is drawn larger and dark grey, the others small and
// light grey, with an optional grow/shrink animation when the selection moves.
package com.matthewtamlin.sliding_intro_screen_library.indicators;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotIndicator extends View {

    private static final int SELECTED_COLOR = Color.rgb(0x42, 0x42, 0x42);
    private static final int UNSELECTED_COLOR = Color.rgb(0xBD, 0xBD, 0xBD);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float smallRadius;
    private final float largeRadius;
    private final float spacing;
    private int numberOfItems;
    private int selectedItem;
    private int previousItem = -1;
    private float transition = 1f;
    private ValueAnimator animator;

    public DotIndicator(Context context) {
        this(context, null);
    }

    /**
     * Here the dot sizes, colours, spacing and the 200 ms animation are fixed, and attrs go only
     * to View. The library's DotIndicator instead reads its dot diameters, colours, spacing and
     * transition duration from XML attributes and has setters for them.
     */
    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        smallRadius = 3f * density;
        largeRadius = 5f * density;
        spacing = 8f * density;
    }

    public void setNumberOfItems(int numberOfItems) {
        this.numberOfItems = Math.max(0, numberOfItems);
        if (selectedItem >= this.numberOfItems) {
            selectedItem = Math.max(0, this.numberOfItems - 1);
        }
        previousItem = -1;
        requestLayout();
        invalidate();
    }

    public void setSelectedItem(int index, boolean animate) {
        if (index < 0 || index >= numberOfItems) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        previousItem = selectedItem;
        selectedItem = index;
        if (animate && previousItem != index) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(200);
            animator.addUpdateListener(a -> {
                transition = (Float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            transition = 1f;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(numberOfItems * 2 * largeRadius + Math.max(0, numberOfItems - 1) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = Math.round(2 * largeRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (numberOfItems == 0) {
            return;
        }
        float rowWidth = numberOfItems * 2 * largeRadius + (numberOfItems - 1) * spacing;
        float x = (getWidth() - rowWidth) / 2f + largeRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < numberOfItems; i++) {
            float amount = 0f;
            if (i == selectedItem) {
                amount = transition;
            } else if (i == previousItem) {
                amount = 1f - transition;
            }
            paint.setColor(amount >= 0.5f ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, smallRadius + (largeRadius - smallRadius) * amount, paint);
            x += 2 * largeRadius + spacing;
        }
    }
}
