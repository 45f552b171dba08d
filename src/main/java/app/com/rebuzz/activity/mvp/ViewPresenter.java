/*
 * Declares the two halves of a model-view-presenter pair. MainPresenter lists the requests a
 * presenter can make, and MainView lists what the presenter may query and report to the screen.
 * ApiManager in this package relies only on MainView. It checks isConnectedToInternet before its
 * gated requests, toggles progress, and delivers outcomes through callSuccess, callError or
 * noInternetError.
 */
package app.com.rebuzz.activity.mvp;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.bodymodel.AllRecentActivityData;
import app.com.rebuzz.model.bodymodel.FollowersData;
import app.com.rebuzz.model.bodymodel.PostItem;

import okhttp3.MultipartBody;

public interface ViewPresenter {

    /**
     * Request-side contract. ApiManager does not declare it, and several same-named methods there
     * take different parameters, for example loadData with no argument.
     */
    interface MainPresenter {

        /**
         * Takes the callback directly, so the result reaches the caller rather than MainView.
         */
        void loadData(CallbackConfirmation callbackConfirmation);

        void loadPostCall(int page);

        void loadPostDetail(String postId);

        void loginData(String username, String password);

        void registerData(String first_name, String last_name, String email, String password, String confirmpassword);

        void transferWalletBallance(String address, String amount, String fees, String message, String note);

        void userPrivateKeyVerfiyCall(String privateKey);

        void loadData(String cat_name, String cat_img);

        void importOwnerKey(String key, String type);

        void publlishReBuzz(String userId, String type, String buzzId, String buzzInfo, int isMonetize);

        void logoutData(String source, String type);

        void notificationCall(String userId, int type);

        void newUserFolllowerCall(String userId, int type);

        void editCommentReplyData(String id, int postId);

        void tagFolllowerCall(int followType);

        void addCommentToBuzz(int posttype, String buzzId, String buzzInfo, String postUserId, String commentId, String token_cost, int type);

        void editProfileData(MultipartBody.Part coverFile, MultipartBody.Part[] docFileArray);

        void editCommentToBuzz(int postId, String commentId);

        void sharePostCall(FollowersData followersData);

        void userLikesCall(int page, PostItem postItem);

        void userFindPeopleCall(FollowersData followersData);

        void getAllReplyData(String proId, int postId);

        void saveDeviceInfo(CallbackConfirmation callbackConfirmation);

        void commentPaginationCall(String postId, int currentPage);

        void peopleWhoLikeOrRebuzzCall(int page, FollowersData followersData);

        void walletTransferSuccess(String userId, int interval);

        void webUrlData(String url);

        void rebuzzWithCommentCall(int page, String buzzId);

        void reBuzzesCall(int page, String userIds, PostItem postItem);

        void getBalanceBrv(CallbackConfirmation callback);

        void userFollowerCall(FollowersData followersData);

        void getAllActivitiesData(AllRecentActivityData allRecentActivityData);

        void sweepRewardToBalance(String beneficiaryId);
    }

    /**
     * Any screen handed to ApiManager implements all six methods. Responses arrive through
     * callSuccess or callError, and gated requests made offline arrive through noInternetError.
     */
    interface MainView {

        /**
         * Asked synchronously before gated requests; returning false skips the network call
         * entirely.
         */
        boolean isConnectedToInternet();

        void callSuccess(Main main);

        void callError(String error);

        /**
         * ApiManager calls this before the connectivity check in loadData, loginData, registerData
         * and webUrlData.
         */
        void showProgress();

        /**
         * ApiManager calls this itself only on the offline path, just before noInternetError.
         */
        void hideProgress();

        void noInternetError();
    }
}
