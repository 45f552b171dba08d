// Part of the stand-in for the app's REST API: devices and preferences, sign-up, login (password, social, Steem),
// verification codes, the chain username and keys, profile update and the static pages.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;

import static localserver.LocalServer.map;
import static localserver.LocalServer.ok;

final class AuthApi extends Api {

    private static final String[][] COUNTRIES = {
            {"US", "+1", "United States"}, {"CA", "+1", "Canada"}, {"GB", "+44", "United Kingdom"}, {"DE", "+49", "Germany"},
            {"FR", "+33", "France"}, {"ES", "+34", "Spain"}, {"IT", "+39", "Italy"}, {"NL", "+31", "Netherlands"},
            {"IN", "+91", "India"}, {"JP", "+81", "Japan"}, {"KR", "+82", "South Korea"}, {"BR", "+55", "Brazil"},
            {"MX", "+52", "Mexico"}, {"AU", "+61", "Australia"}, {"ZA", "+27", "South Africa"}, {"NG", "+234", "Nigeria"}};

    private static final Map<String, String[]> PAGES = new LinkedHashMap<>();
    static {
        PAGES.put("eula", new String[]{"End-user licence agreement",
                "You may use this app for personal, lawful purposes. You are responsible for what you post. Content that breaks these terms may be hidden or removed, and accounts that break them may be closed."});
        PAGES.put("privacy-policy", new String[]{"Privacy policy",
                "We keep the account details you give us (name, email, phone) and what you post, to run the service. Posts you publish to the blockchain are public and can't be deleted there."});
        PAGES.put("about-us", new String[]{"About us",
                "A social app for short posts (buzzes), polls, clips and stories, with votes, rebuzzes and a wallet on a Steem-based blockchain."});
        PAGES.put("terms-and-conditions", new String[]{"Terms and conditions",
                "By using the app you agree to the end-user licence agreement and the privacy policy. Keep your master password safe: it can't be recovered by us."});
    }

    AuthApi(LocalServer srv) { super(srv); }

    @Override
    Map<String, Object> handle(LocalServer.Req r) {
        switch (r.path) {
            case "load-preferences": return loadPreferences(r);
            case "save-device-info": return saveDevice(r);
            case "login": return login(r);
            case "register": return register(r);
            case "social-login": return socialLogin(r);
            case "social-verified": return socialVerified(r);
            case "steem-login": return steemLogin(r);
            case "steem-authentication": return steemAuthentication(r);
            case "forgot-password": return forgotPassword(r);
            case "logout": return logout(r);
            case "conclude-country": return countries(r);
            case "user-verify": return userVerify(r);
            case "user-verify-otp": return userVerifyOtp(r);
            case "username": return username(r);
            case "key-password": return keyPassword(r);
            case "recovery-master-password": return recoveryMasterPassword(r);
            case "verify-key-password-reset-mail": return resetMail(r);
            case "import-ownerkey": return importOwnerKey(r);
            case "user/update-profile": return updateProfile(r);
            default:
                if (PAGES.containsKey(r.path)) {
                    String[] pg = PAGES.get(r.path);
                    return ok(map("title", pg[0], "description", "<html><body><h3>" + pg[0] + "</h3><p>" + pg[1] + "</p></body></html>"));
                }
                return null;
        }
    }

