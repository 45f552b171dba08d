/*
 * Handles the server reply to a poll request for one post. On any reply it hides the adapter's
 * loading indicator. On an OK status that carries poll data, it redraws the poll inside the
 * captured layout and passes the new poll to Utility.refreshPollData under the post id. The
 * layout, type, position and post id are fixed when the callback is built, so they describe the
 * row as it was when the request was sent.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.widget.LinearLayout;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

class TrendingPostItemAdapter$24 implements CallbackConfirmation {
    final TrendingPostItemAdapter this$0;
    final LinearLayout val$layoutView;
    final int val$position;
    final int val$post_id;
    final String val$type;

    TrendingPostItemAdapter$24(TrendingPostItemAdapter this$0, LinearLayout layoutView, String type, int position, int postId) {
        this.this$0 = this$0;
        this.val$layoutView = layoutView;
        this.val$type = type;
        this.val$position = position;
        this.val$post_id = postId;
    }

    @Override
    public void onSuccess(Main main) {
        this.this$0.showLoadingVisible(false);
        // The status check ignores case, so "ok" and "OK" both pass; a null reply, status or data
        // leaves the view untouched.
        if (main != null && main.getStatus() != null && main.getStatus().equalsIgnoreCase("OK") && main.getData() != null) {
            Data data = main.getData();
            if (data.getPoll() != null) {
                this.this$0.setPollView(this.val$layoutView, data.getPoll(), this.val$type, this.val$position);
                Utility.refreshPollData(this.val$post_id, data.getPoll());
            }
        }
    }

    @Override
    public void onError(String errorResponse) {
        this.this$0.showLoadingVisible(false);
    }
}
