/*
 * Handles the result of a CallbackConfirmation request made from PostVideoBindViewHolder$14 for
 * one PaginatedData item. Both outcomes hide the loading indicator. Failure re-enables llRebuzz,
 * while success disables it and reports the item's buzz id with a lowered rebuzz total.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.utility.Utility;

class PostVideoBindViewHolder$14$1 implements CallbackConfirmation {
    final PostVideoBindViewHolder$14 outer;
    final PaginatedData paginatedData;

    PostVideoBindViewHolder$14$1(PostVideoBindViewHolder$14 outer, PaginatedData paginatedData) {
        this.outer = outer;
        this.paginatedData = paginatedData;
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
        // Reads the total at the time of success and subtracts one, so a total of 5 is reported as
        // 4; a null total throws on unboxing.
        Utility.refreshRebuzzCounts(this.paginatedData.getBuzzId(), "rebuzz", this.paginatedData.getTotalRebuzzes().intValue() - 1);
    }
}
