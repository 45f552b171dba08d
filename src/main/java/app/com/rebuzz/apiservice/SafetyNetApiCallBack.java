/*
 * Callback contract for a SafetyNet result, carrying either a message plus response or an error
 * message.
 */
package app.com.rebuzz.apiservice;

import app.com.rebuzz.controls.SafetyNetResponse;

public interface SafetyNetApiCallBack {
    public void onSuccess(String message, SafetyNetResponse safetyNetResponse);
    public void onErr(String error_msg);
}
