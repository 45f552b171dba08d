// Stand-in for swipe-reveal-layout's SwipeRevealLayout (com.chauthai.swipereveallayout, library not
// served): a layout of two children stacked in place - the first (the actions, e.g. a delete button)
// sits at the end edge behind the second (the main row), and a horizontal drag slides the second
// child aside by the first one's width to reveal it. Released past half way it opens, else closes.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * In this stub the actions child always sits at the right edge and is revealed only by a leftward
 * drag, and a release opens or closes by the half-width test alone. The library's layout also
 * offers other drag edges and modes, and it settles by fling speed as well.
 */
public class SwipeRevealLayout extends ViewGroup {

    /** Told when a drag by the user has opened or closed the layout (used by ViewBinderHelper). */
    interface DragStateListener {
        void onDragged(boolean opened);
    }

    private static final int ANIMATION_MS = 200;

    private final int touchSlop;
    private boolean opened;
    private boolean locked;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;
    private DragStateListener dragStateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setDragStateListener(DragStateListener listener) {
        dragStateListener = listener;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Here open, close, isOpened and setLocked are package-private, while the library exposes
     * open, close, isOpened and setLockDrag as public methods.
     */
    void open(boolean animate) {
        opened = true;
        moveMainTo(-revealWidth(), animate);
    }

    void close(boolean animate) {
        opened = false;
        moveMainTo(0, animate);
    }

    boolean isOpened() {
        return opened;
    }

    private View secondaryView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(1) : (getChildCount() == 1 ? getChildAt(0) : null);
    }

    private int revealWidth() {
        View secondary = secondaryView();
        return secondary != null ? secondary.getWidth() : 0;
    }

    private void moveMainTo(float translationX, boolean animate) {
        View main = mainView();
        if (main == null) {
            return;
        }
        main.animate().cancel();
        if (animate) {
            main.animate().translationX(translationX).setDuration(ANIMATION_MS).start();
        } else {
            main.setTranslationX(translationX);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        // The main child fills the layout; the actions child takes the full height.
        int innerWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View main = mainView();
        if (main != null) {
            main.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        View secondary = secondaryView();
        if (secondary != null) {
            secondary.measure(MeasureSpec.makeMeasureSpec(Math.min(secondary.getMeasuredWidth(), innerWidth), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        View secondary = secondaryView();
        if (secondary != null) {
            secondary.layout(right - secondary.getMeasuredWidth(), top, right, top + secondary.getMeasuredHeight());
        }
        View main = mainView();
        if (main != null) {
            main.layout(getPaddingLeft(), top, getPaddingLeft() + main.getMeasuredWidth(), top + main.getMeasuredHeight());
            if (!dragging && main.getAnimation() == null) {
                main.setTranslationX(opened ? -revealWidth() : 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (locked || secondaryView() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTranslation = mainView().getTranslationX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || secondaryView() == null) {
            return false;
        }
        View main = mainView();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTranslation = main.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                float translation = downTranslation + event.getX() - downX;
                main.setTranslationX(Math.max(-revealWidth(), Math.min(0, translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (-main.getTranslationX() > revealWidth() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                if (dragStateListener != null) {
                    dragStateListener.onDragged(opened);
                }
                return true;
            default:
                return false;
        }
    }
}
