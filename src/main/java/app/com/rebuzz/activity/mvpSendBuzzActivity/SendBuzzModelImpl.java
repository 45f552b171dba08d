/*
 * Acts as the presenter for the send screen: each method forwards to the shared DataManager and
 * reports the result to the stored view through onError or onSuccess. None of its methods checks
 * connectivity before sending. Both transfer methods report to the same pair of wallet-transfer
 * view callbacks.
 */
package app.com.rebuzz.activity.mvpSendBuzzActivity;

import android.content.Context;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.utility.ReBuzzPrefereance;

public class SendBuzzModelImpl implements SendBuzzVewPresenter.MainPresenter {


    DataManager dataManager;
    SendBuzzVewPresenter.MainView mainView;

    public SendBuzzModelImpl(SendBuzzVewPresenter.MainView mainView, Context context) {
        this.mainView = mainView;
        dataManager = DataManager.getInstance(context);
        // The returned preferences instance is not kept.
        ReBuzzPrefereance.getInstance(context);
    }

    @Override
    public void transferWalletBallance(String send_token_ammount,
                                       String recipient_address,
                                       String message,
                                       String activeKey,
                                       String private_key) {

        // The five strings are passed through unchanged, in the same order as received.
        dataManager.transferWalletBallance(send_token_ammount,
                recipient_address,
                message,
                activeKey,
                private_key,
                new CallbackConfirmation() {
                    @Override
                    public void onError(String errorMessage) {
                        mainView.transferWalletBallanceError(errorMessage);
                    }

                    @Override
                    public void onSuccess(Main mainModel) {
                        mainView.transferWalletBallanceSuccess(mainModel);
                    }
                });
    }

    @Override
    public void userPrivateKeyVerfiyCall(String private_key) {

        // The DataManager call receives only the callback, not the private_key argument.
        dataManager.userPrivateKeyVerfiyCall(new CallbackConfirmation() {
            @Override
            public void onError(String errorMessage) {
                mainView.userPrivateKeyVerfiyCallError(errorMessage);
            }

            @Override
            public void onSuccess(Main mainModel) {
                mainView.userPrivateKeyVerfiyCallSuccess(mainModel);
            }
        });
    }

    @Override
    public void transferClient(String buzzId, String eligibleUserId, String note) {
       // Results go to the wallet-transfer view methods, so the view handles this transfer through
       // the same two callbacks as transferWalletBallance.
       dataManager.transferBuzzResponse(buzzId, eligibleUserId, note, new CallbackConfirmation() {
           @Override
           public void onError(String errorMessage) {
               mainView.transferWalletBallanceError(errorMessage);
           }

           @Override
           public void onSuccess(Main mainModel) {
               mainView.transferWalletBallanceSuccess(mainModel);
           }
       });
    }
}
