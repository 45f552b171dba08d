package app.com.rebuzz.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.utility.CryptLib;

/** What the auth tests share: the app's preferences, its strings, and other people on the server. */
final class AuthSteps {

    private AuthSteps() {
    }

    private static int seq = (int) (System.currentTimeMillis() % 100000);

    /** A fresh lowercase name that no test used before (the server keeps its users for the whole JVM). */
    static String name(String prefix) {
        return prefix + (seq++);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ReBuzzPrefereance", Context.MODE_PRIVATE);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Another person, made through the server's REST API as their own phone would (device, sign-up, codes,
     * username), who then posts one buzz with the given text. Returns the chain username.
     */
    static String otherPersonPosts(String name, String text) throws Exception {
        String token = person(name);
        AppRun.post("publish-buzz", sign, salt, token, "title", "empty", "buzz_text", text);
        return name;
    }

    private static String sign = "", salt = "";

    /**
     * A person made through the server's REST API as their own phone would: device, sign-up (email
     * name@example.org, password "pw-" + name), the codes, then the username name with the PIN PIN. Returns the
     * session token of that other phone.
     */
    static String person(String name) throws Exception {
        String device = "other-device-" + name;
        JsonObject prefs = AppRun.post("load-preferences", "", "", "", "device_id", device);
        sign = prefs.get("sign").getAsString();
        salt = prefs.get("salt").getAsString();
        String email = name + "@example.org";
        String token = AppRun.post("register", sign, salt, "", "first_name", name, "last_name", "Other", "email", email,
                "password", CryptLib.encryptSHA1("pw-" + name), "re_password", CryptLib.encryptSHA1("pw-" + name), "device_id", device).get("token").getAsString();
        AppRun.post("user-verify", sign, salt, token, "mobile_code", "+1", "phone", String.valueOf(7000000 + seq++), "email", email);
        String[] codes = AppRun.server().getVerificationCodes(email);
        AppRun.post("user-verify-otp", sign, salt, token, "phone_otp", codes[1], "email_otp", codes[0]);
        AppRun.post("username", sign, salt, token, "username", name, "master_pin", CryptLib.encryptSHA1(PIN));
        return token;
    }

    static final String PIN = "4321";

    /** A person made by person(name) logs in on this device from the app's start; ends on Home. */
    static AppRun logIn(String name) {
        AppRun run = AppRun.start();
        run.waitFor(app.com.rebuzz.activity.SignupActivity.class, 10000);
        if (!run.dialogs().isEmpty()) run.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE); // age notice
        run.click("txtSignIn").waitFor(app.com.rebuzz.activity.LoginActivity.class, 5000);
        run.type("edt_email", name + "@example.org").type("edt_password", "pw-" + name).click("txtLogin");
        run.waitFor(app.com.rebuzz.activity.HomeActivity.class, 10000);
        return run;
    }
}
