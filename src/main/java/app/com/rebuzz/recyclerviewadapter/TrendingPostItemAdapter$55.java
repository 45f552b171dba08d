/*
 * Receives the answer to a rebuzz request on a nested rebuzz. Either way it hides the loading
 * indicator; on success it disables the row's rebuzz control, and on error it enables the control
 * again. The holder must be a VHItem for the casts below.
 */
package app.com.rebuzz.recyclerviewadapter;

import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.utility.Utility;

class TrendingPostItemAdapter$55 implements CallbackConfirmation {
    final TrendingPostItemAdapter this$0;
    final RecyclerView.ViewHolder val$holder;
    final Rebuzz val$rebuzz;

    TrendingPostItemAdapter$55(TrendingPostItemAdapter this$0, RecyclerView.ViewHolder viewHolder, Rebuzz rebuzz) {
        this.this$0 = this$0;
        this.val$holder = viewHolder;
        this.val$rebuzz = rebuzz;
    }

    @Override
    public void onSuccess(Main main) {
        this.this$0.showLoadingVisible(false);
        ((TrendingPostItemAdapter.VHItem) this.val$holder).llRebuzz.setEnabled(false);
        // Sends the rebuzz's stored total minus one, keyed by the rebuzz id; for example, a total
        // of 3 sends 2.
        int rebuzzCount = this.val$rebuzz.getTotalRebuzzes().intValue() - 1;
        Utility.refreshRebuzzCounts(this.val$rebuzz.getRebuzz_id(), "rebuzz", rebuzzCount);
    }

    @Override
    public void onError(String errorResponse) {
        this.this$0.showLoadingVisible(false);
        ((TrendingPostItemAdapter.VHItem) this.val$holder).llRebuzz.setEnabled(true);
    }
}