    private Map<String, Object> loadPreferences(LocalServer.Req r) {
        String deviceId = r.s("device_id");
        need(!deviceId.isEmpty(), "This device could not be identified.");
        Store.User u = null;
        if (!r.token.isEmpty()) {
            u = st.byToken.get(r.token);
            if (u == null) throw new LocalServer.ApiError("Your session has expired. Please log in again.", map("action", "reload_token"));
        }
        Store.Device d = st.devices.get(deviceId);
        if (d == null) { d = new Store.Device(); d.id = deviceId; st.devices.put(deviceId, d); }
        st.bySign.remove(d.sign);
        d.salt = Store.hex(Store.random(8));
        d.sign = Store.digest("SHA-256", deviceId + ":" + d.salt + ":" + st.secret);
        d.safetyNet = r.s("safetynettoken");
        d.versionCode = r.i("version_code");
        st.bySign.put(d.sign, d);

        List<Object> flags = new ArrayList<>();
        for (String[] f : Store.FLAGS) flags.add(map("flag_id", Integer.parseInt(f[0]), "flag_name", f[1]));
        Map<String, Object> data = map("salt", d.salt, "sign", d.sign,
                "android_version_code", d.versionCode, "promotional_ads", 0,
                "client_lib_uri", Collections.singletonList(srv.getBaseUrl() + "rpc"),
                "flags", flags, "support_email", "support@localhost",
                "master_password_text", "Your master password signs everything you post. Write it down and keep it safe: it can't be recovered.",
                "minimum_transfer_value", (int) Store.MIN_TRANSFER, "minimum_transfer_content", "The smallest transfer is " + (int) Store.MIN_TRANSFER + " BUZZ.",
                "buzz_usd_price", (float) Store.BUZZ_USD, "reward_buzz_balance", u == null ? "0.000" : Views.money(v.rewardBalance(u)),
                "signature_expire_time", 60, "edit_comment_duration", (int) Store.EDIT_MINUTES, "edit_reply_duration", (int) Store.EDIT_MINUTES,
                "edit_post_time", (int) Store.EDIT_MINUTES, "boostaccount", "buzzadmin", "displayBoost", true, "isAdmin", u != null && u.admin,
                "boost_expiration_message", "This boost rate has expired. Please try again.", "is_wallet", true,
                "display_rebuzz_with_comment", true, "self_vote_onbuzz", false, "beneficiary_option", false, "beneficiary_weight", 0,
                "age_restriction_content", "You must be 13 or older to use this app.",
                "bc_sync_duration", 15, "bc_buzz_duration", 15, "bc_comment_duration", 15, "bc_reply_duration", 15, "bc_vote_duration", 15,
                "bc_rebuzz_comment_duration", 15, "bc_sync_try", 3, "allowed_exchanges", new ArrayList<>(),
                "invite_friend", inviteText(u), "invite_friend_title", "Join me", "invite_friend_description", "Come and buzz with me.",
                "invite_friend_link", srv.inviteLink(u), "popup", st.popup,
                "instructions", Arrays.asList(
                        map("image", "", "title", "Buzz", "description", "Share short posts, photos, clips and polls."),
                        map("image", "", "title", "Earn", "description", "Likes on your buzzes earn BUZZ in your wallet."),
                        map("image", "", "title", "Connect", "description", "Follow people and tags, and chat with your friends.")));
        if (u != null) {
            int unread = 0;
            for (Store.Note n : st.notes) if (n.toUser == u.id && n.date > parseDate(r.s("notification_read_date"))) unread++;
            data.put("unread_notification_count", unread);
            data.put("notification_status", new LinkedHashMap<>(u.notify));
            data.put("is_verified", u.verified() ? 1 : 0);
            data.put("display_user_name", u.userName);
            data.put("display_name", v.name(u));
            data.put("witness_url", u.witnessUrl);
            data.put("witness_enabled", u.witnessEnabled);
            data.put("is_witness_voted", !u.witnessVotes.isEmpty());
            data.put("mobile_code", u.mobileCode);
        }
        return ok(data);
    }

    static long parseDate(String s) {
        try { return Long.parseLong(s) < 100000000000L ? Long.parseLong(s) * 1000 : Long.parseLong(s); } catch (NumberFormatException e) { }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"})
            try { return new java.text.SimpleDateFormat(f, Locale.US).parse(s).getTime(); } catch (Exception e) { }
        return 0;
    }

    private Map<String, Object> saveDevice(LocalServer.Req r) {
        Store.Device d = device(r);
        need(r.s("device_id").equals(d.id), "This device could not be identified.");
        d.fcmId = r.s("fcm_id");
        d.deviceType = r.s("device_type");
        return ok(map("info_to_show", "Device saved."));
    }

    /** What login, sign-up and the social logins answer: a new session token and the user. */
    private Map<String, Object> session(LocalServer.Req r, Store.User u, String info) {
        u.token = Store.hex(Store.random(20));
        st.byToken.put(u.token, u);
        r.me = u;
        if (!r.s("fcm_id").isEmpty() && r.device != null) r.device.fcmId = r.s("fcm_id");
        Map<String, Object> user = v.user(u, u);
        user.put("is_verified", u.verified() ? 1 : 0);
        return ok(map("token", u.token, "user", user, "is_verified", u.verified() ? 1 : 0, "display_user_name", u.userName,
                "witness_url", u.witnessUrl, "witness_enabled", u.witnessEnabled, "is_witness_voted", !u.witnessVotes.isEmpty(),
                "invite_friend", inviteText(u), "invite_friend_title", "Join me", "invite_friend_description", "Come and buzz with me.",
                "invite_friend_link", srv.inviteLink(u), "info_to_show", info));
    }

