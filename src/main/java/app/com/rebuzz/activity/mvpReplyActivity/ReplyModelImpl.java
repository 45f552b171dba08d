/*
 * Acts as the presenter for the reply screen. Each call first checks connectivity through the
 * view; if offline it calls mainValidateError, and otherwise it asks the shared DataManager for
 * the request. The DataManager callback then reports an error or success to the matching view
 * method.
 */
package app.com.rebuzz.activity.mvpReplyActivity;

import android.content.Context;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.ReBuzzPrefereance;

public class ReplyModelImpl implements ReplyViewPresenter.MainPresenter {

    DataManager dataManager;
    ReplyViewPresenter.MainView mainView;

    public ReplyModelImpl(ReplyViewPresenter.MainView mainView, Context context) {
        this.mainView = mainView;
        dataManager = DataManager.getInstance(context);
        ReBuzzPrefereance.getInstance(context);
    }

    @Override
    public void getAllReplyData(String parentId, int page) {

        if (mainView.checkInternet()) {
            // The page number is passed straight through to the request.
            dataManager.getAllReplyData(parentId,page, new CallbackConfirmation() {
                @Override
                public void onError(String errorMessage) {
                    mainView.replyPaginationCallError(errorMessage);
                }

                @Override
                public void onSuccess(Main mainModel) {
                    mainView.replyPaginationCallSuccess(mainModel);
                }
            });
        } else {
            mainView.mainValidateError();
        }
    }

    @Override
    public void editCommentReplyData(String content, int id) {

        if (mainView.checkInternet()) {
            // The parameters arrive as content then id but are passed as id then content.
            dataManager.editCommentReplyCall(id, content, new CallbackConfirmation() {
                @Override
                public void onError(String errorMessage) {
                    mainView.editCommentReplyCallError(errorMessage);
                }

                @Override
                public void onSuccess(Main mainModel) {
                    mainView.editCommentReplyCallSuccess(mainModel);
                }
            });
        } else {
            mainView.mainValidateError();
        }

    }
}
