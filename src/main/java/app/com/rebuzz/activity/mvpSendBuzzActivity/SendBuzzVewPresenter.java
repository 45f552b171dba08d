/*
 * Defines the contract between the send screen and its presenter. Requests start on MainPresenter,
 * and MainView receives success or error for the wallet transfer and for key verification.
 */
package app.com.rebuzz.activity.mvpSendBuzzActivity;

import app.com.rebuzz.model.Main;

public interface SendBuzzVewPresenter {

    interface MainView {
        void mainValidateError();

        boolean checkInternet();

        void transferWalletBallanceSuccess(Main mainModel);

        void transferWalletBallanceError(String errorMessage);

        void userPrivateKeyVerfiyCallSuccess(Main mainModel);

        void userPrivateKeyVerfiyCallError(String errorMessage);
    }

    interface MainPresenter {

        void transferWalletBallance(String send_token_ammount,
                                    String recipient_address,
                                    String message,
                                    String activeKey,
                                    String private_key);

        void userPrivateKeyVerfiyCall(String private_key);


        /**
         * The view has no callbacks of its own for this call, so its results arrive through the
         * transferWalletBallance success and error methods.
         */
        void transferClient(String buzzId, String eligibleUserId, String note);

    }
}
