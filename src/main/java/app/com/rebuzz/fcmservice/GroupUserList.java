/*
 * Group member record with the same fields as FCMUser plus an fcmKey, but status and message start
 * null because the constructor sets no defaults.
 */
package app.com.rebuzz.fcmservice;

public class GroupUserList {

  public String avatar;
  public String email;
  public boolean hasRead;
  public String name;
  public String uid;
  public String fcmKey;
  public int user_profile_id;
  public Status status;
  public Message message;
  public long isAcceptMsg = IsAcceptMsg.IS_ACCEPT_MSG_PENDING.getValue();


  public GroupUserList() {

  }

}
