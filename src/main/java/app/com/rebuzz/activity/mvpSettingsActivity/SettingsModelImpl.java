/*
 * Presenter for the settings screen that turns view requests into DataManager calls and sends each
 * result back to the view. Each request passes an anonymous CallbackConfirmation whose onError and
 * onSuccess forward to the matching view method, so the view decides how to show the outcome.
 */
package app.com.rebuzz.activity.mvpSettingsActivity;

import android.content.Context;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.ReBuzzPrefereance;

public class SettingsModelImpl implements SettingsViewPresenter.MainPresenter {

    SettingsViewPresenter.MainView view;
    DataManager dataManager;

    public SettingsModelImpl(SettingsViewPresenter.MainView view, Context context) {
        this.view = view;
        dataManager = DataManager.getInstance(context);
        ReBuzzPrefereance.getInstance(context);
    }

    @Override
    public void logoutData(String deviceId, String fcmId) {
        // Connectivity is checked first; when offline no request is made and the view only
        // receives mainValidateError.
        if (view.checkInternet()) {
            dataManager.userLogOut(deviceId, fcmId, new CallbackConfirmation() {
                @Override
                public void onError(String message_string) {
                    view.logoutError(message_string);
                }

                @Override
                public void onSuccess(Main mainResponse) {
                    view.logoutSuccess(mainResponse);
                }

            });

            } else {
                view.mainValidateError();
            }
    }

    @Override
    public void userPrivateKeyVerfiyCall(String privateKey) {

        // Unlike logoutData, this sends the request without asking the view about connectivity
        // first.
        dataManager.userPrivateKeyVerfiyCall(new CallbackConfirmation() {
            @Override
            public void onError(String message_string) {
                view.userPrivateKeyVerfiyCallError(message_string);
            }

            @Override
            public void onSuccess(Main mainResponse) {
                view.userPrivateKeyVerfiyCallSuccess(mainResponse);
            }

        });
    }
}
