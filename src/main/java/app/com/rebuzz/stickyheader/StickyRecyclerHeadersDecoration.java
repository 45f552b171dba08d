/*
 * Two passes share one set of header views. getItemOffsets reserves room above each row that
 * starts a group, and onDrawOver paints the headers into that room and pins one header at the top.
 * Both passes use startsGroup to find where a group begins and get header views through header.
 * The header method builds, binds, measures and lays out a view, then caches it in headers under
 * its header id. Header views are painted straight onto the canvas and are never added to the list
 * as children.
 */
package app.com.rebuzz.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a header above the first row of each group of a vertical list, and keeps the current
 * group's header pinned to the top while its rows scroll under it, until the next header pushes it
 * away. Header views are built once per header id; invalidateHeaders drops them so they are built
 * again from the adapter's current data.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter adapter;
    /**
     * Cached header holders keyed by header id, so two groups that are not next to each other but
     * have the same id share one view.
     */
    private final LongSparseArray<RecyclerView.ViewHolder> headers = new LongSparseArray<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    public void invalidateHeaders() {
        // Clearing draws nothing by itself. Views are rebuilt the next time an offset or draw pass
        // asks for them.
        headers.clear();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child with no adapter position, or one past the current count, gets no offset, and
        // getHeaderId is never called for it.
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (startsGroup(position)) {
            // The gap is the header's measured height, so the header that onDrawOver draws fills
            // it exactly.
            outRect.set(0, header(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        int itemCount = adapter.getItemCount();
        // Only the first valid child gets the pinned header. Each later child draws a header only
        // if it starts a group.
        boolean pinnedDrawn = false;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= itemCount) {
                continue;
            }
            boolean pin = !pinnedDrawn;
            if (!pin && !startsGroup(position)) {
                continue;
            }
            View header = header(parent, position);
            // This places the header right above its row, and translationY lets it follow item
            // animations. For example, a child top of 300 with a 60px header gives 240.
            int top = (int) (child.getTop() + child.getTranslationY()) - header.getHeight();
            if (pin) {
                pinnedDrawn = true;
                // A first child at top -40 with a 60px header gives -100, which is clamped up to
                // the top padding.
                top = Math.max(parent.getPaddingTop(), top);
                // The next group's header, once it reaches the pinned one, pushes it up.
                long id = adapter.getHeaderId(position);
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition == RecyclerView.NO_POSITION || nextPosition >= itemCount) {
                        continue;
                    }
                    if (adapter.getHeaderId(nextPosition) != id && startsGroup(nextPosition)) {
                        View nextHeader = header(parent, nextPosition);
                        int nextTop = (int) (next.getTop() + next.getTranslationY()) - nextHeader.getHeight();
                        // For example, a next header with top 50 and a 60px pinned header gives
                        // min(top, -10), so the pinned header slides up 10px.
                        top = Math.min(top, nextTop - header.getHeight());
                        break;
                    }
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean startsGroup(int position) {
        // Position 0 always starts a group. Any other position starts one when its id differs from
        // the row before it.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    /**
     * The laid-out header view of position's group, built and bound on first use.
     */
    @SuppressWarnings("unchecked")
    private View header(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder != null) {
            return holder.itemView;
        }
        holder = adapter.onCreateHeaderViewHolder(parent);
        adapter.onBindHeaderViewHolder(holder, position);
        View view = holder.itemView;
        // Without layout params, the header defaults to full width and natural height, and
        // getChildMeasureSpec below reads those values.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Before the first layout, getWidth is 0, so the measured width is tried instead.
        int parentWidth = parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth();
        int available = Math.max(0, parentWidth - parent.getPaddingLeft() - parent.getPaddingRight());
        // When there is still no width, an UNSPECIFIED spec lets the header take its natural
        // width.
        int widthSpec = parentWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(available, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, 0, view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, 0, view.getLayoutParams().height);
        view.measure(childWidth, childHeight);
        // The header is laid out at the origin, and the canvas translate in onDrawOver moves it
        // into place.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        if (parentWidth > 0) {
            // A header measured before the list had a width is built again once it has one.
            headers.put(id, holder);
        }
        return view;
    }
}
