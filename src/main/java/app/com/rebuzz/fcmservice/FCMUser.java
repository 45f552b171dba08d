/*
 * Serializable chat user record. The constructor fills the nested status and last-message objects
 * with offline, zero-time defaults and sender and receiver ids of "0", so a fresh instance never
 * has a null status or message.
 */
package app.com.rebuzz.fcmservice;

import java.io.Serializable;

public class FCMUser implements Serializable {

    public String avatar;
    public String email;
    public boolean hasRead;
    public String name;
    public String uid;
    public boolean isGroupAdmin;
    public Status status = new Status();
    public Message message = new Message();
    /**
     * Starts at the pending code, 1, of IsAcceptMsg, stored as its raw long.
     */
    public long isAcceptMsg = IsAcceptMsg.IS_ACCEPT_MSG_PENDING.getValue();
    public long lastReadMsg = 0;
    public int user_profile_id;

    public FCMUser() {
        status.isOnline = false;
        status.timestamp = 0;

        message.idReceiver = "0";
        message.idSender= "0";
        message.text= "";
        message.timestamp = 0;
    }
}
