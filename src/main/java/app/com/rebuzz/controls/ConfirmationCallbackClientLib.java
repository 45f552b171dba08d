package app.com.rebuzz.controls;

/**
 * Result of an operation broadcast through the blockchain client (witness votes).
 */
public interface ConfirmationCallbackClientLib {
    void onSuccess(String message, int code);

    void onErr(String errorMessage);
}
