package app.com.rebuzz.auth;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import app.com.rebuzz.AppRun;

/** What the tests of issue 13 share: the app's preferences, its strings, and other people on the server. */
final class Issue13 {

    private Issue13() {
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
        post("publish-buzz", sign, salt, token, "title", "empty", "buzz_text", text);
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
        Map<?, ?> prefs = post("load-preferences", "", "", "", "device_id", device);
        sign = (String) prefs.get("sign");
        salt = (String) prefs.get("salt");
        String email = name + "@example.org";
        String token = (String) post("register", sign, salt, "", "first_name", name, "last_name", "Other", "email", email,
                "password", sha1("pw-" + name), "re_password", sha1("pw-" + name), "device_id", device).get("token");
        post("user-verify", sign, salt, token, "mobile_code", "+1", "phone", String.valueOf(7000000 + seq++), "email", email);
        String[] codes = AppRun.server().getVerificationCodes(email);
        post("user-verify-otp", sign, salt, token, "phone_otp", codes[1], "email_otp", codes[0]);
        post("username", sign, salt, token, "username", name, "master_pin", sha1(PIN));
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

    private static Map<?, ?> post(String path, String sign, String salt, String token, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("sign", sign);
        c.setRequestProperty("salt", salt);
        c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        Map<?, ?> main = new com.google.gson.Gson().fromJson(bytes.toString("UTF-8"), Map.class);
        if (!"OK".equals(main.get("status"))) throw new AssertionError(path + ": " + main);
        return (Map<?, ?>) main.get("data");
    }

    static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
