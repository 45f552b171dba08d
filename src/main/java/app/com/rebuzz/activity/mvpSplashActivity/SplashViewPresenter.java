/*
 * Contract for the splash screen: the view exposes progress control, a connectivity check and
 * result callbacks, and the presenter offers loadData and saveDeviceInfo.
 */
package app.com.rebuzz.activity.mvpSplashActivity;

import app.com.rebuzz.model.Main;

public interface SplashViewPresenter {

    interface MainView{
        void showProgressBar();
        void hideProgressBar();
        void mainSuccess(Main mainResponse);
        void saveDeviceInfoSuccess(Main mainResponse);
        void mainError(String message_string);
        void mainValidateError();
        boolean checkInternet();
    }

    interface MainPresenter{
        void loadData();
        void saveDeviceInfo();
    }
}