    /** The invite text: the app shares it after the person's user name ("pia invites you …"), so it reads on from it and
     *  ends with the person's invite link (by user id, see LocalServer.inviteLink). */
    private String inviteText(Store.User u) {
        return "invites you to join Rebuzz: " + srv.inviteLink(u);
    }

    private Map<String, Object> login(LocalServer.Req r) {
        device(r);
        String email = r.s("email"), pw = r.s("password");
        need(!email.isEmpty() && !pw.isEmpty(), "Please enter your email and password.");
        Store.User u = st.userByEmail(email);
        need(u != null && !u.pwSha1.isEmpty() && u.pwSha1.equalsIgnoreCase(pw), "The email or password is wrong.");
        return session(r, u, "Welcome back, " + v.name(u) + ".");
    }

    private void fillProfile(Store.User u, LocalServer.Req r) {
        for (String[] f : new String[][]{{"first_name", "first"}, {"last_name", "last"}, {"display_name", "display"}})
            if (!r.s(f[0]).isEmpty()) set(u, f[1], r.s(f[0]));
        if (!r.s("country_code").isEmpty()) u.countryCode = r.s("country_code");
        if (!r.s("postal_code").isEmpty()) u.postalCode = r.s("postal_code");
        if (!r.s("state").isEmpty()) u.state = r.s("state");
        if (!r.s("city").isEmpty()) u.city = r.s("city");
        if (!r.s("lat").isEmpty()) u.lat = r.s("lat");
        if (!r.s("lon").isEmpty()) u.lon = r.s("lon");
        if (!r.s("timezone").isEmpty()) u.timezone = r.s("timezone");
    }

    private static void set(Store.User u, String field, String value) {
        switch (field) {
            case "first": u.first = value; break;
            case "last": u.last = value; break;
            default: u.display = value;
        }
    }

