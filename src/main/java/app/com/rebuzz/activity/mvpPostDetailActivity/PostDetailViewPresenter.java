/*
 * Defines the contract between the post detail screen and its presenter. MainPresenter starts the
 * four requests, and MainView answers the connectivity check and receives one success or error
 * method for each request.
 */
package app.com.rebuzz.activity.mvpPostDetailActivity;

import app.com.rebuzz.model.Main;

public interface PostDetailViewPresenter {
    interface MainView {
        void mainValidateError();

        /**
         * Returning false makes loadPostDetail call mainValidateError instead of sending.
         */
        boolean checkInternet();

        void commentPaginationSuccess(Main mainModel);

        void commentPaginationErr(String errorMessage);

        void postDetailSuccess(Main mainModel);

        void postDetailError(String message);

        void addCommentToBuzzSuccess(Main mainModel);

        void addCommentToBuzzError(String errorMessage);

        void editCommentToBuzzSuccess(Main mainModel);

        void editCommentToBuzzError(String errorMessage);

    }


    interface MainPresenter {

        void loadPostDetail(String buzzId);

        void commentPaginationCall(String buzzId, int page);

        void addCommentToBuzz(int buzzId, String content, String timeZone, String deviceId, String giphyUrl, String imagePath, int versionCode);

        void editCommentToBuzz(int id, String content);

    }
}
