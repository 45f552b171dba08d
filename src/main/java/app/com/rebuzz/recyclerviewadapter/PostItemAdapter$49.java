/*
 * Handles the reply to rebuzzing a comment. The row changes only when the reply carries a
 * non-empty info message. In that case the message is shown, the rebuzz button is disabled, and
 * the count and icon turn the accent colour with the total raised by one. A failed request
 * re-enables the button. Both paths hide the loading indicator.
 */
package app.com.rebuzz.recyclerviewadapter;

import android.annotation.SuppressLint;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.BuzzComment;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

class PostItemAdapter$49 implements CallbackConfirmation {
    final PostItemAdapter this$0;
    final BuzzComment val$buzzComment;
    final RecyclerView.ViewHolder val$vhItem;

    PostItemAdapter$49(PostItemAdapter this$0, RecyclerView.ViewHolder vHItem, BuzzComment buzzComment) {
        this.this$0 = this$0;
        this.val$vhItem = vHItem;
        this.val$buzzComment = buzzComment;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onSuccess(Main apiRespose) {
        if (apiRespose != null) {
            Data data = apiRespose.getData();
            // A reply without a message leaves the row untouched. With a message, the count shown
            // is the comment's stored total plus one, so 7 shows as 8, formatted with %d. A null
            // total throws on unboxing.
            if (!(data == null || data.getInfoToShow() == null || data.getInfoToShow().equals(""))) {
                Utility.showErrDialog(this.this$0.mActivity, data.getInfoToShow());
                ((PostItemAdapter.VHItem) this.val$vhItem).llRebuzzComment.setEnabled(false);
                ((PostItemAdapter.VHItem) this.val$vhItem).txtTotalReBuzzComment.setTextColor(this.this$0.mContext.getResources().getColor(R.color.colorAccent));
                ((PostItemAdapter.VHItem) this.val$vhItem).imgRebuzzComment.setColorFilter(ContextCompat.getColor(this.this$0.mContext, R.color.colorAccent));
                ((PostItemAdapter.VHItem) this.val$vhItem).txtTotalReBuzzComment.setText(String.format("%d", new Object[]{Integer.valueOf(this.val$buzzComment.getTotalRebuzzes().intValue() + 1)}));
            }
        }
        this.this$0.showLoadingVisible(false);
    }

    @Override
    public void onError(String errMsg) {
        ((PostItemAdapter.VHItem) this.val$vhItem).llRebuzzComment.setEnabled(true);
        // Hidden after the button is re-enabled, so the row is usable again once the indicator
        // goes.
        this.this$0.showLoadingVisible(false);
    }
}
