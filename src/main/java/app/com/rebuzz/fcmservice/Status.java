/*
 * Online state and its timestamp; a new instance is offline with timestamp 0, boxed as an Integer.
 */
package app.com.rebuzz.fcmservice;

import java.io.Serializable;

public class Status implements Serializable {
    public Object timestamp;
    public boolean isOnline;

    public Status() {
        isOnline = false;
        timestamp = 0;
    }
}
