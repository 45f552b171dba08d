/*
 * Carries a Firebase server-timestamp placeholder in two places: a plain field and a map under the
 * key "timestamp". Both start as ServerValue.TIMESTAMP, which is a map the database replaces with
 * the server time on write. Reading either as a number, or formatting it in creationDate, needs
 * that slot to already hold a numeric value rather than the placeholder.
 */
package app.com.rebuzz.fcmservice;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.ServerValue;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class FirebaseDbObject {

    private HashMap<String, Object> timestampCreated;

    private Object timestamp = ServerValue.TIMESTAMP;

    public FirebaseDbObject() {
        timestampCreated = new HashMap<>();
        timestampCreated.put("timestamp", ServerValue.TIMESTAMP);
    }

    public String creationDate() {
        return SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(timestamp);
    }

    public Object getTimestamp() {
        return timestamp;
    }

    public HashMap <String, Object> getTimestampCreated() {
        return timestampCreated;
    }

    @Exclude
    public long getTimestampCreatedLong() {
        return (long) timestampCreated.get("timestamp");
    }

    @Exclude
    public long timestamp() {
        return (long) timestamp;
    }
}
