// Part of the stand-in for the app's REST API: turns stored records into the JSON shapes the app's Gson models
// read (model/*: User, PaginatedData, Buzz, Comment, Reply, Poll, ...), seen by one viewer.
package localserver;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static localserver.LocalServer.map;

final class Views {

    private final LocalServer srv;
    private final Store st;

    Views(LocalServer srv) { this.srv = srv; this.st = srv.store; }

    static String ago(long t) {
        long s = Math.max(0, (System.currentTimeMillis() - t) / 1000);
        if (s < 60) return "just now";
        if (s < 3600) return (s / 60) + "m";
        if (s < 86400) return (s / 3600) + "h";
        if (s < 86400L * 30) return (s / 86400) + "d";
        return new java.text.SimpleDateFormat("MMM d, yyyy", Locale.US).format(new Date(t));
    }

    /** The user's QR code (their username, the address others send to), a PNG served under /media/; "" before a username. */
    String qr(Store.User u) {
        if (u.userName.isEmpty()) return "";
        String name = "qr-" + u.userName + ".png";
        java.io.File f = new java.io.File(srv.mediaDir, name);
        if (!f.isFile()) {
            try {
                com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                        .encode(u.userName, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                javax.imageio.ImageIO.write(img, "png", f);
            } catch (Exception e) {
                return "";
            }
        }
        return srv.getBaseUrl() + "media/" + name;
    }

    static int id(Store.User u) { return u == null ? 0 : u.id; }

    static String money(double v) { return String.format(Locale.US, "%.3f", v); }

    String reward(Set<Integer> votes) { return "$" + money(votes.size() * Store.VOTE_VALUE); }

    static int bar(Set<Integer> votes) { return Math.min(100, votes.size() * 10); }

    /** Balance of a user: the node's account balance plus what was moved through the REST API. */
    double balance(Store.User u) { return number(nodeValue(u, "balance")) + u.balanceDelta; }

    double rewardBalance(Store.User u) { return number(nodeValue(u, "reward_balance")) + u.rewardDelta; }

    Object nodeValue(Store.User u, String key) {
        if (u == null || u.userName.isEmpty()) return null;
        Map<String, Object> acc = srv.node.account(u.userName);
        return acc == null ? null : acc.get(key);
    }

    static double number(Object o) {
        if (o == null) return 0;
        if (o instanceof Number) return ((Number) o).doubleValue();
        String s = o.toString().trim().split(" ")[0];
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    String name(Store.User u) { return u == null ? "" : u.display.isEmpty() ? (u.first + " " + u.last).trim() : u.display; }

    /** Mentions (@name of a stored user) in a text, as Link rows. */
    List<Object> links(String raw) {
        List<Object> out = new ArrayList<>();
        Matcher m = Pattern.compile("@([A-Za-z0-9._-]+)").matcher(LocalServer.decode(raw));
        Set<Integer> seen = new HashSet<>();
        while (m.find()) {
            Store.User u = st.userByName(m.group(1));
            if (u != null && seen.add(u.id)) out.add(map("type", "mention", "user_id", u.id, "user_name", "@" + u.userName));
        }
        return out;
    }

    void putAuthor(Map<String, Object> m, Store.User a, Store.User me) {
        m.put("user_id", id(a));
        m.put("user_name", a == null ? "" : a.userName);
        m.put("display_name", name(a));
        m.put("user_image", a == null || a.image.isEmpty() ? null : a.image);   // no photo: null, as the app checks (Picasso refuses "")
        m.put("profile_verified", a == null ? 0 : a.profileVerified);
        m.put("is_verified", a != null && a.verified() ? 1 : 0);
        m.put("profileFollowed", me != null && a != null && me.following.contains(a.id) ? 1 : 0);
        m.put("profileMuted", me != null && a != null && me.muted.contains(a.id) ? 1 : 0);
        m.put("profileBlocked", me != null && a != null && me.blocked.contains(a.id) ? 1 : 0);
    }

    Map<String, Object> user(Store.User u, Store.User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        putAuthor(m, u, me);
        boolean self = me != null && me.id == u.id;
        m.put("first_name", u.first);
        m.put("last_name", u.last);
        m.put("email", self ? u.email : "");
        m.put("phone", self ? u.phone : "");
        m.put("mobile_code", self ? u.mobileCode : "");
        m.put("city", u.city);
        m.put("state", u.state);
        m.put("country", u.countryCode);
        m.put("lat", self ? u.lat : "");
        m.put("lon", self ? u.lon : "");
        m.put("bio", u.bio);
        m.put("user_image_cover", u.cover);
        m.put("qrcode_image", qr(u));
        m.put("balance", money(balance(u)) + " BUZZ");   // the app reads "<amount> <unit>"
        m.put("reward_buzz_balance", money(rewardBalance(u)));
        m.put("voting_power", 100.0);
        m.put("total_buzz", st.countBuzzes(u.id, "buzz"));
        m.put("total_rebuzz", st.countBuzzes(u.id, "rebuzz"));
        int likes = 0;
        for (Store.Buzz b : st.buzzes.values()) if (b.upVotes.contains(u.id)) likes++;
        m.put("total_likes", likes);
        m.put("total_reviews", st.votesReceived(u.id));
        m.put("user_total_comments", (int) st.comments.values().stream().filter(c -> c.userId == u.id).count());
        m.put("total_followers", st.countFollowers(u.id));
        m.put("total_following", u.following.size());
        m.put("total_reach", st.countFollowers(u.id) + st.votesReceived(u.id));
        m.put("following", me != null && me.following.contains(u.id));
        m.put("follower", me != null && u.following.contains(me.id));
        m.put("is_witness_voted", me != null && me.witnessVotes.contains(u.id));
        m.put("is_enable_witness_node", u.witnessEnabled);
        m.put("self_vote_onbuzz", false);
        m.put("isAdmin", u.admin);
        m.put("links", new ArrayList<>());
        return m;
    }

    /** A person as a list row (PaginatedData). */
    Map<String, Object> person(Store.User u, Store.User me) {
        Map<String, Object> m = user(u, me);
        m.put("type", "user");
        m.put("isUserFollow", me != null && me.following.contains(u.id));
        m.put("total_images", (int) st.buzzes.values().stream().filter(b -> b.userId == u.id && !b.images.isEmpty()).count());
        m.put("total_votes", st.votesReceived(u.id));
        return m;
    }

    Map<String, Object> poll(Store.Buzz b, Store.User me) {
        if (b.choices.isEmpty()) return null;
        int total = b.pollVotes.size();
        int[] counts = new int[b.choices.size()];
        for (int c : b.pollVotes.values()) if (c >= 1 && c <= counts.length) counts[c - 1]++;
        int best = Arrays.stream(counts).max().orElse(0);
        boolean open = System.currentTimeMillis() < b.pollEnd;
        List<Object> arr = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            int per = total == 0 ? 0 : Math.round(counts[i] * 100f / total);
            arr.add(map("choice_title", b.choices.get(i), "per", per + "%", "progress_bar", String.valueOf(per),
                    "winner", !open && total > 0 && counts[i] == best));
        }
        long left = Math.max(0, b.pollEnd - System.currentTimeMillis()) / 60000;
        Integer mine = me == null ? null : b.pollVotes.get(me.id);
        return map("is_continue", open, "is_my_poll", me != null && me.id == b.userId, "my_choice", mine == null ? 0 : mine,
                "votes", total, "choice_array", arr,
                "remaining_time", open ? (left >= 60 ? (left / 60) + "h " + (left % 60) + "m left" : left + "m left") : "Final results");
    }

    String viewType(Store.Buzz b) {
        if (b.video != null) return "video";
        if (b.audio != null) return "audio";
        if (!b.images.isEmpty()) return "image";
        if (!b.choices.isEmpty()) return "poll";
        if (!b.giphy.isEmpty()) return "gif";
        return "text";
    }

    List<Object> images(Store.Buzz b) {
        Store.User a = st.user(b.userId);
        List<Object> out = new ArrayList<>();
        int n = 0;
        for (String[] img : b.images)
            out.add(map("image_id", b.id * 100 + n++, "user_id", b.userId, "date", ago(b.date), "image_l", img[0], "user_name", a == null ? "" : a.userName,
                    "user_image", a == null ? "" : a.image, "media_type", img[1], "image_width", Float.parseFloat(img[2]), "image_height", Float.parseFloat(img[3])));
        return out;
    }

    /** A buzz as a feed row: the keys of PaginatedData / Buzz / RebuzzParent. */
    Map<String, Object> buzz(Store.Buzz b, Store.User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        Store.User a = st.user(b.userId);
        m.put("type", b.kind);
        m.put("buzz_id", b.id);
        putAuthor(m, a, me);
        m.put("title", b.title);
        m.put("buzz_text", b.kind.equals("rebuzz") ? "" : b.text);
        m.put("comment", b.kind.equals("rebuzz") ? b.text : "");
        m.put("giphy_url", b.giphy);
        m.put("date", ago(b.date));
        m.put("view_type", viewType(b));
        m.put("buzz_images", images(b));
        m.put("buzz_video", b.video == null ? null : map("video_id", b.id, "link", b.video, "date", ago(b.date), "thumbnail", "",
                "media_type", "video", "user_has_viewed", me != null && b.viewers.contains(me.id), "total_views", b.viewers.size(),
                "video_width", 0f, "video_height", 0f));
        m.put("buzz_audio", b.audio == null ? null : map("audio_id", b.id, "link", b.audio, "date", ago(b.date), "media_type", "audio"));
        m.put("image", b.images.isEmpty() ? "" : b.images.get(0)[0]);
        m.put("poll", poll(b, me));
        m.put("links", links(b.text));
        m.put("web_meta", null);
        m.put("up_votes", b.upVotes.size());
        m.put("user_has_upvoted", me != null && b.upVotes.contains(me.id) ? 1 : 0);
        m.put("total_comments", st.commentsOf(b.id).size());
        m.put("total_comment_pages", pages(st.commentsOf(b.id).size(), 10));
        m.put("total_rebuzzes", st.rebuzzCount("buzz", b.id));
        m.put("user_has_rebuzzed", me != null && st.rebuzzOf(me.id, "buzz", b.id) != null ? 1 : 0);
        m.put("user_has_saved", me != null && me.saved.contains(b.id) ? 1 : 0);
        m.put("reward_price", reward(b.upVotes));
        m.put("reward_bar", bar(b.upVotes));
        m.put("isBoost", boosted(b));
        m.put("share_description", LocalServer.decode(b.text));
        m.put("parent_type", b.parentType);
        m.put("parent_buzz_id", b.parentId);
        if (b.kind.equals("rebuzz")) {
            m.put("rebuzz", parentOf(b, me));
            m.put("rebuzz_id", b.id);
        }
        return m;
    }

    boolean boosted(Store.Buzz b) {
        Store.Boost boost = st.boosts.get(b.boostId);
        return boost != null && boost.paid && System.currentTimeMillis() < boost.end;
    }

    /** The content a rebuzz points at, in the Rebuzz shape (rebuzz_id = the parent's id). */
    Map<String, Object> parentOf(Store.Buzz r, Store.User me) {
        if (r.parentType.equals("buzz")) {
            Store.Buzz p = st.buzzes.get(r.parentId);
            if (p == null) return null;
            Map<String, Object> m = buzz(p, me);
            m.put("rebuzz_id", p.id);
            m.put("comment", p.text);
            m.put("date_unixtime", (int) (p.date / 1000));
            return m;
        }
        Store.Comment c = st.comments.get(r.parentId);
        if (c == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        putAuthor(m, st.user(c.userId), me);
        Store.Buzz root = st.buzzes.get(c.buzzId);
        m.put("rebuzz_id", root == null ? 0 : root.id);
        m.put("comment", root == null ? "" : root.text);
        m.put("user_has_saved", me != null && root != null && me.saved.contains(root.id) ? 1 : 0);
        m.put("date", ago(c.date));
        m.put("buzz_comment", buzzComment(c, me));
        return m;
    }

    Map<String, Object> buzzComment(Store.Comment c, Store.User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        putAuthor(m, st.user(c.userId), me);
        m.put("comment_id", c.id);
        m.put("buzz_id", c.buzzId);
        m.put("date", ago(c.date));
        m.put("comment", c.text);
        m.put("title", "");
        m.put("image", c.image);
        m.put("giphy_url", c.giphy);
        m.put("reward_price", reward(c.upVotes));
        m.put("reward_bar", bar(c.upVotes));
        m.put("up_votes", c.upVotes.size());
        m.put("user_has_upvoted", me != null && c.upVotes.contains(me.id) ? 1 : 0);
        m.put("total_rebuzzes", st.rebuzzCount(c.commentId == 0 ? "comment" : "reply", c.id));
        m.put("user_has_rebuzzed", me != null && st.rebuzzOf(me.id, c.commentId == 0 ? "comment" : "reply", c.id) != null ? 1 : 0);
        m.put("links", links(c.text));
        return m;
    }

    Map<String, Object> comment(Store.Comment c, Store.User me, boolean withReplies) {
        Map<String, Object> m = buzzComment(c, me);
        m.put("date_unixtime", c.date / 1000);
        List<Store.Comment> rs = st.repliesOf(c.id);
        m.put("total_replies", rs.size());
        if (withReplies) {
            List<Object> list = new ArrayList<>();
            for (Store.Comment r : rs) list.add(reply(r, me));
            m.put("replies", list);
        }
        return m;
    }

    Map<String, Object> reply(Store.Comment r, Store.User me) {
        Map<String, Object> m = buzzComment(r, me);
        m.remove("comment");
        m.put("reply_id", r.id);
        m.put("comment_id", r.commentId);
        m.put("reply", r.text);
        m.put("date_unixtime", r.date / 1000);
        return m;
    }

    /** An ActivityRebuzzModule row for a buzz, rebuzz or comment. */
    Map<String, Object> activity(String type, long date, Store.User actor, Store.Buzz b, Store.Comment c, Store.User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("activity", type);
        m.put("date", ago(date));
        m.put("user", actor == null ? null : user(actor, me));
        if (b != null) {
            Map<String, Object> bz = buzz(b, me);
            bz.put("detail_type", type);
            m.put("buzz", bz);
            m.put("links", bz.get("links"));
            m.put("parent_type", b.parentType);
        }
        if (c != null) {
            m.put("comment", comment(c, me, false));
            m.put("buzz_comment", buzzComment(c, me));
            m.put("parent_type", c.commentId == 0 ? "buzz" : "comment");
        }
        return m;
    }

    static int pages(int n, int per) { return (n + per - 1) / per; }

    static <T> List<T> page(List<T> all, int page, int per) {
        int from = Math.min(all.size(), (page - 1) * per);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    /** data.paginated_data + paging keys for one page of a list. */
    static Map<String, Object> paged(List<?> all, int page, int per) {
        return map("paginated_data", page(all, page, per), "current_page", page, "total_pages", pages(all.size(), per), "total_count", all.size());
    }
}
