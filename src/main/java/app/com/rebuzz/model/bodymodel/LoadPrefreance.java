/*
 * Bundles a device id, an FCM id and a device type, all set once through the constructor.
 */
package app.com.rebuzz.model.bodymodel;

public class LoadPrefreance {
    public String device_id;
    private String fcm_id;
    private String device_type;

    public LoadPrefreance(String device_id, String fcm_id, String device_type) {
        this.device_id = device_id;
        this.fcm_id = fcm_id;
        this.device_type = device_type;
    }
}
