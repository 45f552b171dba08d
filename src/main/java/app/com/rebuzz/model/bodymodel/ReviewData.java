/*
 * Carries timezone and currency, and stamps the app version code from Utility when it is
 * constructed.
 */
package app.com.rebuzz.model.bodymodel;

import app.com.rebuzz.utility.Utility;

public class ReviewData {

    private int version_code;
    public String timezone, currency;

    public ReviewData(String timezone, String currency) {
        this.timezone = timezone;
        this.currency = currency;
        version_code = Utility.getVersionCode();
    }

}
