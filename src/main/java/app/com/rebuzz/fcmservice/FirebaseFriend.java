/*
 * Plain Firebase bean for one friend entry: last message text, its type and media URL, read flag,
 * accept state and sender uid. Strings default to empty rather than null, so readers can use them
 * without null checks. The timestamp is typed Object, so it can hold either a map placeholder or a
 * number. isAcceptMsg has a getter but no setter.
 */
package app.com.rebuzz.fcmservice;

public class FirebaseFriend {

  public String message = "";
  public String uid = "";
  public Object timestamp;
  public String msgType = "";
  public String mediaUrl = "";
  public boolean hasRead;
  /**
   * Defaults to 0, the not-set code of IsAcceptMsg, whereas FCMUser starts at pending.
   */
  public long isAcceptMsg = 0;

  public long getIsAcceptMsg() {
    return isAcceptMsg;
  }

  public boolean isHasRead() {
    return hasRead;
  }

  public void setHasRead(boolean hasRead) {
    this.hasRead = hasRead;
  }

  public String getMediaUrl() {
    return mediaUrl;
  }

  public void setMediaUrl(String mediaUrl) {
    this.mediaUrl = mediaUrl;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getMsgType() {
    return msgType;
  }

  public void setMsgType(String msgType) {
    this.msgType = msgType;
  }

  public Object getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(Object timestamp) {
    this.timestamp = timestamp;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

}
