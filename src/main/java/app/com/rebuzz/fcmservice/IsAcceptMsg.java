/*
 * Fixes the long codes 0 to 3 that user and friend records store for message acceptance.
 */
package app.com.rebuzz.fcmservice;

public enum IsAcceptMsg {
  IS_ACCEPT_MSG_NOT_SET(0),
  IS_ACCEPT_MSG_PENDING(1),
  IS_ACCEPT_MSG_ACEEPT(2),
  IS_ACCEPT_MSG_BLOCK(3);

  private final long id;
  IsAcceptMsg(long id) { this.id = id; }
  public long getValue() { return id; }
}
