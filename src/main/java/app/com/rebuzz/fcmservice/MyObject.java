/*
 * One chat-list entry, built either for a one-to-one friend with last-message details or for a
 * group with only its id and accept state. isGroup tells the two apart; the fields the other
 * constructor would fill stay null, 0 or false. After construction only message and timestamp
 * change through setters, besides the public msgType and mediaUrl.
 */
package app.com.rebuzz.fcmservice;

import java.util.Date;

public class MyObject {

  private String friend_id;
  private long lastReadMsg;
  private Date dateTime;
  private long timestamp;
  private String message;
  private boolean hasRead;
  private String group_id;
  private long isAcceptMsg;
  private boolean isGroup = false;
  public  String msgType;
  public  String mediaUrl;


  /**
   * Friend form: isGroup stays false and group_id stays null.
   */
  public MyObject(String friend_id,Date date,long timestamp,long lastreadmsg,String message , boolean hasRead, String msgType, String mediaUrl,long isAcceptMsg){
        this.friend_id = friend_id;
        // dateTime and timestamp are stored as given; nothing here keeps the two consistent.
        this.dateTime = date;
        this.timestamp = timestamp;
        this.lastReadMsg = lastreadmsg;
        this.message = message;
        this.hasRead = hasRead;
        this.msgType = msgType;
        this.mediaUrl = mediaUrl;
        this.isAcceptMsg = isAcceptMsg;
    }

    /**
     * Group form: friend_id, dateTime and message stay null, timestamp and lastReadMsg stay 0, and
     * hasRead stays false.
     */
    public MyObject(String group_id, boolean isGroup, long isAcceptMsg){
        this.group_id = group_id;
        this.isGroup = isGroup;
        this.isAcceptMsg = isAcceptMsg;
    }

    public Date getDateTime() {
        return dateTime;
    }


    public String getFriend_id() {
        return friend_id;
    }

  public String getGroup_id() {
    return group_id;
  }

  public long getIsAcceptMsg() {
    return isAcceptMsg;
  }

  public boolean isHasRead() {
    return hasRead;
  }

  public long getLastReadMsg() {
    return lastReadMsg;
  }

  public String getMessage() {
    return message;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public boolean isGroup() {
    return isGroup;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getMsgType() {
    return msgType;
  }

  /**
   * Overwrites only the long timestamp; dateTime keeps its earlier value.
   */
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
