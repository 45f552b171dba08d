/*
 * Acts as the presenter for the post detail screen: each method starts a request through the
 * shared DataManager and hands the result to the stored MainView. Every request passes an
 * anonymous CallbackConfirmation whose onError and onSuccess go to the matching view error or
 * success method. Loading the post first asks the view whether a connection is available. Adding
 * or editing a comment URL-encodes the text as UTF-8 and skips the request when there is nothing
 * to send.
 */
package app.com.rebuzz.activity.mvpPostDetailActivity;

import android.content.Context;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.bodymodel.ReviewData;
import app.com.rebuzz.utility.ReBuzzPrefereance;
import app.com.rebuzz.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PostDetailModelImpl implements PostDetailViewPresenter.MainPresenter {

    DataManager dataManager;
    PostDetailViewPresenter.MainView mainView;

    public PostDetailModelImpl(PostDetailViewPresenter.MainView mainView, Context context) {
        this.mainView = mainView;
        dataManager = DataManager.getInstance(context);
        // The returned preferences instance is not stored; the presenter only holds the view and
        // the DataManager.
        ReBuzzPrefereance.getInstance(context);
    }


    @Override
    public void loadPostDetail(String buzzId) {

        // When offline, no request is made and the view gets mainValidateError instead of either
        // result callback.
        if (mainView.checkInternet()) {

            String currTz = Utility.getTimeZone();
            String currency = Utility.getCurrency();
            // The device's currency and time zone go with the request inside this ReviewData body.
            ReviewData dataModel = new ReviewData(currency, currTz);
            dataManager.loadPostDetail(buzzId, dataModel, new CallbackConfirmation() {
                @Override
                public void onError(String errorMessage) {
                    mainView.postDetailError(errorMessage);
                }

                @Override
                public void onSuccess(Main mainModel) {
                    mainView.postDetailSuccess(mainModel);
                }
            });


        } else {
            mainView.mainValidateError();
        }


    }

    @Override
    public void commentPaginationCall(String buzzId, int page) {

        // Unlike loadPostDetail, this request is sent without first calling checkInternet.
        dataManager.commentPaginationCall(buzzId, page, new CallbackConfirmation() {
            @Override
            public void onError(String errorMessage) {
                mainView.commentPaginationErr(errorMessage);
            }

            @Override
            public void onSuccess(Main mainModel) {
                mainView.commentPaginationSuccess(mainModel);
            }
        });


    }

    @Override
    public void addCommentToBuzz(int buzzId, String content, String timeZone, String deviceId, String giphyUrl, String imagePath, int versionCode) {

        // Starts empty, so if encoding fails the text counts as absent in the check below.
        String contents = "";
        try {
            // Form encoding turns spaces into plus signs. For example, "hi there" becomes
            // "hi+there", and a single space becomes "+", which is non-empty and so counts as
            // text.
            contents = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The request is sent if any of these is present: encoded text, a GIF URL, or an image path. A
        // null or empty GIF URL or image path does not count as present. If none is present, no
        // callback is made.
        if (!"".equals(contents) || (giphyUrl != null && !"".equals(giphyUrl)) || (imagePath != null && !"".equals(imagePath))) {
            dataManager.addCommentToBuzz(buzzId, contents, timeZone, deviceId, giphyUrl, imagePath, versionCode, new CallbackConfirmation() {
                @Override
                public void onError(String errorMessage) {
                    mainView.addCommentToBuzzError(errorMessage);
                }

                @Override
                public void onSuccess(Main mainModel) {
                    mainView.addCommentToBuzzSuccess(mainModel);
                }
            });
        }
    }

    @Override
    public void editCommentToBuzz(int id, String content) {

        String contents = "";
        try {
            contents = URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Empty content encodes to "", so no request is sent and neither edit callback is called.
        if (!"".equals(contents)) {
            dataManager.editCommentToBuzz(id, contents, new CallbackConfirmation() {
                @Override
                public void onError(String errorMessage) {
                    mainView.editCommentToBuzzError(errorMessage);
                }

                @Override
                public void onSuccess(Main mainModel) {
                    mainView.editCommentToBuzzSuccess(mainModel);
                }
            });
        }
    }
}
