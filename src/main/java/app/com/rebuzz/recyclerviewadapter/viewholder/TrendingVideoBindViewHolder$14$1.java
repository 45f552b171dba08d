/*
 * Handles the two outcomes of an operation on a Buzz. Both outcomes hide the loading indicator on
 * holder.this$0. Failure re-enables llRebuzz so it can be used again, while success disables it
 * and calls Utility.refreshRebuzzCounts with the "rebuzz" key.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Buzz;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

class TrendingVideoBindViewHolder$14$1 implements CallbackConfirmation {
  final TrendingVideoBindViewHolder$14 holder;

  final Buzz buzz;

  TrendingVideoBindViewHolder$14$1(TrendingVideoBindViewHolder$14 parent, Buzz buzz) {
    holder = parent;
    this.buzz = buzz;
  }

  @Override
  public void onError(String message) {
    holder.this$0.showLoadingVisible(false);
    holder.this$0.llRebuzz.setEnabled(true);
  }

  @Override
  public void onSuccess(Main mainObj) {
    holder.this$0.showLoadingVisible(false);
    holder.this$0.llRebuzz.setEnabled(false);
    // Passes one less than the buzz's current total; for example, a total of 5 sends 4.
    Utility.refreshRebuzzCounts(buzz.getBuzzId(), "rebuzz", buzz.getTotalRebuzzes().intValue() - 1);
  }
}
