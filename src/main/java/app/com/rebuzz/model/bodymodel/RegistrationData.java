/*
 * Public-field holder for sign-up, device and location details. Unset strings stay null and
 * version_code stays 0 unless assigned.
 */
package app.com.rebuzz.model.bodymodel;

public class RegistrationData {

    public String email, first_name, last_name, password, re_password,
            avatar_g_url, avatar_fb_url, bio, fb_id, g_id, display_name, fb_link, device_id, device_type, timezone,
            imei_number, packagename, safetynettoken, isVerified, fcm_id;
    public String lat,lon,state,country,city,postal_code,country_code,gender;
    public int version_code;
}
