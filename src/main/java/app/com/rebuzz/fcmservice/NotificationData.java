/*
 * Holds the fields of one push notification payload: user, group, buzz, chat and reply ids, title,
 * description, click action and receiver details. Some fields are public and can be written
 * directly as well as through their setters; both routes write the same field. The rest are
 * private and reachable only through the getter and setter pairs. No accessor converts or checks
 * its value, so unset strings read as null and unset numeric ids read as 0.
 */
package app.com.rebuzz.fcmservice;

public class NotificationData {

  /**
   * user_id, group_id, buzz_id, description, click_action and title are public; the other fields
   * go through accessors only.
   */
  public String user_id;
  public String group_id;
  public String buzz_id;
  /**
   * boost_id, comment_id and reply_id are ints, so a missing id reads as 0 and cannot be told
   * apart from a real id of 0.
   */
  private int boost_id;
  private int comment_id;
  private int reply_id;
  public String description;
  public String click_action;
  private String chat_id;
  private String url;
  /**
   * Kept as a String, so any caller needing a number must parse it and handle null when it was
   * never set.
   */
  private String pending_friend_requests_count;
  private String fcm_id;
  private String view_type;
  private String receiver;
  private String receiver_uid;
  public String title;
  private String user_name;

    /**
     * Each getter returns its field unchanged, even when it is null or 0.
     */
    public int getBoost_id() {
        return boost_id;
    }

    public String getBuzz_id() {
        return buzz_id;
    }

    public String getChat_id() {
        return chat_id;
    }

    public String getClick_action() {
        return click_action;
    }

    public int getComment_id() {
        return comment_id;
    }

    public String getDescription() {
        return description;
    }

    public String getFcm_id() {
        return fcm_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getPending_friend_requests_count() {
        return pending_friend_requests_count;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getReceiver_uid() {
        return receiver_uid;
    }

    public int getReply_id() {
        return reply_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getView_type() {
        return view_type;
    }

    /**
     * Each setter stores its argument as is, including null, with no range or format check.
     */
    public void setBoost_id(int boost_id) {
        this.boost_id = boost_id;
    }

    public void setBuzz_id(String buzz_id) {
        this.buzz_id = buzz_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public void setClick_action(String click_action) {
        this.click_action = click_action;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFcm_id(String fcm_id) {
        this.fcm_id = fcm_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setPending_friend_requests_count(String pending_friend_requests_count) {
        this.pending_friend_requests_count = pending_friend_requests_count;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiver_uid(String receiver_uid) {
        this.receiver_uid = receiver_uid;
    }

    public void setReply_id(int reply_id) {
        this.reply_id = reply_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

}
