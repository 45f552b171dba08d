/*
 * Receives the server reply to a comment rebuzz sent by CommentRebuzzClickListener and updates the
 * row held by that listener. On error the row is re-enabled and the loading dialog closed; on
 * success the dialog is closed and the comment may be marked rebuzzed.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import android.annotation.SuppressLint;

import androidx.core.content.ContextCompat;

import app.com.rebuzz.R;
import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.Utility;

class CommentRebuzzCallback implements CallbackConfirmation {

    private final CommentRebuzzClickListener listener;

    CommentRebuzzCallback(CommentRebuzzClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(String msg) {
        // Re-enabling lets the user try again, since CommentRebuzzClickListener disabled the row
        // before sending.
        listener.holder.llRebuzzComment.setEnabled(true);
        listener.holder.showLoadingVisible(false);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onSuccess(Main rebuzMain) {
        if (rebuzMain != null) {
            Data data = rebuzMain.getData();
            if (data != null) {
                // The rebuzzed look is applied only when the reply carries non-empty info text,
                // which is also shown in an error dialog. Otherwise only the loading dialog is
                // closed and the row stays disabled.
                if (data.getInfoToShow() != null && !data.getInfoToShow().equals("")) {
                    Utility.showErrDialog(listener.holder.activity, data.getInfoToShow());
                    listener.holder.llRebuzzComment.setEnabled(false);
                    listener.holder.txtTotalReBuzzComment.setTextColor(
                            listener.holder.context.getResources().getColor(R.color.colorAccent));
                    listener.holder.imgRebuzzComment.setColorFilter(
                            ContextCompat.getColor(listener.holder.context, R.color.colorAccent));
                    // Shows the comment's stored total plus one, so a stored 4 is shown as '5';
                    // the BuzzComment itself still holds 4.
                    listener.holder.txtTotalReBuzzComment.setText(
                            String.format("%d", listener.comment.getTotalRebuzzes() + 1));
                }
            }
        }
        listener.holder.showLoadingVisible(false);
    }
}
