/*
 * Completes a rebuzz request made from a post row. The adapter's loading indicator is hidden first
 * on both paths. Success keeps the row's rebuzz button disabled and reports the post's count to
 * the shared refresher. Failure re-enables the button.
 */
package app.com.rebuzz.recyclerviewadapter;

import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.Utility;

class PostItemAdapter$20$1 implements CallbackConfirmation {
    final PostItemAdapter$20 this$1;
    final PaginatedData val$paginatedData;
    final RecyclerView.ViewHolder val$vhItem;

    PostItemAdapter$20$1(PostItemAdapter$20 this$1, RecyclerView.ViewHolder vHItem, PaginatedData paginatedData) {
        this.this$1 = this$1;
        this.val$vhItem = vHItem;
        this.val$paginatedData = paginatedData;
    }

    @Override
    public void onSuccess(Main apiRespose) {
        this.this$1.this$0.showLoadingVisible(false);
        ((PostItemAdapter.VHItem) this.val$vhItem).llRebuzz.setEnabled(false);
        // Passes the stored total minus one, so a post loaded with 5 rebuzzes reports 4.
        // getTotalRebuzzes must not be null, or unboxing throws.
        Utility.refreshRebuzzCounts(this.val$paginatedData.getBuzzId(), "rebuzz", this.val$paginatedData.getTotalRebuzzes().intValue() - 1);
    }

    @Override
    public void onError(String errMsg) {
        // Re-enabling the button lets the user tap rebuzz again after a failed request.
        this.this$1.this$0.showLoadingVisible(false);
        ((PostItemAdapter.VHItem) this.val$vhItem).llRebuzz.setEnabled(true);
    }
}
