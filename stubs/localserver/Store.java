// Stand-in for the app's REST back end (its database): everything the local server knows, kept in memory
// for the life of the server process.
package localserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    static final class Device {
        String id, fcmId = "", deviceType = "0", sign, salt, safetyNet = "";
        int versionCode;
    }

    static final class User {
        int id;
        String email = "", pwSha1 = "", first = "", last = "", display = "", userName = "", bio = "";
        String phone = "", mobileCode = "", countryCode = "", postalCode = "", state = "", city = "", lat = "", lon = "", timezone = "";
        String image = "", cover = "", fbId, gId, twitterId, instaId, instaName, steemUser, token;
        String emailCode, phoneCode, keySecret = "", masterPinSha1 = "", masterPassword, keyPassword, witnessUrl = "";
        boolean emailOk, phoneOk, witnessEnabled, admin;
        int profileVerified;
        long created = System.currentTimeMillis();
        final Set<Integer> following = new LinkedHashSet<>(), muted = new HashSet<>(), blocked = new HashSet<>();
        final Set<Integer> witnessVotes = new LinkedHashSet<>(), tagFollows = new LinkedHashSet<>();
        final Set<Integer> saved = new LinkedHashSet<>(), hidden = new HashSet<>();
        final Map<String, Boolean> notify = new LinkedHashMap<>();
        double balanceDelta, rewardDelta;
        String lastSync = "";

        boolean verified() { return emailOk && phoneOk; }
    }

    /** A buzz; a rebuzz is a buzz whose parent is the content it rebuzzes. */
    static final class Buzz {
        int id, userId, parentId, boostId;
        String kind = "buzz", parentType = "", text = "", title = "", giphy = "", permlink = "";
        boolean clip, story, boosted, synced;
        long date = System.currentTimeMillis(), pollEnd;
        final List<String[]> images = new ArrayList<>();   // {url, type}
        String video, audio, audioDuration = "";
        final List<String> choices = new ArrayList<>();
        final Map<Integer, Integer> pollVotes = new LinkedHashMap<>();
        final Set<Integer> upVotes = new LinkedHashSet<>(), viewers = new LinkedHashSet<>();
        final Map<Integer, Integer> flags = new LinkedHashMap<>();
        final Map<String, Integer> stats = new HashMap<>();
    }

    static final class Comment {
        int id, buzzId, commentId, userId;   // commentId != 0: this is a reply to that comment
        String text = "", image = "", giphy = "", permlink = "";
        long date = System.currentTimeMillis(), edited;
        boolean synced;
        final Set<Integer> upVotes = new LinkedHashSet<>();
        final Map<Integer, Integer> flags = new LinkedHashMap<>();
    }

    static final class Tag {
        int id; String name, type; long created = System.currentTimeMillis();
        final Set<Integer> followers = new LinkedHashSet<>();
    }

    static final class Note {
        int id, toUser, fromUser, buzzId, commentId, replyId; String action, text; long date = System.currentTimeMillis();
    }

    static final class Transfer {
        int id; String from, to, memo, via; double amount; long date = System.currentTimeMillis();
    }

    static final class Boost {
        int id, userId, buzzId, outboostId; double amount; boolean paid, reboost; long start, end, offered = System.currentTimeMillis();
    }

    static final class Group {
        String fcmId, name = "", image = ""; int owner; final Set<String> members = new LinkedHashSet<>(); long date = System.currentTimeMillis();
    }

    static final class Message {
        int fromUser, toUser; String chatId, text; long date = System.currentTimeMillis();
    }

    static final String[][] FLAGS = {{"1", "Spam"}, {"2", "Nudity or sexual content"}, {"3", "Hate speech or abuse"}, {"4", "Violence"}, {"5", "Copyright violation"}};
    static final String[] NOTIFY_KEYS = {"buzz_received", "vote_on_content", "replies_comments_to_content", "unclaimed_rewards_balance",
            "buzz_blast_code", "friend_request", "referral_link_used", "tagged_content", "messages", "messages_from_nonfollowers", "tagged_from_nonfollowers"};
    static final long BOOST_MILLIS = 24L * 3600 * 1000;
    /** How long an offered boost rate holds (the app counts it down from the offer: a day). */
    static final long OFFER_MILLIS = 24L * 3600 * 1000;
    static final long EDIT_MINUTES = 15;
    static final double BUZZ_USD = 0.25, VOTE_VALUE = 0.01, MIN_TRANSFER = 1, MIN_BOOST = 1;

    final Map<String, Device> devices = new HashMap<>();
    final Map<String, Device> bySign = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<Integer, Buzz> buzzes = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();   // comments and replies share one id space
    final Map<String, Tag> tags = new LinkedHashMap<>();
    final List<Note> notes = new ArrayList<>();
    final List<Transfer> transfers = new ArrayList<>();
    final Map<Integer, Boost> boosts = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<String> syncLog = new ArrayList<>();
    final Map<String, String[]> lastCodes = new HashMap<>();        // email or phone -> {email code, phone code}
    final String secret = hex(random(16));
    Map<String, Object> popup;          // the operator's start-up notice, null when none
    String socialProof = "";            // "insta" or "twitter" when a new username needs that proof, "" when none
    private int nextUser = 1, nextBuzz = 1, nextComment = 1, nextTag = 1, nextNote = 1, nextTransfer = 1, nextBoost = 1;

    User newUser() {
        User u = new User(); u.id = nextUser++;
        for (String k : NOTIFY_KEYS) u.notify.put(k, true);
        users.put(u.id, u); return u;
    }
    Buzz newBuzz(int userId) { Buzz b = new Buzz(); b.id = nextBuzz++; b.userId = userId; b.permlink = "buzz-" + b.id; buzzes.put(b.id, b); return b; }
    Comment newComment(int userId) { Comment c = new Comment(); c.id = nextComment++; c.userId = userId; c.permlink = "re-" + c.id; comments.put(c.id, c); return c; }
    Transfer newTransfer(String from, String to, double amount, String memo, String via) {
        Transfer t = new Transfer(); t.id = nextTransfer++; t.from = from; t.to = to; t.amount = amount; t.memo = memo; t.via = via; transfers.add(t); return t;
    }
    Boost newBoost(int userId) { Boost b = new Boost(); b.id = nextBoost++; b.userId = userId; boosts.put(b.id, b); return b; }

    void notify(int to, int from, String action, String text, int buzzId, int commentId, int replyId) {
        if (to == from || to == 0) return;
        Note n = new Note(); n.id = nextNote++; n.toUser = to; n.fromUser = from; n.action = action; n.text = text;
        n.buzzId = buzzId; n.commentId = commentId; n.replyId = replyId; notes.add(n);
    }

    User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }
    User userByName(String name) {
        for (User u : users.values()) if (!u.userName.isEmpty() && u.userName.equalsIgnoreCase(name)) return u;
        return null;
    }
    User user(int id) { return users.get(id); }

    /** Finds or makes the tags named in a text (#tag and $cashtag, also URL-encoded as %23 / %24). */
    List<Tag> tagsIn(String rawText) {
        String text = LocalServer.decode(rawText);
        List<Tag> out = new ArrayList<>();
        Matcher m = Pattern.compile("([#$])([A-Za-z0-9_]+)").matcher(text);
        while (m.find()) {
            Tag t = tag(m.group(2), m.group(1).equals("#") ? "hashtag" : "cashtag", true);
            if (!out.contains(t)) out.add(t);
        }
        return out;
    }
    Tag tag(String name, String type, boolean create) {
        String key = type + ":" + name.toLowerCase(Locale.ROOT);
        Tag t = tags.get(key);
        if (t == null && create) { t = new Tag(); t.id = nextTag++; t.name = name.toLowerCase(Locale.ROOT); t.type = type; tags.put(key, t); }
        return t;
    }
    Tag tagById(int id) {
        for (Tag t : tags.values()) if (t.id == id) return t;
        return null;
    }

    List<Comment> commentsOf(int buzzId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.buzzId == buzzId && c.commentId == 0) out.add(c);
        return out;
    }
    List<Comment> repliesOf(int commentId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.commentId == commentId) out.add(c);
        return out;
    }
    int rebuzzCount(String type, int id) {
        int n = 0;
        for (Buzz b : buzzes.values()) if (b.parentId == id && b.parentType.equals(type)) n++;
        return n;
    }
    Buzz rebuzzOf(int userId, String type, int id) {
        for (Buzz b : buzzes.values()) if (b.userId == userId && b.parentId == id && b.parentType.equals(type)) return b;
        return null;
    }
    /** Media kept by the server for one user's uploads (images, videos). */
    int countBuzzes(int userId, String kind) {
        int n = 0;
        for (Buzz b : buzzes.values()) if (b.userId == userId && b.kind.equals(kind)) n++;
        return n;
    }
    int countFollowers(int userId) {
        int n = 0;
        for (User u : users.values()) if (u.following.contains(userId)) n++;
        return n;
    }
    int votesReceived(int userId) {
        int n = 0;
        for (Buzz b : buzzes.values()) if (b.userId == userId) n += b.upVotes.size();
        for (Comment c : comments.values()) if (c.userId == userId) n += c.upVotes.size();
        return n;
    }

    static byte[] random(int n) { byte[] b = new byte[n]; new SecureRandom().nextBytes(b); return b; }
    static String hex(byte[] b) { StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }
    static String digest(String alg, String s) {
        try { return hex(MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }
    static String sha1(String s) { return digest("SHA-1", s); }
    static String code() { return String.format("%06d", new SecureRandom().nextInt(1000000)); }
}
