package app.com.rebuzz.search;

import com.google.gson.JsonObject;

import java.net.URLEncoder;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.utility.CryptLib;

/**
 * Other people of the search tests: each signs up and posts from their own phone, which talks to the
 * server's REST API as the app does (device, sign-up, the two codes, a username); the phone under test never sees
 * this.
 */
final class Others {

    private static int phones = 7180000;
    private final String sign, salt, token;
    final String name;

    /** A person with the username name (email name@example.org, first name First, last name Other). */
    Others(String name, String first) throws Exception {
        this.name = name;
        String device = "phone-of-" + name;
        JsonObject prefs = AppRun.post("load-preferences", "", "", "", "device_id", device);
        sign = prefs.get("sign").getAsString();
        salt = prefs.get("salt").getAsString();
        String email = name + "@example.org";
        String pw = CryptLib.encryptSHA1("pw-" + name);
        token = AppRun.post("register", sign, salt, "", "first_name", first, "last_name", "Other", "email", email,
                "password", pw, "re_password", pw, "device_id", device).get("token").getAsString();
        AppRun.post("user-verify", sign, salt, token, "mobile_code", "+1", "phone", String.valueOf(phones++), "email", email);
        String[] codes = AppRun.server().getVerificationCodes(email);
        AppRun.post("user-verify-otp", sign, salt, token, "phone_otp", codes[1], "email_otp", codes[0]);
        AppRun.post("username", sign, salt, token, "username", name, "master_pin", CryptLib.encryptSHA1("2468"));
    }

    /** Posts a text buzz, as the compose screen sends it; returns its id. */
    int posts(String text) throws Exception {
        JsonObject d = AppRun.post("publish-buzz", sign, salt, token, "title", "empty", "buzz_text", URLEncoder.encode(text, "UTF-8"));
        Thread.sleep(5); // buzzes a few ms apart, so "newest first" is well defined
        return d.get("buzz_id").getAsInt();
    }

    /** Likes (upvotes) a buzz. */
    void likes(int buzzId) throws Exception {
        int me = AppRun.server().getUserId(name + "@example.org");
        AppRun.post("user/" + me + "/vote", sign, salt, token, "type", "buzz", "id", String.valueOf(buzzId), "user_has_upvoted", "1");
    }
}
