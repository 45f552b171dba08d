/*
 * Contract between the settings screen and its presenter: MainPresenter lists the requests the
 * screen can make, and MainView lists the success and error callbacks, plus checkInternet, which
 * the presenter queries before logging out.
 */
package app.com.rebuzz.activity.mvpSettingsActivity;

import app.com.rebuzz.model.Main;

public interface SettingsViewPresenter {

    interface MainView{
        void logoutSuccess(Main mainResponse);
        void logoutError(String message_string);
        void mainValidateError();
        boolean checkInternet();
        void userPrivateKeyVerfiyCallSuccess(Main main);
        void userPrivateKeyVerfiyCallError(String message_string);
    }

    interface MainPresenter{
        void logoutData(String deviceId, String fcmId);
        void userPrivateKeyVerfiyCall(String privateKey);
    }
}
