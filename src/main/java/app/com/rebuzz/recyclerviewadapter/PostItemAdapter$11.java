/*
 * Handles the server reply to a poll vote on one post. The loading indicator is hidden whatever
 * the outcome. On an "OK" reply that carries poll data, the poll layout is redrawn and the cached
 * poll for the post's list position is updated. The fields hold the adapter, layout, old choice
 * and positions fixed when the callback is built.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.widget.LinearLayout;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

class PostItemAdapter$11 implements CallbackConfirmation {
    final PostItemAdapter this$0;
    final LinearLayout val$layPoll;
    final String val$oldPollSelected;
    final int val$pollPos;
    final int val$position;

    PostItemAdapter$11(PostItemAdapter this$0, LinearLayout linearLayout, String str, int i, int i2) {
        this.this$0 = this$0;
        this.val$layPoll = linearLayout;
        this.val$oldPollSelected = str;
        this.val$pollPos = i;
        this.val$position = i2;
    }

    @Override
    public void onSuccess(Main apiRespose) {
        this.this$0.showLoadingVisible(false);
        // The status must equal "OK", ignoring case. A null reply, null status, null data or null
        // poll leaves the poll view as it was.
        if (apiRespose != null && apiRespose.getStatus() != null && apiRespose.getStatus().equalsIgnoreCase("OK") && apiRespose.getData() != null) {
            Data mdata = apiRespose.getData();
            if (mdata.getPoll() != null) {
                // The layout is redrawn first with the previously selected option and poll
                // position. The same poll is then written into the cached data at the list
                // position, so the view and the cache show the same counts.
                this.this$0.setPollView(this.val$layPoll, mdata.getPoll(), this.val$oldPollSelected, this.val$pollPos);
                Utility.refreshPollData(this.val$position, mdata.getPoll());
            }
        }
    }

    @Override
    public void onError(String errMsg) {
        this.this$0.showLoadingVisible(false);
    }
}
