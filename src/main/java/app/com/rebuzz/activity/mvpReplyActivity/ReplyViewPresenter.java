/*
 * Defines the contract between the reply screen and its presenter. The presenter loads pages of
 * replies and edits a reply, and the view reports connectivity and receives each request's success
 * or error.
 */
package app.com.rebuzz.activity.mvpReplyActivity;

import app.com.rebuzz.model.Main;

public interface ReplyViewPresenter {
    interface MainView {
        void mainValidateError();

        boolean checkInternet();

        void showProgressBar();

        void hideProgressBar();

        void replyPaginationCallSuccess(Main mainModel);

        void replyPaginationCallError(String errorMessage);

        void editCommentReplyCallSuccess(Main mainModel);

        void editCommentReplyCallError(String errorMessage);
    }


    interface MainPresenter {

        /**
         * parentId selects the comment whose replies are paged.
         */
        void getAllReplyData(String parentId,int page);

        void editCommentReplyData(String content, int id);
    }
}
