/*
 * Public-field holder for Twitter sign-in, device and location details. Unset strings stay null
 * and version_code stays 0.
 */
package app.com.rebuzz.model.bodymodel;

public class TwitterData {

    public String twitter_id, twitter_name, timezone, device_id, device_type, packagename, type, safetynettoken,fcm_id, imei_number;
    public String city,state,country,lat,lon,postal_code,country_code;
    public    int version_code;

}
