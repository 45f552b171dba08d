/*
 * Serializable chat message whose fields all start null or false, with isReceiverBlocked set false
 * explicitly; timestamp is typed Object rather than a number.
 */
package app.com.rebuzz.fcmservice;

import java.io.Serializable;

public class Message implements Serializable {

    public String _display_date;
    public String idSender;
    public String idReceiver;
    public String text;
    public Object timestamp;
    public boolean unReadMessage;
    public boolean isReceiverBlocked = false;
    public String msgType;
    public String mediaUrl;
}
