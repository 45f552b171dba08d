/*
 * Plays a second device against the local server: each instance holds a session token and user id,
 * and its methods form-encode key and value pairs, POST them and unwrap the data of an OK answer.
 * The first request in the JVM loads sign, salt and the boost account from load-preferences into
 * static fields; every request after it carries sign and salt as headers, so these fields are
 * shared by all instances. newUser walks register, verify, OTP and username in that order, reading
 * the issued codes from the server harness between steps. A non-OK status surfaces as an
 * AssertionError, and a transport or parse failure as an IllegalStateException.
 */
package app.com.rebuzz.detail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.com.rebuzz.AppRun;
import app.com.rebuzz.utility.CryptLib;

/**
 * Another user of the local server, acting through the same REST endpoints the app calls (from its own device):
 * signs up, verifies, picks a username, then posts, comments, votes and rebuzzes so a test has content to open.
 */
public final class Rest {

    /**
     * Filled by the first send and reused from then on: sign and salt become headers, boostAccount
     * is the transfer target of boostedBuzz.
     */
    private static String sign, salt, boostAccount;

    public final String name, token;
    public final int id;

    private Rest(String name, String token, int id) {
        this.name = name;
        this.token = token;
        this.id = id;
    }

    /** A new verified user with the chain username name (email name@example.org, password AppRun.PASSWORD). */
    public static Rest newUser(String name) {
        // The same encryptSHA1 value goes into both password fields, and logIn sends it the same
        // way.
        String email = name + "@example.org", pw = CryptLib.encryptSHA1(AppRun.PASSWORD);
        JsonObject d = data(post("register", "", "first_name", name, "last_name", "Tester", "display_name", name + " T",
                "email", email, "password", pw, "re_password", pw));
        String token = d.get("token").getAsString();
        // Derived from the name, so the same name always gives the same number: Math.abs of
        // hashCode % 9000 lies in 0..8999, giving a phone from 5560000 to 5568999.
        String phone = String.valueOf(5560000 + Math.abs(name.hashCode() % 9000));
        data(post("user-verify", token, "phone", phone, "email", email, "mobile_code", "+1"));
        // The harness returns the codes it issued for this email; index 1 goes to phone_otp and
        // index 0 to email_otp.
        String[] codes = AppRun.server().getVerificationCodes(email);
        data(post("user-verify-otp", token, "phone_otp", codes[1], "email_otp", codes[0]));
        // Setting the username with a master pin ends sign-up; the user id is then read from the
        // server by email.
        data(post("username", token, "username", name, "master_pin", CryptLib.encryptSHA1(AppRun.PIN)));
        return new Rest(name, token, AppRun.server().getUserId(email));
    }

    /** A user made earlier (by the app or newUser) signs in on the REST device. */
    public static Rest logIn(String name) {
        String email = name + "@example.org";
        // Signs in with AppRun.PASSWORD, so it only works for users created with that password.
        JsonObject d = data(post("login", "", "email", email, "password", CryptLib.encryptSHA1(AppRun.PASSWORD)));
        return new Rest(name, d.get("token").getAsString(), AppRun.server().getUserId(email));
    }

    public int buzz(String text, String... more) {
        // Four leading entries (title and buzz_text pairs) come first, then more is copied after
        // them; e.g. more of length 2 gives kv of length 6.
        String[] kv = new String[more.length + 4];
        kv[0] = "title";
        kv[1] = "empty";
        kv[2] = "buzz_text";
        // The text is encoded here and again by post; after the server's form decoding it holds
        // the once-encoded form, which is why stored texts read back with '+' and %-escapes.
        kv[3] = enc(text);
        System.arraycopy(more, 0, kv, 4, more.length);
        return data(post("publish-buzz", token, kv)).get("buzz_id").getAsInt();
    }

    /**
     * A buzz published with a boost this user bought earlier: the offer (buzz-boost), its price paid on the chain to
     * the boost account (signed with the user's active key, as a wallet does) and reported (transfer-client).
     */
    public int boostedBuzz(String text) {
        JsonObject offer = data(post("buzz-boost", token));
        String boostId = offer.get("boost_id").getAsString(), price = offer.get("trending_boost_amount").getAsString();
        String account = boostAccount;
        // The active key is derived on the node from the username and the master password the
        // harness kept for this email, then signs the transfer of the offer's price.
        String wif = AppRun.server().getNode().keys(name, AppRun.server().getMasterPassword(name + "@example.org")).get("active");
        AppRun.server().getNode().transfer(name, wif, account, Double.parseDouble(price), "boost");
        data(post("transfer-client", token, "value", price, "description", "boost", "username", account));
        // The order matters: offer, on-chain payment, report, then the publish that names the
        // boost id and price.
        return buzz(text, "isBoost", "yes", "boost_id", boostId, "trending_boost_amount", price);
    }

