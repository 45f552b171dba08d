/*
 * Presenter for the wallet screen that forwards three requests to DataManager: getBalanceBrv,
 * sweepRewardToBalance with an account id, and userPrivateKeyVerfiyCall. Each request passes a
 * CallbackConfirmation that hands the error text or the response to the matching view method, and
 * none of them checks connectivity first.
 */
package app.com.rebuzz.activity.mvpWalletActivity;

import android.content.Context;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.ReBuzzPrefereance;

public class WalletModelImpl implements WalletViewPresenter.MainPresenter {

    WalletViewPresenter.MainView view;
    DataManager dataManager;

    public WalletModelImpl(WalletViewPresenter.MainView view, Context context) {
        this.view = view;
        dataManager = DataManager.getInstance(context);
        ReBuzzPrefereance.getInstance(context);
    }


    @Override
    public void getBalanceBrv() {

        dataManager.getBalanceBrv(new CallbackConfirmation() {
            @Override
            public void onError(String message_string) {
                view.getBalanceBrvError(message_string);
            }

            @Override
            public void onSuccess(Main mainResponse) {
                view.getBalanceBrvSuccess(mainResponse);
            }
        });
    }

    @Override
    public void sweepRewardToBalance(String account_id) {

        // account_id is passed through unchanged; it is not checked for null or empty here.
        dataManager.sweepRewardToBalance(account_id, new CallbackConfirmation() {
            @Override
            public void onError(String message_string) {
                view.sweepRewardToBalanceError(message_string);
            }

            @Override
            public void onSuccess(Main mainResponse) {
                view.sweepRewardToBalanceSuccess(mainResponse);
            }
        });
    }

    @Override
    public void userPrivateKeyVerfiyCall(String privateKey) {
        // Mirrors the settings presenter's method of the same name but reports to the wallet
        // view's own success and error callbacks.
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
