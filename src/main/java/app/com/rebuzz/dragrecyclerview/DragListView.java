/*
 * Hosts a RecyclerView inside a FrameLayout and attaches an ItemTouchHelper whose DragCallback
 * does the reordering. Every constructor runs init, which builds both, so setLayoutManager and
 * setAdapter only forward to the inner list. setAdapter hands the adapter a starter that calls
 * ItemTouchHelper.startDrag; because long-press dragging is off, that starter is the only way a
 * drag begins. During a drag, onMove rewrites the adapter's list through moveItem.
 * onSelectedChanged and onChildDrawOver change how the dragged row looks, and clearView restores
 * it.
 */
package app.com.rebuzz.dragrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows are reordered by dragging (on androidx ItemTouchHelper). Rows always
 * move up and down; setCanDragHorizontally lets them move sideways too, for grids and horizontal
 * lists. The dragged row is shown raised, or replaced by the view given to setCustomDragItem.
 */
public class DragListView extends FrameLayout {
    /**
     * Used only without a custom drag item; 1.05 draws the row 5% larger.
     */
    private static final float DRAG_SCALE = 1.05f;
    private static final float DRAG_ALPHA = 0.85f;

    private RecyclerView mRecyclerView;
    private ItemTouchHelper mTouchHelper;
    /**
     * Null until setAdapter; while it is null, onMove accepts no move.
     */
    private DragItemAdapter<?, ?> mAdapter;
    /**
     * Read on each getMovementFlags call, so a change affects the next drag.
     */
    private boolean mCanDragHorizontally;
    private View mCustomDragItem;

    public DragListView(Context context) {
        super(context);
        init();
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from each constructor, so the list and touch helper exist before any setter is called.
     */
    private void init() {
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRecyclerView);
        // DragCallback is an inner class and reads this view's fields at drag time.
        mTouchHelper = new ItemTouchHelper(new DragCallback());
        mTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(DragItemAdapter<?, ?> adapter, boolean hasFixedItemSize) {
        mAdapter = adapter;
        // The starter uses the helper built in init, so rows can start drags as soon as the
        // adapter binds them.
        adapter.setDragStarter(holder -> mTouchHelper.startDrag(holder));
        mRecyclerView.setHasFixedSize(hasFixedItemSize);
        mRecyclerView.setAdapter(adapter);
    }

    public void setCanDragHorizontally(boolean canDragHorizontally) {
        mCanDragHorizontally = canDragHorizontally;
    }

    /**
     * A view drawn under the finger in place of the dragged row; null shows the row itself.
     */
    public void setCustomDragItem(View dragItem) {
        mCustomDragItem = dragItem;
    }

    private class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Swipe flags are 0 below, so rows can only be dragged, never swiped away.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            if (mCanDragHorizontally) {
                dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            if (mAdapter == null) {
                return false;
            }
            // Positions come from the holders' adapter positions; moveItem ignores negative or
            // out-of-range values. Example: dragging the row at 2 over the row at 4 removes item 2
            // and inserts it at 4, shifting the old items 3 and 4 up to 2 and 3.
            mAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        /**
         * Swipe is off, so there is nothing to handle here.
         */
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Drags start from the rows' grab handles (DragItemAdapter.ViewHolder).
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // This is also called with a null holder when a drag ends, hence the check.
            if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                View item = viewHolder.itemView;
                if (mCustomDragItem != null) {
                    // A fully transparent row keeps its place in the layout while only the custom
                    // view drawn in onChildDrawOver shows.
                    item.setAlpha(0f);
                } else {
                    item.setAlpha(DRAG_ALPHA);
                    item.setScaleX(DRAG_SCALE);
                    item.setScaleY(DRAG_SCALE);
                }
            }
        }

        /**
         * Runs when the drag ends. Without the reset, a recycled holder would keep alpha 0 or the
         * raised scale.
         */
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            View item = viewHolder.itemView;
            item.setAlpha(1f);
            item.setScaleX(1f);
            item.setScaleY(1f);
        }

        @Override
        public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {
            super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if (mCustomDragItem == null || viewHolder == null || actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                return;
            }
            View item = viewHolder.itemView;
            int width = item.getWidth();
            int height = item.getHeight();
            // The custom view is sized to the dragged row by hand, and only when the sizes differ,
            // so later frames reuse the last layout.
            if (mCustomDragItem.getWidth() != width || mCustomDragItem.getHeight() != height) {
                mCustomDragItem.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                mCustomDragItem.layout(0, 0, width, height);
            }
            // save and restore keep the translation from affecting the rest of the overlay
            // drawing.
            c.save();
            // This is the row's layout position plus the finger's offset. Example: a row at top
            // 300 dragged by dY -120 is drawn at y 180.
            c.translate(item.getLeft() + dX, item.getTop() + dY);
            mCustomDragItem.draw(c);
            c.restore();
        }
    }
}
