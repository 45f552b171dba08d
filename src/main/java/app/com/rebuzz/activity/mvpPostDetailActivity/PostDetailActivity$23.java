/*
 * Reacts to the result of a server call made from PostDetailActivity. It shows any message the
 * reply carries in a dialog, and it hides the activity's loading indicator on success or on error.
 */
package app.com.rebuzz.activity.mvpPostDetailActivity;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

class PostDetailActivity$23
implements CallbackConfirmation {
    final PostDetailActivity this$0;

    PostDetailActivity$23(PostDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(Main main) {
        if (main != null && main.getData() != null) {
            Data data = main.getData();
            // A null or empty infoToShow shows nothing. A missing reply or missing data also skips
            // the dialog.
            if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                Utility.showErrDialog(this.this$0.activity, data.getInfoToShow());
            }
        }
        this.this$0.showLoadingVisible(false);
    }

    @Override
    public void onError(String errorCode) {
        this.this$0.showLoadingVisible(false);
    }
}
