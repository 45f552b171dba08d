/*
 * Presenter for the profile screen that turns three actions into DataManager requests and hands
 * each result back to the view. The actions are loading a profile, following or unfollowing, and
 * verifying a private key. Each request gets an anonymous CallbackConfirmation that forwards
 * onSuccess and onError to the matching view method. Only profile loading checks connectivity
 * first; without a connection it calls mainValidateError and sends no request. The view is stored
 * by the constructor, and every method uses it, so it must be non-null.
 */
package app.com.rebuzz.fragment.mvpProfileFragment;

import android.content.Context;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.ReBuzzPrefereance;

import java.util.TimeZone;

public class ProfileModelImpl implements ProfileViewPresenter.MainPresenter {

    /**
     * View that receives every success, error and validation callback; it is set once in the
     * constructor.
     */
    ProfileViewPresenter.MainView mainView;
    DataManager dataManager;

    @Override
    public void loadProfileData(int intUserId) {

        if (mainView.checkInternet()) {

            // Sends the device's zone id, such as "Europe/London", along with the user id. The ""
            // + concatenation only makes sure the value is a String.
            String localTimeZone = "" + TimeZone.getDefault().getID();
            dataManager.getProfileData(intUserId, localTimeZone, new CallbackConfirmation() {
                @Override
                public void onSuccess(Main main) {
                    mainView.profileSuccess(main);
                }

                @Override
                public void onError(String errorMessage) {
                    mainView.profileError(errorMessage);
                }
            });

        } else {

            mainView.mainValidateError();
        }
    }

    @Override
    public void userFollowUnFollow(String userID, String userTargetID, String follow_status) {

        // Unlike loadProfileData, this call does no connectivity check, so a missing connection
        // can only surface through onError.
        dataManager.userFollowUnFollow(userID, userTargetID, follow_status, new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.userFollowUnFollowCallSuccess(main);
            }

            @Override
            public void onError(String errorMessage) {
                mainView.userFollowUnFollowCallError(errorMessage);
            }
        });
    }

    @Override
    public void userPrivateKeyVerfiyCall(String privateKey) {

        dataManager.userPrivateKeyVerfiyCall(new CallbackConfirmation() {
            @Override
            public void onSuccess(Main main) {
                mainView.userPrivateKeyVerfiyCallSuccess(main);
            }

            @Override
            public void onError(String errorMessage) {
                mainView.userPrivateKeyVerfiyCallError(errorMessage);
            }
        });
    }

    /**
     * Takes the DataManager instance for this context, so all three requests go through the same
     * manager.
     */
    public ProfileModelImpl(ProfileViewPresenter.MainView mainView, Context context) {
        this.mainView = mainView;
        this.dataManager = DataManager.getInstance(context);
        ReBuzzPrefereance.getInstance(context);
    }
}
