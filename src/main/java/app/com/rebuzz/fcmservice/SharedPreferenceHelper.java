package app.com.rebuzz.fcmservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local cache of the signed-in chat user's details; holds the avatar address last written to the
 * chat user node.
 */
public class SharedPreferenceHelper {

    private static final String PREF_FILE = "chat_user";
    private static final String KEY_AVATAR = "avatar";

    private static SharedPreferenceHelper instance;
    private final SharedPreferences preferences;

    private SharedPreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceHelper(context);
        }
        return instance;
    }

    public void setProfilePicature(String avatar) {
        preferences.edit().putString(KEY_AVATAR, avatar).apply();
    }
}
