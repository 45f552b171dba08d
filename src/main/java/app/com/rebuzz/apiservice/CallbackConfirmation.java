/*
 * Callback contract that delivers either a parsed Main response or an error description.
 */
package app.com.rebuzz.apiservice;

import app.com.rebuzz.model.Main;

public interface CallbackConfirmation {
    public void onSuccess(Main main_response);
    public void onError(String details);
}
