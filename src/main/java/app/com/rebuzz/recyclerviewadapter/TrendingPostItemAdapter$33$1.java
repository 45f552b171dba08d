/*
 * Receives the answer to a rebuzz request made from a trending row. Either way it hides the
 * adapter's loading indicator; on success it disables the row's rebuzz control, and on error it
 * enables the control again so the user can retry.
 */
package app.com.rebuzz.recyclerviewadapter;

import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Buzz;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

class TrendingPostItemAdapter$33$1 implements CallbackConfirmation {
    final TrendingPostItemAdapter$33 this$1;
    final Buzz val$buzz;
    final RecyclerView.ViewHolder val$holder;

    TrendingPostItemAdapter$33$1(TrendingPostItemAdapter$33 this$1, RecyclerView.ViewHolder viewHolder, Buzz buzz) {
        this.this$1 = this$1;
        this.val$holder = viewHolder;
        this.val$buzz = buzz;
    }

    @Override
    public void onSuccess(Main main) {
        this.this$1.this$0.showLoadingVisible(false);
        ((TrendingPostItemAdapter.VHItem) this.val$holder).llRebuzz.setEnabled(false);
        // The value passed on is the buzz's stored total minus one, keyed by buzz id; for example,
        // a total of 5 sends 4. The holder cast above requires the holder to be a VHItem.
        int rebuzzCount = this.val$buzz.getTotalRebuzzes().intValue() - 1;
        Utility.refreshRebuzzCounts(this.val$buzz.getBuzzId(), "rebuzz", rebuzzCount);
    }

    @Override
    public void onError(String errorResponse) {
        this.this$1.this$0.showLoadingVisible(false);
        ((TrendingPostItemAdapter.VHItem) this.val$holder).llRebuzz.setEnabled(true);
    }
}
