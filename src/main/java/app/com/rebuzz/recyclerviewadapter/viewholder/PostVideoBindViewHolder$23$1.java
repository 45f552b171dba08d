/*
 * Handles the result of a CallbackConfirmation request made from PostVideoBindViewHolder$23 for
 * one Rebuzz item. Both outcomes hide the loading indicator. Failure re-enables llRebuzz, while
 * success disables it and reports the rebuzz id with a lowered total.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.utility.Utility;

class PostVideoBindViewHolder$23$1 implements CallbackConfirmation {
    final PostVideoBindViewHolder$23 outer;
    final Rebuzz rebuzz;

    PostVideoBindViewHolder$23$1(PostVideoBindViewHolder$23 outer, Rebuzz rebuzz) {
        this.outer = outer;
        this.rebuzz = rebuzz;
    }

    @Override
    public void onError(String error) {
        this.outer.this$0.showLoadingVisible(false);
        this.outer.this$0.llRebuzz.setEnabled(true);
    }

    @Override
    public void onSuccess(Main response) {
        this.outer.this$0.showLoadingVisible(false);
        this.outer.this$0.llRebuzz.setEnabled(false);
        // Reads the total at the time of success and subtracts one, so a total of 3 is reported as
        // 2; a null total throws on unboxing.
        Utility.refreshRebuzzCounts(this.rebuzz.getRebuzz_id(), "rebuzz", this.rebuzz.getTotalRebuzzes().intValue() - 1);
    }
}
