/*
 * Same outcome handling as for a Buzz, but keyed on a Rebuzz. Failure hides the loading indicator
 * and re-enables llRebuzz, while success hides it, disables llRebuzz and refreshes the counts.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.Rebuzz;
import app.com.rebuzz.utility.Utility;

class TrendingVideoBindViewHolder$34$1 implements CallbackConfirmation {
  final TrendingVideoBindViewHolder$34 this$1;

  final Rebuzz rebuzz;

  TrendingVideoBindViewHolder$34$1(TrendingVideoBindViewHolder$34 parent, Rebuzz rebuzz) {
    this$1 = parent;
    this.rebuzz = rebuzz;
  }

  @Override
  public void onError(String strMessage) {
    this$1.this$0.showLoadingVisible(false);
    this$1.this$0.llRebuzz.setEnabled(true);
  }

  @Override
  public void onSuccess(Main mainObj) {
    this$1.this$0.showLoadingVisible(false);
    this$1.this$0.llRebuzz.setEnabled(false);
    // Uses the rebuzz id rather than a buzz id, and one less than its total; for example, a total
    // of 3 sends 2.
    Utility.refreshRebuzzCounts(rebuzz.getRebuzz_id(), "rebuzz", rebuzz.getTotalRebuzzes().intValue() - 1);
  }
}
