/*
 * A chat room: a list of member ids and a key-value map of group details, both empty but non-null
 * on creation.
 */
package app.com.rebuzz.fcmservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Room {

    public ArrayList<String> member = new ArrayList<String>();
    public Map<String, Object> groupInfo = new HashMap<>();

    public Room() {
    }
}
