/*
 * Applies the server's reply to a poll action in PostDetailActivity. The loading indicator is
 * hidden first, whatever the reply. Then, only when the status equals OK ignoring case and the
 * data holds a poll, the poll is redrawn in the captured layout through setPollView. The same poll
 * is also passed to Utility.refreshPollData for the captured position.
 */
package app.com.rebuzz.activity.mvpPostDetailActivity;

import android.widget.LinearLayout;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

class PostDetailActivity$36
implements CallbackConfirmation {
    final PostDetailActivity this$0;
    final LinearLayout val$layout;
    final int val$position;
    final String val$pollTag;

    PostDetailActivity$36(PostDetailActivity this$0, LinearLayout linearLayout, String string, int n) {
        this.this$0 = this$0;
        this.val$layout = linearLayout;
        this.val$pollTag = string;
        this.val$position = n;
    }

    @Override
    public void onSuccess(Main main) {
        this.this$0.showLoadingVisible(false);
        // Any other status, a null reply or missing data leaves the poll view as it was.
        if (main != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK") && main.getData() != null) {
            Data data = main.getData();
            if (data.getPoll() != null) {
                this.this$0.setPollView(this.val$layout, data.getPoll(), this.val$pollTag, this.val$position);
                Utility.refreshPollData(this.val$position, data.getPoll());
            }
        }
    }

    @Override
    public void onError(String errorCode) {
        this.this$0.showLoadingVisible(false);
    }
}
