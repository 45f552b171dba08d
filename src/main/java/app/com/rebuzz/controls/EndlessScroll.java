package app.com.rebuzz.controls;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for paged lists: calls {@link #onLoadMore} when the last item comes into view,
 * with the number of the page to ask for next and the current item count. The page number counts
 * the pages that have arrived (each growth of the item count is one page; a list that shrinks,
 * as on a refresh, starts over), so a call the list ignores does not skip a page. After a call it
 * waits until the item count changes or the last item leaves the screen before calling again.
 */
public abstract class EndlessScroll extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    /** Item count seen at the previous callback. */
    private int previousTotal;
    /** Pages that have arrived since the list was last empty or shrank. */
    private int loadedPages;
    /** onLoadMore was called and neither the item count nor the scroll position has moved on. */
    private boolean waiting;

    public EndlessScroll(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount != previousTotal) {
            if (totalItemCount > previousTotal) {
                loadedPages = previousTotal == 0 ? 1 : loadedPages + 1;
            } else {
                loadedPages = totalItemCount > 0 ? 1 : 0;
            }
            previousTotal = totalItemCount;
            waiting = false;
        }
        if (totalItemCount == 0) {
            return;
        }
        if (layoutManager.findLastVisibleItemPosition() < totalItemCount - 1) {
            // Away from the end: a later return to it may ask again (e.g. after a failed load).
            waiting = false;
            return;
        }
        if (!waiting) {
            waiting = true;
            onLoadMore(loadedPages + 1, totalItemCount);
        }
    }

    /**
     * @param page            the page after the ones loaded so far (2 once the first page is in)
     * @param totalItemsCount the adapter's item count now
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
