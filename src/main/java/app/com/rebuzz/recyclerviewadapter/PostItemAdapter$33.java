/*
 * Finishes a request that drops a post from the feed. When the reply has data, any non-empty info
 * message is shown in a dialog. The item at the stored position is then removed from the adapter's
 * list and every row is redrawn.
 */
package app.com.rebuzz.recyclerviewadapter;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

class PostItemAdapter$33 implements CallbackConfirmation {
    final PostItemAdapter this$0;
    final int val$position;

    PostItemAdapter$33(PostItemAdapter this$0, int i) {
        this.this$0 = this$0;
        this.val$position = i;
    }

    @Override
    public void onSuccess(Main apiRespose) {
        if (!(apiRespose == null || apiRespose.getData() == null)) {
            Data mdata = apiRespose.getData();
            if (!(mdata.getInfoToShow() == null || mdata.getInfoToShow().equals(""))) {
                Utility.showErrDialog(this.this$0.mActivity, mdata.getInfoToShow());
            }
            // The position was fixed when the request began, so it must still index the intended
            // item in paginatedDataList.
            this.this$0.paginatedDataList.remove(this.val$position);
            // A full data-set change rebinds every row, so the rows after the removed one move up.
            this.this$0.notifyDataSetChanged();
        }
        // The indicator is hidden on both branches, including when the reply lacks data.
        this.this$0.showLoadingVisible(false);
    }

    @Override
    public void onError(String errMsg) {
        this.this$0.showLoadingVisible(false);
    }
}