    private Map<String, Object> register(LocalServer.Req r) {
        device(r);
        String email = r.s("email"), pw = r.s("password");
        need(!r.s("first_name").isEmpty(), "Please enter your first name.");
        need(email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Please enter a valid email address.");
        need(pw.matches("[0-9a-fA-F]{40}"), "Please enter a password.");
        need(pw.equalsIgnoreCase(r.s("re_password")), "The passwords don't match.");
        need(pw.equalsIgnoreCase(r.s("re_password")) && !pw.equalsIgnoreCase(Store.sha1("")), "Please enter a password.");
        need(st.userByEmail(email) == null, "An account with this email already exists.");
        Store.User u = st.newUser();
        u.email = email;
        u.pwSha1 = pw.toLowerCase(Locale.ROOT);
        fillProfile(u, r);
        return session(r, u, "Your account was created. Please verify your phone and email.");
    }

    /** Sign-in through another service: the user is found by that service's id (or email), or made. */
    private Map<String, Object> socialUser(LocalServer.Req r, String idField, String id) {
        need(!id.isEmpty(), "The sign-in service gave no account id.");
        Store.User u = null;
        for (Store.User x : st.users.values())
            if (id.equals(idField.equals("fb_id") ? x.fbId : idField.equals("g_id") ? x.gId : x.twitterId)) u = x;
        if (u == null && !r.s("email").isEmpty()) u = st.userByEmail(r.s("email"));
        boolean made = u == null;
        if (made) { u = st.newUser(); u.email = r.s("email"); }
        if (idField.equals("fb_id")) { u.fbId = id; if (u.image.isEmpty()) u.image = r.s("avatar_fb_url"); }
        else if (idField.equals("g_id")) { u.gId = id; if (u.image.isEmpty()) u.image = r.s("avatar_g_url"); }
        else { u.twitterId = id; if (u.display.isEmpty()) u.display = r.s("twitter_name"); }
        fillProfile(u, r);
        return session(r, u, made ? "Your account was created." : "Welcome back, " + v.name(u) + ".");
    }

    private Map<String, Object> socialLogin(LocalServer.Req r) {
        device(r);
        if (!r.s("fb_id").isEmpty()) return socialUser(r, "fb_id", r.s("fb_id"));
        if (!r.s("g_id").isEmpty()) return socialUser(r, "g_id", r.s("g_id"));
        throw new LocalServer.ApiError("The sign-in service gave no account id.");
    }

    private Map<String, Object> socialVerified(LocalServer.Req r) {
        String type = r.s("type");
        if (type.equals("twitter_login")) { device(r); return socialUser(r, "twitter_id", r.s("twitter_id")); }
        Store.User u = me(r);
        if (type.equals("twitter_verified")) {
            need(!r.s("twitter_id").isEmpty(), "The Twitter account could not be read.");
            for (Store.User x : st.users.values())
                need(x == u || !r.s("twitter_id").equals(x.twitterId), "This Twitter account is linked to another user.");
            u.twitterId = r.s("twitter_id");
            u.profileVerified = 1;
            return ok(map("info_to_show", "Your Twitter account @" + r.s("twitter_name") + " is linked."));
        }
        if (type.equals("insta_verified")) {
            need(!r.s("insta_id").isEmpty(), "The Instagram account could not be read.");
            for (Store.User x : st.users.values())
                need(x == u || !r.s("insta_id").equals(x.instaId), "This Instagram account is linked to another user.");
            u.instaId = r.s("insta_id");
            u.instaName = r.s("insta_name");
            u.profileVerified = 1;
            return ok(map("info_to_show", "Your Instagram account @" + u.instaName + " is linked.",
                    "insta_info", map("id", u.instaId, "user_name", u.instaName, "display_name", v.name(u), "account_type", r.s("account_type"),
                            "biography", u.bio, "category", "", "website", "")));
        }
        throw new LocalServer.ApiError("Unknown verification type.");
    }

    private Map<String, Object> steemLogin(LocalServer.Req r) {
        device(r);
        String name = steemName(r.s("steem_user"));
        need(!name.isEmpty(), "The Steem account could not be read.");
        Store.User u = st.userByName(name);
        boolean made = u == null;
        if (made) { u = st.newUser(); u.userName = name; u.display = name; u.steemUser = r.s("steem_user"); }
        fillProfile(u, r);
        return session(r, u, made ? "Your account was created from @" + name + "." : "Welcome back, @" + name + ".");
    }

    /** The account name in a SteemConnect /api/me answer ({"user": ..., "name": ..., "account": {"name": ...}}). */
    static String steemName(String json) {
        try {
            JsonElement el = JsonParser.parseString(json);
            if (!el.isJsonObject()) return "";
            JsonObject o = el.getAsJsonObject();
            for (String k : new String[]{"user", "name", "username"})
                if (o.has(k) && o.get(k).isJsonPrimitive()) return o.get(k).getAsString();
            if (o.has("account") && o.get("account").isJsonObject() && o.getAsJsonObject("account").has("name"))
                return o.getAsJsonObject("account").get("name").getAsString();
        } catch (RuntimeException ignored) { }
        return "";
    }

    private Map<String, Object> steemAuthentication(LocalServer.Req r) {
        Store.User u = me(r);
        String name = steemName(r.s("steem_user"));
        need(!name.isEmpty(), "The Steem account could not be read.");
        Store.User other = st.userByName(name);
        need(other == null || other == u, "This Steem account is linked to another user.");
        u.userName = name;
        u.steemUser = r.s("steem_user");
        return ok(map("info_to_show", "Your Steem account @" + name + " is linked.", "user_name", name));
    }

    private Map<String, Object> forgotPassword(LocalServer.Req r) {
        device(r);
        String email = r.s("email");
        need(!email.isEmpty(), "Please enter your email address.");
        Store.User u = st.userByEmail(email);
        need(u != null && !u.pwSha1.isEmpty(), "No account uses this email address.");
        String temp = Store.hex(Store.random(4));
        u.pwSha1 = Store.sha1(temp);
        // Here the new temporary password is only printed by the local server, not mailed to the
        // address.
        srv.printCode("[mail to " + email + "] your new temporary password: " + temp);
        return ok(map("info_to_show", "A new password was sent to " + email + "."));
    }

    private Map<String, Object> logout(LocalServer.Req r) {
        Store.User u = me(r);
        st.byToken.remove(r.token);
        if (r.device != null && r.device.id.equals(r.s("device_id"))) r.device.fcmId = "";
        return ok(map("info_to_show", "You are logged out."));
    }

    private Map<String, Object> countries(LocalServer.Req r) {
        device(r);
        List<Object> list = new ArrayList<>();
        for (String[] c : COUNTRIES) list.add(map("country_code", c[0], "mobile_code", c[1], "country_name", c[2], "country_icon", ""));
        return ok(map("all_countries", list));
    }

    private Map<String, Object> userVerify(LocalServer.Req r) {
        Store.User u = me(r);
        String phone = r.s("phone").replaceAll("[\\s()-]", ""), email = r.s("email"), code = r.s("mobile_code");
        need(phone.matches("\\d{5,15}"), "Please enter a valid phone number.");
        need(email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Please enter a valid email address.");
        for (Store.User x : st.users.values()) {
            need(x == u || !(x.phoneOk && x.phone.equals(phone) && x.mobileCode.equals(code)), "This phone number is used by another account.");
            need(x == u || !x.email.equalsIgnoreCase(email), "This email address is used by another account.");
        }
        u.phone = phone;
        u.mobileCode = code;
        if (!u.email.equalsIgnoreCase(email)) { u.email = email; u.emailOk = false; }
        u.phoneOk = false;
        u.emailOk = false;
        u.phoneCode = Store.code();
        u.emailCode = Store.code();
        String[] codes = {u.emailCode, u.phoneCode};
        st.lastCodes.put(email, codes);
        st.lastCodes.put(phone, codes);
        st.lastCodes.put(code + phone, codes);
        // Both codes are only printed by the local server rather than sent by mail and SMS, so
        // they have to be read from its output.
        srv.printCode("[mail to " + email + "] verification code: " + u.emailCode);
        srv.printCode("[sms to " + code + " " + phone + "] verification code: " + u.phoneCode);
        return ok(map("info_to_show", "We sent a code to " + email + " and one to your phone."));
    }

    private Map<String, Object> userVerifyOtp(LocalServer.Req r) {
        Store.User u = me(r);
        need(u.phoneCode != null && u.emailCode != null, "Please ask for the verification codes first.");
        need(!r.s("phone_otp").isEmpty() && !r.s("email_otp").isEmpty(), "Please enter both codes.");
        need(r.s("phone_otp").equals(u.phoneCode), "The phone code is wrong.");
        need(r.s("email_otp").equals(u.emailCode), "The email code is wrong.");
        u.phoneOk = u.emailOk = true;
        u.phoneCode = u.emailCode = null;
        return ok(map("info_to_show", "Your phone and email are verified.", "is_verified", 1));
    }

    private Map<String, Object> username(LocalServer.Req r) {
        Store.User u = me(r);
        String name = r.s("username").toLowerCase(Locale.ROOT), pin = r.s("master_pin"), type = r.s("type");
        need(u.userName.isEmpty(), "You already have the username @" + u.userName + ".");
        need(u.verified(), "Please verify your phone and email first.");
        need(name.matches("[a-z][a-z0-9-]{1,14}[a-z0-9]"), "A username has 3 to 16 lowercase letters, digits or dashes and starts with a letter.");
        need(st.userByName(name) == null && srv.node.account(name) == null, "The username @" + name + " is taken.");
        need(!pin.isEmpty(), "Please choose a PIN.");
        if (!st.socialProof.isEmpty() && type.isEmpty())
            throw new LocalServer.ApiError("Please confirm your account with " + (st.socialProof.equals("insta") ? "Instagram" : "Twitter") + " first.", map("type", st.socialProof));
        if (type.equals("insta") || type.equals("twitter")) {
            for (Store.User x : st.users.values())
                if (x != u && r.s("id").equals(type.equals("insta") ? x.instaId : x.twitterId))
                    throw new LocalServer.ApiError("This " + (type.equals("insta") ? "Instagram" : "Twitter") + " account is linked to another user. Please verify with another account.", map("type", type));
            if (type.equals("insta")) u.instaId = r.s("id"); else u.twitterId = r.s("id");
        }
        u.keySecret = Store.hex(Store.random(16));
        u.masterPinSha1 = pin;
        u.masterPassword = Store.sha1(u.keySecret + pin);
        srv.node.createAccount(name, u.masterPassword);
        u.userName = name;
        if (u.display.isEmpty()) u.display = name;
        Map<String, String> keys = srv.node.keys(name, u.masterPassword);
        Map<String, Object> priv = new LinkedHashMap<>(), pub = new LinkedHashMap<>();
        for (String role : new String[]{"active", "memo", "owner", "posting"}) {
            priv.put(role, key(keys, role));
            pub.put(role, key(keys, role + "_public"));
        }
        return ok(map("info_to_show", "Your username @" + name + " is ready.", "password", u.keySecret, "user_name", name,
                "wallet_private_key", priv.get("active"), "qrcode_image", v.qr(u), "private_keys", priv, "public_keys", pub));
    }

    static String key(Map<String, String> keys, String role) {
        if (keys == null) return "";
        for (Map.Entry<String, String> e : keys.entrySet()) if (e.getKey().equalsIgnoreCase(role)) return e.getValue();
        return "";
    }

    private Map<String, Object> keyPassword(LocalServer.Req r) {
        Store.User u = me(r);
        need(r.s("user_password").length() >= 6, "The wallet password needs at least 6 characters.");
        u.keyPassword = Store.sha1(r.s("user_password"));
        return ok(map("info_to_show", "Your wallet password is set."));
    }

    private Map<String, Object> recoveryMasterPassword(LocalServer.Req r) {
        Store.User u = me(r);
        need(!u.keySecret.isEmpty(), "You have no master password yet. Please choose a username first.");
        return ok(map("password", u.keySecret, "info_to_show", r.s("type").equals("import") ? "Enter your PIN to import your keys." : "Enter your PIN to unlock your keys."));
    }

    private Map<String, Object> resetMail(LocalServer.Req r) {
        Store.User u = me(r);
        // the PIN chosen in verification's username step is the key password too
        need(u.keyPassword != null || !u.masterPinSha1.isEmpty(), "You have not set a wallet password yet.");
        u.keyPassword = null;
        // This reset notice is also only printed by the local server, not mailed.
        srv.printCode("[mail to " + u.email + "] your wallet password was cleared; set a new one in the app.");
        return ok(map("info_to_show", "We sent the reset instructions to " + u.email + "."));
    }

    private Map<String, Object> importOwnerKey(LocalServer.Req r) {
        Store.User u = me(r);
        String name = r.s("username"), pw = r.s("password");
        need(!name.isEmpty() && !pw.isEmpty(), "Please enter the username and password.");
        need(srv.node.account(name) != null, "No account @" + name + " exists.");
        Map<String, String> keys = srv.node.keys(name, pw);
        Object memo = srv.node.account(name).get("memo_key");
        need(memo != null && memo.toString().equals(key(keys, "memo_public")), "The password does not belong to @" + name + ".");
        Store.User other = st.userByName(name);
        need(other == null || other == u, "This account is linked to another user.");
        u.userName = name;
        return ok(map("info_to_show", "Your keys for @" + name + " were imported.", "private_keys",
                map("active", key(keys, "active"), "memo", key(keys, "memo"), "owner", key(keys, "owner"), "posting", key(keys, "posting"))));
    }

    private Map<String, Object> updateProfile(LocalServer.Req r) {
        Store.User u = me(r);
        if (r.params.containsKey("witness_url") || r.params.containsKey("witness_enabled")) {
            u.witnessUrl = r.s("witness_url");
            u.witnessEnabled = r.b("witness_enabled");
            return ok(map("info_to_show", "Your witness settings are saved.", "witness_url", u.witnessUrl, "witness_enabled", u.witnessEnabled));
        }
        if (r.params.containsKey("first_name") || r.params.containsKey("display_name")) {
            need(!r.s("first_name").isEmpty() || !u.first.isEmpty(), "Please enter your first name.");
            fillProfile(u, r);
            if (r.params.containsKey("last_name")) u.last = r.s("last_name");
            if (r.params.containsKey("bio")) u.bio = r.s("bio");
        }
        LocalServer.Upload cover = r.file("cover", "user_image_cover", "cover_image");
        for (LocalServer.Upload f : r.files) if (f != cover) u.image = f.url;
        if (cover != null) u.cover = cover.url;
        need(!r.params.isEmpty() || !r.files.isEmpty(), "Nothing to update.");
        Map<String, Object> user = v.user(u, u);
        return ok(map("info_to_show", "Your profile is saved.", "user", user, "image", u.image, "user_image", u.image,
                "user_image_cover", u.cover, "display_name", v.name(u)));
    }
}
