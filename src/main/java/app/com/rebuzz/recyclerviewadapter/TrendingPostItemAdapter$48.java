/*
 * On a successful reply, shows any non-empty info text in an error dialog, removes the row at the
 * captured position from activityRebuzzModuleArrayList and redraws the whole list. The loading
 * indicator is hidden in both outcomes.
 */
package app.com.rebuzz.recyclerviewadapter;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

class TrendingPostItemAdapter$48 implements CallbackConfirmation {
    final TrendingPostItemAdapter this$0;
    final int val$position;

    TrendingPostItemAdapter$48(TrendingPostItemAdapter this$0, int position) {
        this.this$0 = this$0;
        this.val$position = position;
    }

    @Override
    public void onSuccess(Main main) {
        if (main != null && main.getData() != null) {
            Data data = main.getData();
            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                Utility.showErrDialog(this.this$0.mActivity, data.getInfoToShow());
            }
            // The index was captured when the request was sent, so it only points at the intended
            // row if the list has not shifted since then.
            this.this$0.activityRebuzzModuleArrayList.remove(this.val$position);
            this.this$0.notifyDataSetChanged();
        }
        // Runs after the list update, and also when the reply or its data is null.
        this.this$0.showLoadingVisible(false);
    }

    @Override
    public void onError(String errorResponse) {
        this.this$0.showLoadingVisible(false);
    }
}
