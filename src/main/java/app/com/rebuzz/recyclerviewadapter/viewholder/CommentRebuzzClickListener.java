/*
 * Click handler for the plain rebuzz option in a comment's rebuzz dialog. It shows loading, closes
 * the dialog, disables the row and sends the request, passing itself to CommentRebuzzCallback so
 * the callback can reach its holder and comment fields.
 */
package app.com.rebuzz.recyclerviewadapter.viewholder;

import android.app.Dialog;
import android.view.View;

import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.BuzzComment;

class CommentRebuzzClickListener implements View.OnClickListener {

    final PostCommentBindViewHolder holder;
    final Dialog dialog;
    final BuzzComment comment;
    final DataManager manager;

    CommentRebuzzClickListener(PostCommentBindViewHolder postCommentBindViewHolder,
                               Dialog dialog, BuzzComment buzzComment, DataManager dataManager) {
        holder = postCommentBindViewHolder;
        this.dialog = dialog;
        comment = buzzComment;
        manager = dataManager;
    }

    @Override
    public void onClick(View view) {
        holder.showLoadingVisible(true);
        dialog.dismiss();
        holder.llRebuzzComment.setEnabled(false);
        // No request is made for a comment id of 0.
        if (comment.getCommentId() != 0)
            manager.addRebuzz("comment", comment.getCommentId(), new CommentRebuzzCallback(this));
    }
}
