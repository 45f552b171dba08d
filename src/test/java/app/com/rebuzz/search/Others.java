package app.com.rebuzz.search;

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

/**
 * Other people of the search tests (issue 18): each signs up and posts from their own phone, which talks to the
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
        Map<?, ?> prefs = post("load-preferences", "", "", "", "device_id", device);
        sign = (String) prefs.get("sign");
        salt = (String) prefs.get("salt");
        String email = name + "@example.org";
        String pw = sha1("pw-" + name);
        token = (String) post("register", sign, salt, "", "first_name", first, "last_name", "Other", "email", email,
                "password", pw, "re_password", pw, "device_id", device).get("token");
        post("user-verify", sign, salt, token, "mobile_code", "+1", "phone", String.valueOf(phones++), "email", email);
        String[] codes = AppRun.server().getVerificationCodes(email);
        post("user-verify-otp", sign, salt, token, "phone_otp", codes[1], "email_otp", codes[0]);
        post("username", sign, salt, token, "username", name, "master_pin", sha1("2468"));
    }

    /** Posts a text buzz, as the compose screen sends it; returns its id. */
    int posts(String text) throws Exception {
        Map<?, ?> d = post("publish-buzz", sign, salt, token, "title", "empty", "buzz_text", URLEncoder.encode(text, "UTF-8"));
        Thread.sleep(5); // buzzes a few ms apart, so "newest first" is well defined
        return ((Number) d.get("buzz_id")).intValue();
    }

    /** Likes (upvotes) a buzz. */
    void likes(int buzzId) throws Exception {
        int me = AppRun.server().getUserId(name + "@example.org");
        post("user/" + me + "/vote", sign, salt, token, "type", "buzz", "id", String.valueOf(buzzId), "user_has_upvoted", "1");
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

    private static String sha1(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
