/*
 * Completes a save or unsave request for the post in PostDetailActivity. On success it flips the
 * activity's sendData saved flag, and on either outcome it hides the loading indicator.
 */
package app.com.rebuzz.activity.mvpPostDetailActivity;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;

class PostDetailActivity$25
implements CallbackConfirmation {
    final PostDetailActivity this$0;
    final int val$wasSaved;

    PostDetailActivity$25(PostDetailActivity this$0, int n) {
        this.this$0 = this$0;
        this.val$wasSaved = n;
    }

    @Override
    public void onSuccess(Main main) {
        // Example: a wasSaved of 1 becomes 0, while 0 or any other value becomes 1. On error the
        // flag stays unchanged.
        if (this.val$wasSaved == 1) {
            this.this$0.sendData.setUser_has_saved(0);
        } else {
            this.this$0.sendData.setUser_has_saved(1);
        }
        this.this$0.showLoadingVisible(false);
    }

    @Override
    public void onError(String errorCode) {
        this.this$0.showLoadingVisible(false);
    }
}
