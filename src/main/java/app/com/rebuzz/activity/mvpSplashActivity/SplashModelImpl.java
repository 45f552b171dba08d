/*
 * Presenter for the splash screen that calls DataManager to load preferences and to save device
 * info, relaying each outcome to the view. loadData hides the progress bar itself only on the
 * offline path; after either server outcome, hiding it is left to the view callbacks.
 */
package app.com.rebuzz.activity.mvpSplashActivity;

import android.content.Context;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.ReBuzzPrefereance;

public class SplashModelImpl implements SplashViewPresenter.MainPresenter {

    SplashViewPresenter.MainView view;
    DataManager dataManager;

    public SplashModelImpl(SplashViewPresenter.MainView view, Context context) {
        this.view = view;
        ReBuzzPrefereance.getInstance(context);
        dataManager = DataManager.getInstance(context);
    }

    @Override
    public void loadData() {
        // Shown before the connectivity check, so the offline branch below has to hide it again.
        view.showProgressBar();
        if (view.checkInternet()) {
            dataManager.loadPreferenceCall(new CallbackConfirmation() {
                @Override
                public void onError(String message_string) {
                    view.mainError(message_string);
                }

                @Override
                public void onSuccess(Main mainResponse) {
                    view.mainSuccess(mainResponse);
                }
            });


        } else {
            view.hideProgressBar();
            view.mainValidateError();
        }
    }

    @Override
    public void saveDeviceInfo() {
        // Shares mainError with loadData, so the view gets the same error callback for either
        // request and cannot tell them apart by method.
        dataManager.saveDeviceInfo(new CallbackConfirmation() {
            @Override
            public void onError(String message_string) {
                view.mainError(message_string);
            }

            @Override
            public void onSuccess(Main mainResponse) {
                view.saveDeviceInfoSuccess(mainResponse);
            }
        });
    }

}