    /** A buzz with pictures, sent as the app's upload sends them (multipart, fields image0, image1...). */
    int buzzWithImages(String text, int images) {
        // nanoTime makes the boundary differ per call; each field is one part, and the body ends
        // with the closing --boundary-- line.
        String b = "----rest" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        part(body, b, "title", null, "empty".getBytes(StandardCharsets.UTF_8));
        part(body, b, "buzz_text", null, enc(text).getBytes(StandardCharsets.UTF_8));
        // Files are named image0 up to image(images - 1); zero images sends only the two text
        // parts.
        for (int i = 0; i < images; i++) part(body, b, "image" + i, "p" + i + ".png", PNG);
        body.writeBytes(("--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return data(send("publish-buzz", token, "multipart/form-data; boundary=" + b, body.toByteArray())).get("buzz_id").getAsInt();
    }

    int poll(String text, String... choices) {
        // Choices become choice1..choiceN after poll_time, so kv holds 2 + 2N entries; e.g. two
        // choices give 6.
        String[] kv = new String[choices.length * 2 + 2];
        kv[0] = "poll_time";
        kv[1] = "1:0:0";
        for (int i = 0; i < choices.length; i++) {
            kv[2 + 2 * i] = "choice" + (i + 1);
            kv[3 + 2 * i] = choices[i];
        }
        return buzz(text, kv);
    }

    public int comment(int buzzId, String text) {
        return data(post("user/" + buzzId + "/add-comment", token, "comment", enc(text))).get("comment_id").getAsInt();
    }

    int reply(int commentId, String text) {
        return data(post("user/" + commentId + "/add-comment-reply", token, "reply", enc(text))).get("reply_id").getAsInt();
    }

    void like(String type, int contentId) {
        // The vote is posted under this user's own id in the path, with the content type and id in
        // the form.
        data(post("user/" + id + "/vote", token, "type", type, "id", String.valueOf(contentId), "user_has_upvoted", "1"));
    }

    int rebuzz(int buzzId) {
        // Posting re-buzz without a comment toggles: the first call returns rebuzz_id, a second
        // one takes it back.
        return data(post("user/" + buzzId + "/re-buzz", token, "type", "buzz")).get("rebuzz_id").getAsInt();
    }

    /** Rebuzzing again without a comment takes the rebuzz back. */
    void unrebuzz(int buzzId) {
        data(post("user/" + buzzId + "/re-buzz", token, "type", "buzz"));
    }

    void unrebuzzReply(int replyId) {
        // The same toggle for a reply; the path id is the reply id and the type says which kind it
        // is.
        data(post("user/" + replyId + "/re-buzz", token, "type", "reply"));
    }

    void unrebuzzComment(int commentId) {
        data(post("user/" + commentId + "/re-buzz", token, "type", "comment"));
    }

    void pollVote(int buzzId, int choice) {
        data(post("poll-vote", token, "buzz_id", String.valueOf(buzzId), "choice_id", String.valueOf(choice)));
    }

    /** The buzz as the server shows it to this user (buzzdetail). */
    JsonObject detail(int buzzId) {
        return data(post("buzzdetail/" + buzzId, token));
    }

    /** The whole answer to one POST with form fields. */
    public static JsonObject post(String path, String token, String... kv) {
        // Pairs are read two at a time and an odd trailing key is dropped, since the loop needs i
        // + 1 < length; e.g. ("a","x y") gives a=x+y.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (sb.length() > 0) sb.append('&');
            sb.append(enc(kv[i])).append('=').append(enc(kv[i + 1]));
        }
        return send(path, token, "application/x-www-form-urlencoded", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject send(String path, String token, String type, byte[] body) {
        // The one-time preferences load calls raw directly, so this first request goes out without
        // sign and salt, which are still null.
        if (sign == null) {
            JsonObject prefs = data(raw("load-preferences", "", "application/x-www-form-urlencoded",
                    "device_id=rest-device-15&version_code=1".getBytes(StandardCharsets.UTF_8)));
            sign = prefs.get("sign").getAsString();
            salt = prefs.get("salt").getAsString();
            boostAccount = prefs.get("boostaccount").getAsString();
        }
        return raw(path, token, type, body);
    }

    private static JsonObject raw(String path, String token, String type, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().getBaseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            if (sign != null) {
                c.setRequestProperty("sign", sign);
                c.setRequestProperty("salt", salt);
            }
            // An empty token, as for register and login, sends no token header.
            if (!token.isEmpty()) c.setRequestProperty("token", token);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body);
            }
            // From status 400 up the error stream is read, so a server's JSON error still reaches
            // data and becomes an AssertionError message instead of an IOException.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any failure, a non-JSON body included, is wrapped with the path so the test report
            // shows which call broke.
            throw new IllegalStateException(path + ": " + e, e);
        }
    }

    /** The data of an OK answer; an AssertionError with the server's message otherwise. */
    public static JsonObject data(JsonObject main) {
        // status is compared to OK ignoring case; only then is the data object returned.
        if (!"OK".equalsIgnoreCase(main.get("status").getAsString())) throw new AssertionError(main.toString());
        return main.getAsJsonObject("data");
    }

    private static void part(ByteArrayOutputStream out, String boundary, String field, String file, byte[] data) {
        // Each part holds a boundary line and a Content-Disposition with the field name, plus a
        // filename and image/png type for files, then a blank line, the bytes and CRLF.
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\""
                + (file == null ? "" : "; filename=\"" + file + "\"\r\nContent-Type: image/png") + "\r\n\r\n";
        out.writeBytes(head.getBytes(StandardCharsets.UTF_8));
        out.writeBytes(data);
        out.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    static String enc(String s) {
        // UTF-8 form encoding: a space becomes '+', so "a b" gives "a+b".
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A 2x2 PNG picture. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==");
}
