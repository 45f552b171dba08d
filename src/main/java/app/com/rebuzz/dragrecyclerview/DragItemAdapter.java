package app.com.rebuzz.dragrecyclerview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter for a DragListView. It works on the caller's own list (setItemList keeps the list
 * given, it does not copy it), so a drag reorders that list in place. Each item needs an id of
 * its own (getUniqueItemId). Subclasses call super.onBindViewHolder so their holders can start
 * drags.
 */
public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    interface DragStarter {
        void startDrag(ViewHolder holder);
    }

    protected List<T> mItemList;
    private DragStarter mDragStarter;

    public DragItemAdapter() {
        setHasStableIds(true);
    }

    public abstract long getUniqueItemId(int position);

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return mItemList;
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public long getItemId(int position) {
        return getUniqueItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.mDragStarter = mDragStarter;
    }

    void setDragStarter(DragStarter dragStarter) {
        mDragStarter = dragStarter;
    }

    /**
     * Moves the item at from to to, shifting the items between.
     */
    void moveItem(int from, int to) {
        if (mItemList == null || from < 0 || to < 0 || from >= mItemList.size() || to >= mItemList.size()) {
            return;
        }
        mItemList.add(to, mItemList.remove(from));
        notifyItemMoved(from, to);
    }

    /**
     * A row with a grab handle (the view handleResId names inside the row, or the whole row when
     * there is none). With dragOnLongPress a long press on the handle starts the drag, otherwise
     * touching it does. A tap on the row goes to onItemClicked, a long press on the rest of the row
     * to onItemLongClicked.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public View mGrabView;
        DragStarter mDragStarter;

        @SuppressLint("ClickableViewAccessibility")
        public ViewHolder(View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            View handle = itemView.findViewById(handleResId);
            mGrabView = handle != null ? handle : itemView;

            if (dragOnLongPress) {
                mGrabView.setOnLongClickListener(v -> startDrag() || onItemLongClicked(v));
            } else {
                mGrabView.setOnTouchListener((v, event) ->
                        event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag());
            }
            itemView.setOnClickListener(this::onItemClicked);
            if (mGrabView != itemView) {
                itemView.setOnLongClickListener(this::onItemLongClicked);
            }
        }

        private boolean startDrag() {
            if (mDragStarter == null) {
                return false;
            }
            mDragStarter.startDrag(this);
            return true;
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
