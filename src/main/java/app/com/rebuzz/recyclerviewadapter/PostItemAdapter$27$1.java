/*
 * Follows the same flow as the post rebuzz callback, but for a nested rebuzz. Success keeps the
 * button disabled and refreshes counts under the rebuzz's own id. Failure re-enables the button.
 */
package app.com.rebuzz.recyclerviewadapter;

import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.utility.Utility;

class PostItemAdapter$27$1 implements CallbackConfirmation {
    final PostItemAdapter$27 this$1;
    final Rebuzz val$rebuzzData;
    final RecyclerView.ViewHolder val$vhItem;

    PostItemAdapter$27$1(PostItemAdapter$27 this$1, RecyclerView.ViewHolder vHItem, Rebuzz rebuzz) {
        this.this$1 = this$1;
        this.val$vhItem = vHItem;
        this.val$rebuzzData = rebuzz;
    }

    @Override
    public void onSuccess(Main apiRespose) {
        this.this$1.this$0.showLoadingVisible(false);
        ((PostItemAdapter.VHItem) this.val$vhItem).llRebuzz.setEnabled(false);
        // The count sent is the rebuzz's stored total minus one, so 3 becomes 2. A null total
        // throws on unboxing.
        Utility.refreshRebuzzCounts(this.val$rebuzzData.getRebuzz_id(), "rebuzz", this.val$rebuzzData.getTotalRebuzzes().intValue() - 1);
    }

    @Override
    public void onError(String errMsg) {
        // The loading indicator is hidden before the button is re-enabled for another try.
        this.this$1.this$0.showLoadingVisible(false);
        ((PostItemAdapter.VHItem) this.val$vhItem).llRebuzz.setEnabled(true);
    }
}
