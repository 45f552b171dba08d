/*
 * Builds login-related request values: an email with password, an email with device details, or an
 * email alone. Social sign-in ids are added afterwards through the fb_id and g_id setters, and the
 * email-based constructors also carry an app version code.
 */
package app.com.rebuzz.model.bodymodel;

public class LoginData {

    private String device_type;
    private String email;
    private String password;
    private String fcm_id;
    private String device_id;
    private String fb_id;
    private String g_id;
    private int version_code;
    private String imei_number;

    /**
     * Private, so outside code must use a public constructor. Gson can still call it reflectively,
     * which leaves device_type at "0".
     */
    private LoginData() {
        this.device_type = "0";
    }

    public String getImei_number() {
        return imei_number;
    }

    //for social logins
    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public void setImei_number(String imei_number) {
        this.imei_number = imei_number;
    }

    /**
     * device_type ends as the passed argument, null included, because that assignment replaces the
     * "0" set just above it. Fields not taken here, such as password and fcm_id, stay null.
     */
    public LoginData(String email, String device_type, String device_id, int version_code) {
        this.device_type = "0";
        this.email = email;
        this.device_type = device_type;
        this.device_id = device_id;
        this.version_code = version_code;
    }

    public LoginData(String email, String password, String device_type, String device_id, String fcm_id, int version_code, String Login) {
        this.device_type = "0";
        this.email = email;
        this.password = password;
        this.device_type = device_type;
        this.fcm_id = fcm_id;
        this.device_id = device_id;
        this.version_code = version_code;
    }

    /**
     * Only email is stored, so device_type stays "0" and version_code keeps its default of 0.
     */
    public LoginData(String email, String forgot_pass) {
        this.device_type = "0";
        this.email = email;
    }
}
