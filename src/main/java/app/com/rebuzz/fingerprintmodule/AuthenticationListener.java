package app.com.rebuzz.fingerprintmodule;

/**
 * Result of Reprint.authenticate, delivered on the main thread. moduleTag names the module that
 * answered (Reprint.MODULE_FINGERPRINT). After a failure with fatal false the sensor keeps
 * listening; after a fatal one it has stopped.
 */
public interface AuthenticationListener {
    void onSuccess(int moduleTag);

    void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage,
                   int moduleTag, int errorCode);
}
