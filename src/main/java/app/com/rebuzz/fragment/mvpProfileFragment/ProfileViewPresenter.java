/*
 * Contract between the profile screen and its presenter. The presenter starts the profile, follow
 * and key-verification requests, and the view reports connectivity, shows or hides progress, and
 * receives one success and one error callback for each request.
 */
package app.com.rebuzz.fragment.mvpProfileFragment;

import app.com.rebuzz.model.Main;

public interface ProfileViewPresenter {

    interface MainPresenter {

        void loadProfileData(int intUserId);

        void userFollowUnFollow(String userID,String userTargetID,String follow_status);

        void userPrivateKeyVerfiyCall(String privateKey);
    }

    interface MainView {
        /**
         * Checked before a profile load; returning false leads to mainValidateError instead of a
         * request.
         */
        boolean checkInternet();

        void showProgressDialog();

        void hideProgressDialog();

        void mainValidateError();

        void profileSuccess(Main main);

        void profileError(String message);

        void userFollowUnFollowCallSuccess(Main main);

        void userFollowUnFollowCallError(String message);

        void userPrivateKeyVerfiyCallSuccess(Main main);

        void userPrivateKeyVerfiyCallError(String message);
    }
}
