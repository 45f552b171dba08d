package app.com.rebuzz.controls;

/**
 * The decoded verdict of a device attestation, handed to SafetyNetApiCallBack.onSuccess next to
 * the raw token. The app never reads it (the server checks the token itself).
 */
public class SafetyNetResponse {
}
