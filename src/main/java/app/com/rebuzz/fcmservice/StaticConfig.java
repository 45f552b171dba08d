/*
 * Shared intent-extra key strings plus the chat uid, which is read from Utility once, when the
 * class is first loaded.
 */
package app.com.rebuzz.fcmservice;

import app.com.rebuzz.utility.Utility;

public class StaticConfig {
    public static String STR_DEFAULT_BASE64 = "";
    /**
     * Captured at class initialisation and not final, so it reflects a later uid only if something
     * assigns UID again.
     */
    public static String UID = Utility.getKeyFirebaseChatUid();

    public static String INTENT_KEY_CHAT_FRIEND = "friendname";
    public static String INTENT_KEY_CHAT_ID = "friendid";
    public static String INTENT_KEY_CHAT_ROOM_ID = "roomid";

    public static String INTENT_KEY_USER_DATA = "user";
    public static String INTENT_KEY_PROFILE_USER_ID = "profile_user_id";
}
