/*
 * A static helper over FingerprintManager. initialize stores the application context; without it,
 * and also below API 23 or on devices without the fingerprint feature, manager() returns null.
 * authenticate checks for hardware and enrolled fingerprints, cancels any earlier request, then
 * starts a new one tied to a fresh CancellationSignal held in a static field. The callbacks
 * translate FingerprintManager outcomes for AuthenticationListener: errors become fatal failures
 * through reasonOf, while help messages and unrecognised fingers become non-fatal ones.
 * cancelAuthentication and the callbacks share cancellationSignal, and a callback clears it only
 * while the field still holds that callback's own signal.
 */
package app.com.rebuzz.fingerprintmodule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import app.com.rebuzz.R;

/**
 * Fingerprint authentication on Android's own FingerprintManager (API 23 and up). Where the device
 * has no sensor, isHardwarePresent is false and authenticate reports NO_HARDWARE at once, so the
 * callers fall back to their password/PIN path.
 */
@SuppressWarnings("deprecation")
public final class Reprint {
    /**
     * This is the only tag passed to listeners.
     */
    public static final int MODULE_FINGERPRINT = 1;

    // FingerprintManager error codes (constants of API 23-28).
    private static final int ERROR_HW_UNAVAILABLE = 1;
    private static final int ERROR_UNABLE_TO_PROCESS = 2;
    private static final int ERROR_TIMEOUT = 3;
    /**
     * This also arrives after cancelAuthentication; onAuthenticationError suppresses it when the
     * signal was cancelled.
     */
    private static final int ERROR_CANCELED = 5;
    private static final int ERROR_LOCKOUT = 7;
    /**
     * Both lockout codes map to LOCKED_OUT in reasonOf.
     */
    private static final int ERROR_LOCKOUT_PERMANENT = 9;
    private static final int ERROR_NO_FINGERPRINTS = 11;
    private static final int ERROR_HW_NOT_PRESENT = 12;

    /**
     * Null until initialize runs; until then manager() is null, so the hardware checks return
     * false and authenticate reports NO_HARDWARE.
     */
    private static Context appContext;
    /**
     * The signal of the running request, or null when none is running.
     */
    private static CancellationSignal cancellationSignal;

    private Reprint() {
    }

    public static void initialize(Context context) {
        // Keeping the application context in a static field does not hold on to an Activity.
        appContext = context.getApplicationContext();
    }

    public static boolean isHardwarePresent() {
        FingerprintManager manager = manager();
        // FingerprintManager throws SecurityException when the fingerprint permission is not
        // granted; that case counts as no hardware.
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean hasFingerprintRegistered() {
        FingerprintManager manager = manager();
        try {
            // Enrolment counts only on detected hardware, so this is false whenever
            // isHardwarePresent is.
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Starts listening for a finger; a running authentication is cancelled first.
     */
    @SuppressLint("MissingPermission")
    public static void authenticate(final AuthenticationListener listener) {
        // These early failures reach the listener synchronously, before authenticate returns.
        if (!isHardwarePresent()) {
            listener.onFailure(AuthenticationFailureReason.NO_HARDWARE, true,
                    message(R.string.fingerprintmodule_no_hardware), MODULE_FINGERPRINT, ERROR_HW_NOT_PRESENT);
            return;
        }
        if (!hasFingerprintRegistered()) {
            listener.onFailure(AuthenticationFailureReason.NO_FINGERPRINTS_REGISTERED, true,
                    message(R.string.fingerprintmodule_no_fingerprints), MODULE_FINGERPRINT, ERROR_NO_FINGERPRINTS);
            return;
        }
        // The replaced request then gets ERROR_CANCELED with its own signal cancelled and stays
        // silent.
        cancelAuthentication();
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        try {
            // There is no crypto object and the flags are 0; a null handler has FingerprintManager
            // post callbacks to the main thread.
            manager().authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // A late error from a replaced request must not clear the newer request's
                    // signal.
                    if (signal == cancellationSignal) {
                        cancellationSignal = null;
                    }
                    // A cancel asked for by the app is not a failure to report.
                    if (errorCode == ERROR_CANCELED && signal.isCanceled()) {
                        return;
                    }
                    // Every error other than the app's own cancel is reported as fatal.
                    listener.onFailure(reasonOf(errorCode), true, errString, MODULE_FINGERPRINT, errorCode);
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    // Help keeps the sensor listening, so the failure is non-fatal and the help
                    // code goes in the errorCode slot.
                    listener.onFailure(AuthenticationFailureReason.SENSOR_FAILED, false, helpString,
                            MODULE_FINGERPRINT, helpCode);
                }

                @Override
                public void onAuthenticationFailed() {
                    // A finger that is not recognised has no error code, so 0 is passed.
                    listener.onFailure(AuthenticationFailureReason.AUTHENTICATION_FAILED, false,
                            message(R.string.fingerprintmodule_not_recognized), MODULE_FINGERPRINT, 0);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    if (signal == cancellationSignal) {
                        cancellationSignal = null;
                    }
                    listener.onSuccess(MODULE_FINGERPRINT);
                }
            }, null);
        } catch (SecurityException e) {
            // The request never started, so nothing is left to cancel.
            cancellationSignal = null;
            listener.onFailure(AuthenticationFailureReason.HARDWARE_UNAVAILABLE, true,
                    message(R.string.fingerprintmodule_no_hardware), MODULE_FINGERPRINT, ERROR_HW_UNAVAILABLE);
        }
    }

    public static void cancelAuthentication() {
        if (cancellationSignal != null) {
            // The field is cleared before cancel(). The callback's identity check then no longer
            // matches, and isCanceled() is true, so the resulting ERROR_CANCELED is not reported.
            CancellationSignal signal = cancellationSignal;
            cancellationSignal = null;
            signal.cancel();
        }
    }

    private static AuthenticationFailureReason reasonOf(int errorCode) {
        // Example: ERROR_LOCKOUT_PERMANENT maps to LOCKED_OUT. Codes not listed, including a
        // cancel the app did not ask for, map to UNKNOWN.
        switch (errorCode) {
            case ERROR_HW_UNAVAILABLE:
                return AuthenticationFailureReason.HARDWARE_UNAVAILABLE;
            case ERROR_UNABLE_TO_PROCESS:
                return AuthenticationFailureReason.SENSOR_FAILED;
            case ERROR_TIMEOUT:
                return AuthenticationFailureReason.TIMEOUT;
            case ERROR_LOCKOUT:
            case ERROR_LOCKOUT_PERMANENT:
                return AuthenticationFailureReason.LOCKED_OUT;
            case ERROR_NO_FINGERPRINTS:
                return AuthenticationFailureReason.NO_FINGERPRINTS_REGISTERED;
            case ERROR_HW_NOT_PRESENT:
                return AuthenticationFailureReason.NO_HARDWARE;
            default:
                return AuthenticationFailureReason.UNKNOWN;
        }
    }

    private static FingerprintManager manager() {
        if (appContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        // Devices without the fingerprint feature get null instead of a service lookup.
        if (!appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return null;
        }
        return (FingerprintManager) appContext.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    private static CharSequence message(int resId) {
        // Without initialize, there is no context to read strings from.
        return appContext != null ? appContext.getString(resId) : "";
    }
}
