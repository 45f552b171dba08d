/*
 * Contract for the wallet screen: MainPresenter names the three requests, and MainView has a
 * success and an error callback for each, plus mainValidateError and checkInternet for
 * connectivity handling.
 */
package app.com.rebuzz.activity.mvpWalletActivity;

import app.com.rebuzz.model.Main;

public interface WalletViewPresenter {

    interface MainView{
        void sweepRewardToBalanceSuccess(Main mainResponse);
        void sweepRewardToBalanceError(String msg);
        void getBalanceBrvSuccess(Main mainResponse);
        void getBalanceBrvError(String msg);
        void mainValidateError();
        boolean checkInternet();
        void userPrivateKeyVerfiyCallSuccess(Main main);
        void userPrivateKeyVerfiyCallError(String message_string);
    }

    interface MainPresenter{
        void getBalanceBrv();
        void sweepRewardToBalance(String account_id);
        void userPrivateKeyVerfiyCall(String privateKey);
    }
}
