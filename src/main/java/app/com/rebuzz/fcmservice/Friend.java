/*
 * An FCMUser with a room id and a group flag; super() keeps the parent's non-null status and
 * message defaults.
 */
package app.com.rebuzz.fcmservice;

import java.io.Serializable;

public class Friend extends FCMUser implements Serializable {

    public String id;
    public String idRoom;
    public boolean isGroup;

    public Friend() {
        super();
    }
}
