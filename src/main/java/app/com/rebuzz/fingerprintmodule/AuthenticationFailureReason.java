package app.com.rebuzz.fingerprintmodule;

/**
 * Why a fingerprint authentication did not succeed.
 */
public enum AuthenticationFailureReason {
    /** The device has no fingerprint sensor (or the app may not use it). */
    NO_HARDWARE,
    /** The sensor is there but can't be used right now. */
    HARDWARE_UNAVAILABLE,
    /** No fingerprint is enrolled on the device. */
    NO_FINGERPRINTS_REGISTERED,
    /** The sensor could not read the finger; the user may try again. */
    SENSOR_FAILED,
    /** Too many failed attempts. */
    LOCKED_OUT,
    /** The sensor waited too long for a finger. */
    TIMEOUT,
    /** A finger was read but it is not one enrolled. */
    AUTHENTICATION_FAILED,
    UNKNOWN
}
