// Part of the stand-in for the app's REST API: wallet balance and history, transfers, reward sweep, boosts,
// witness votes, chat support (images, groups, messages) and the blockchain sync reports.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.*;

import static localserver.LocalServer.map;
import static localserver.LocalServer.ok;

final class WalletApi extends Api {

    private static final String BOOST_ACCOUNT = "buzzadmin";

    WalletApi(LocalServer srv) {
        super(srv);
        srv.node.createAccount(BOOST_ACCOUNT, st.secret); // boosts are paid to this account on the chain
    }

    @Override
    Map<String, Object> handle(LocalServer.Req r) {
        switch (r.path) {
            case "balance": return balance(r);
            case "wallet": return history(r);
            case "transfer": return transfer(r);
            case "transfer-client": return transferClient(r);
            case "sweep": return sweep(r);
            case "buzz-boost": return boost(r);
            case "buzz-boost-transfer": return boostTransfer(r);
            case "buzz-reboost": return reboost(r);
            case "re-calculate": return recalculate(r);
            case "witness-votes": return witnesses(r);
            case "update-witness-vote": return witnessVote(r);
            case "chat-image": return chatImage(r);
            case "add-group": return addGroups(r);
            case "group": return group(r);
            case "send-message": return sendMessage(r);
            case "sync-statuses": return syncStatuses(r);
            case "sync-up": case "sync-presignedhash": return syncUp(r);
            case "sync-log": return syncLog(r);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ wallet

    private Map<String, Object> balance(LocalServer.Req r) {
        Store.User me = me(r);
        double bal = v.balance(me), reward = v.rewardBalance(me);
        return ok(map("balance", Views.money(bal), "display_balance", Views.money(bal) + " BUZZ",
                "usd_balance", "$" + String.format(Locale.US, "%.2f", bal * Store.BUZZ_USD), "reward_balance", Views.money(reward) + " REWARD",
                "reward_buzz_balance", Views.money(reward), "buzz_usd_price", (float) Store.BUZZ_USD));
    }

    /** Transfers from the node's history plus those made through this API, newest first: {from, to, amount, memo, time}. */
    private List<Object[]> transfers(Store.User me) {
        List<Object[]> out = new ArrayList<>();
        if (!me.userName.isEmpty()) {
            List<Map<String, Object>> hist = srv.node.history(me.userName);
            for (Map<String, Object> e : hist == null ? Collections.<Map<String, Object>>emptyList() : hist) {
                Object op = e.get("op");
                if (!"transfer".equals(e.get("type")) || !(op instanceof Map)) continue;
                Map<?, ?> o = (Map<?, ?>) op;
                out.add(new Object[]{String.valueOf(o.get("from")), String.valueOf(o.get("to")), Views.number(o.get("amount")),
                        o.get("memo") == null ? "" : String.valueOf(o.get("memo")), AuthApi.parseDate(String.valueOf(e.get("timestamp")).replace('T', ' '))});
            }
        }
        for (Store.Transfer t : st.transfers)
            if (!t.via.equals("chain") && (t.from.equals(me.userName) || t.to.equals(me.userName)))
                out.add(new Object[]{t.from, t.to, t.amount, t.memo, t.date});
        out.sort((a, b) -> Long.compare((Long) b[4], (Long) a[4]));
        return out;
    }

    private Map<String, Object> history(LocalServer.Req r) {
        Store.User me = me(r);
        boolean sent = r.s("type").equals("sent");
        need(sent || r.s("type").equals("received"), "Unknown history type.");
        List<Object> rows = new ArrayList<>();
        for (Object[] t : transfers(me)) {
            if (sent != t[0].equals(me.userName) || (!sent && !t[1].equals(me.userName))) continue;
            String other = (String) (sent ? t[1] : t[0]);
            Store.User ou = st.userByName(other);
            Map<String, Object> m = new LinkedHashMap<>();
            v.putAuthor(m, ou, me);
            m.put("user_name", other);
            if (ou == null) m.put("display_name", other);
            m.put("type", sent ? "sent" : "received");
            m.put("buzz_value", (Double) t[2]);
            m.put("dollar_value", (Double) t[2] * Store.BUZZ_USD);
            m.put("transaction_description", t[3]);
            m.put("transaction_time", String.valueOf((Long) t[4] / 1000)); // unix seconds: the app parses them
            rows.add(m);
        }
        return ok(Views.paged(rows, r.page(), 10));
    }

    /** Checks an active private key against the one derived from the user's master password. */
    private void checkActiveKey(Store.User me, String wif) {
        need(!wif.isEmpty(), "Please enter your active key.");
        need(me.masterPassword != null && !me.userName.isEmpty(), "Your keys are not known to this server. Please import them first.");
        need(wif.equals(AuthApi.key(srv.node.keys(me.userName, me.masterPassword), "active")), "The active key is wrong.");
    }

    private Map<String, Object> transfer(LocalServer.Req r) {
        Store.User me = me(r);
        String to = r.s("username").replace("@", "").toLowerCase(Locale.ROOT);
        double amount = r.d("value");
        need(!to.isEmpty(), "Please enter who gets the BUZZ.");
        need(amount >= Store.MIN_TRANSFER, "The smallest transfer is " + (int) Store.MIN_TRANSFER + " BUZZ.");
        need(!to.equals(me.userName), "You can't send BUZZ to yourself.");
        Store.User dest = st.userByName(to);
        need(dest != null, "No user @" + to + " exists.");
        checkActiveKey(me, r.s("key[active]"));
        need(v.balance(me) >= amount, "Your balance is too low.");
        try {
            srv.node.transfer(me.userName, r.s("key[active]"), to, amount, LocalServer.decode(r.s("description")));
        } catch (IllegalArgumentException e) {
            throw new LocalServer.ApiError(e.getMessage());
        }
        st.notify(dest.id, me.id, "wallet", v.name(me) + " sent you " + Views.money(amount) + " BUZZ", 0, 0, 0);
        return ok(map("info_to_show", "You sent " + Views.money(amount) + " BUZZ to @" + to + ".", "balance", Views.money(v.balance(me))));
    }

    /** Records a transfer the app made on the chain itself, after finding it in the node's history. */
    private Map<String, Object> transferClient(LocalServer.Req r) {
        Store.User me = me(r);
        String to = r.s("username").replace("@", "");
        double amount = r.d("value");
        need(!to.isEmpty() && amount > 0, "The transfer is incomplete.");
        boolean found = false;
        for (Object[] t : transfers(me))
            if (t[0].equals(me.userName) && t[1].equals(to) && Math.abs((Double) t[2] - amount) < 0.0005) found = true;
        need(found, "This transfer was not found on the chain.");
        Store.Transfer t = st.newTransfer(me.userName, to, amount, r.s("description"), "chain");
        if (to.equals(BOOST_ACCOUNT)) {
            for (Store.Boost b : st.boosts.values())
                if (b.userId == me.id && !b.paid && b.amount > 0 && Math.abs(b.amount - amount) < 0.0005) {
                    b.paid = true;
                    b.start = t.date;
                    b.end = t.date + Store.BOOST_MILLIS;
                    Store.Buzz buzz = st.buzzes.get(b.buzzId);
                    if (buzz != null) buzz.boostId = b.id;
                    return ok(map("info_to_show", "Your boost is paid.", "boost_id", b.id));
                }
        }
        Store.User dest = st.userByName(to);
        if (dest != null) st.notify(dest.id, me.id, "wallet", v.name(me) + " sent you " + Views.money(amount) + " BUZZ", 0, 0, 0);
        return ok(map("info_to_show", "Transfer recorded."));
    }

    private Map<String, Object> sweep(LocalServer.Req r) {
        Store.User me = me(r);
        checkActiveKey(me, r.s("active_key"));
        double reward = v.rewardBalance(me);
        need(reward > 0, "You have no rewards to move.");
        me.rewardDelta -= reward;
        me.balanceDelta += reward;
        st.newTransfer("rewards", me.userName, reward, "Rewards moved to balance", "sweep");
        return ok(map("info_to_show", Views.money(reward) + " BUZZ moved to your balance.", "balance", Views.money(v.balance(me))));
    }

    // ------------------------------------------------------------------ boosts

    /** The running boost with the highest amount, or null. */
    private Store.Boost trending() {
        Store.Boost top = null;
        long now = System.currentTimeMillis();
        for (Store.Boost b : st.boosts.values())
            if (b.paid && b.buzzId != 0 && now < b.end && (top == null || b.amount > top.amount)) top = b;
        return top;
    }

    private Map<String, Object> boostInfo(Store.Boost b, String info) {
        Store.Boost top = trending();
        double min = Math.max(Store.MIN_BOOST, top == null ? 0 : top.amount + 1);
        if (!b.paid) b.amount = min;
        return ok(map("info_to_show", info, "boost_id", b.id, "outboost_id", b.outboostId, "is_reboost", b.reboost,
                "trending_boost_amount", Views.money(b.amount), "trending_buzz_id", top == null ? 0 : top.buzzId,
                "boost_amount", Views.money(b.amount), "boost_title", "Boost your buzz",
                "boost_content", "Your buzz goes to the top of the feed for " + Store.BOOST_MILLIS / 3600000 + " hours for " + Views.money(b.amount) + " BUZZ.",
                "boost_note", "Pay to @" + BOOST_ACCOUNT + ". If someone boosts higher before you pay, the amount is recalculated.",
                "boost_expire_time", Store.BOOST_MILLIS / 3600000 + " hours", "boost_time", b.offered / 1000,
                "boost_expired_time", (int) (Store.OFFER_MILLIS / 60000),
                "is_recalculate", false));
    }

    private Map<String, Object> boost(LocalServer.Req r) {
        Store.User me = me(r);
        need(!me.userName.isEmpty(), "Please choose a username first.");
        Store.Boost b = st.newBoost(me.id);
        if (r.s("type").equals("reboost")) {
            Store.Boost old = st.boosts.get(r.i("boost_id"));
            Store.Buzz buzz = st.buzzes.get(r.i("buzz_id"));
            need(old != null && old.userId == me.id && buzz != null && old.buzzId == buzz.id, "This boost can't be renewed.");
            need(System.currentTimeMillis() >= old.end, "This boost is still running.");
            b.reboost = true;
            b.outboostId = old.id;
        }
        return boostInfo(b, "");
    }

    private Map<String, Object> boostTransfer(LocalServer.Req r) {
        Store.User me = me(r);
        Store.Boost b = st.boosts.get(r.i("boost_id"));
        need(b != null && b.userId == me.id && !b.paid, "This boost can't be paid.");
        need(v.balance(me) >= b.amount, "Your balance is too low for this boost.");
        return boostInfo(b, "Send " + Views.money(b.amount) + " BUZZ to @" + BOOST_ACCOUNT + ".");
    }

    private Map<String, Object> reboost(LocalServer.Req r) {
        Store.User me = me(r);
        Store.Boost b = st.boosts.get(r.i("boost_id"));
        Store.Buzz buzz = st.buzzes.get(r.i("buzz_id"));
        need(b != null && b.userId == me.id && buzz != null && buzz.userId == me.id, "This boost can't be used.");
        need(b.paid || paidOnChain(me, b), "This boost is not paid yet.");
        b.buzzId = buzz.id;
        b.outboostId = r.i("outboost_id");
        buzz.boostId = b.id;
        return ok(map("info_to_show", "Your buzz is boosted again.", "info", "boosted", "boost_id", b.id));
    }

    /** Whether the chain holds me's transfer of at least the boost's amount (extra #tags add to it) to the boost account since it was offered; marks it paid. */
    boolean paidOnChain(Store.User me, Store.Boost b) {
        for (Object[] t : transfers(me))
            if (t[0].equals(me.userName) && t[1].equals(BOOST_ACCOUNT) && (Double) t[2] > b.amount - 0.0005 && (Long) t[4] >= b.offered - 1000) {
                b.paid = true;
                b.start = System.currentTimeMillis();
                b.end = b.start + Store.BOOST_MILLIS;
                return true;
            }
        return false;
    }

    private Map<String, Object> recalculate(LocalServer.Req r) {
        Store.User me = me(r);
        Store.Boost b = st.boosts.get(r.i("boost_id"));
        need(b != null && b.userId == me.id, "This boost doesn't exist.");
        double before = b.amount;
        Map<String, Object> out = boostInfo(b, "");
        @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) out.get("data");
        boolean changed = Math.abs(before - b.amount) > 0.0005;
        d.put("is_recalculate", changed);
        d.put("info_to_show", changed ? "Someone boosted higher: the boost now costs " + Views.money(b.amount) + " BUZZ." : "");
        return out;
    }

    // ------------------------------------------------------------------ witnesses

    /** The witnesses the user's chain account votes for (at most 30 on the chain). */
    private Map<String, Object> witnesses(LocalServer.Req r) {
        Store.User me = me(r);
        List<Object> rows = new ArrayList<>();
        Object votes = v.nodeValue(me, "witness_votes");
        for (Object name : votes instanceof List ? (List<?>) votes : Collections.emptyList()) {
            Store.User u = st.userByName(String.valueOf(name));
            if (u == null) continue;
            Map<String, Object> m = v.person(u, me);
            m.put("is_witness_voted", true);
            m.put("total_votes", (int) st.users.values().stream().filter(x -> x.witnessVotes.contains(u.id)).count());
            m.put("bio", u.witnessUrl);
            rows.add(m);
        }
        Map<String, Object> out = ok(Views.paged(rows, 1, Math.max(1, rows.size())));
        out.put("status", "Ok");
        return out;
    }

    private Map<String, Object> witnessVote(LocalServer.Req r) {
        Store.User me = me(r);
        Store.User w = st.user(r.i("user_id"));
        need(w != null && w.witnessEnabled, "This user is not a witness.");
        boolean vote = r.b("is_witness_voted");
        if (vote) me.witnessVotes.add(w.id); else me.witnessVotes.remove(w.id);
        return ok(map("info_to_show", vote ? "You voted for @" + w.userName + "." : "You removed your vote for @" + w.userName + ".",
                "is_witness_voted", !me.witnessVotes.isEmpty()));
    }

    // ------------------------------------------------------------------ chat support

    private Map<String, Object> chatImage(LocalServer.Req r) {
        me(r);
        LocalServer.Upload f = r.file("image");
        need(f != null, "Please pick an image.");
        Map<String, Object> out = ok(map("media_path", f.url));
        out.put("media_path", f.url);
        return out;
    }

    private Store.Group saveGroup(Store.User me, String fcmId, String name, String image, String members) {
        need(!fcmId.isEmpty(), "The group has no id.");
        Store.Group g = st.groups.get(fcmId);
        if (g == null) { g = new Store.Group(); g.fcmId = fcmId; g.owner = me.id; st.groups.put(fcmId, g); }
        if (!name.isEmpty()) g.name = LocalServer.decode(name);
        if (!image.isEmpty()) g.image = image;
        for (String m : members.split(",")) { m = m.replace("\"", "").trim(); if (!m.isEmpty()) g.members.add(m); }
        return g;
    }

    private Map<String, Object> addGroups(LocalServer.Req r) {
        Store.User me = me(r);
        JsonElement el;
        try { el = JsonParser.parseString(r.s("data")); } catch (RuntimeException e) { el = null; }
        need(el != null && el.isJsonArray() && el.getAsJsonArray().size() > 0, "No groups were sent.");
        JsonArray arr = el.getAsJsonArray();
        for (JsonElement g : arr) {
            JsonObject o = g.getAsJsonObject();
            saveGroup(me, str(o, "fcm_group_id", "groupId", "group_id"), str(o, "group_name", "name"), str(o, "group_image", "avatar"), str(o, "memberid", "members"));
        }
        return ok(map("info_to_show", arr.size() + " groups saved."));
    }

    private static String str(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
        return "";
    }

    private Map<String, Object> group(LocalServer.Req r) {
        Store.User me = me(r);
        String type = r.s("type"), id = r.s("fcm_group_id");
        need(!id.isEmpty(), "The group has no id.");
        Store.Group g = st.groups.get(id);
        switch (type) {
            case "add":
                need(g == null, "This group already exists.");
                need(!r.s("group_name").isEmpty(), "Please name the group.");
                g = saveGroup(me, id, r.s("group_name"), r.s("group_image"), r.s("memberid"));
                break;
            case "update":
                need(g != null, "This group doesn't exist.");
                if (r.s("action").equals("remove_member")) {
                    for (String m : r.s("memberid").split(",")) g.members.remove(m.replace("\"", "").trim());
                } else saveGroup(me, id, r.s("group_name"), r.s("group_image"), r.s("memberid"));
                break;
            case "delete":
                need(g != null, "This group doesn't exist.");
                need(g.owner == me.id, "Only the group's admin can delete it.");
                st.groups.remove(id);
                return ok(map("info_to_show", "The group is deleted."));
            default: throw new LocalServer.ApiError("Unknown group action.");
        }
        return ok(map("info_to_show", "The group is saved.", "fcm_group_id", g.fcmId, "group_name", g.name, "group_image", g.image,
                "total_count", g.members.size()));
    }

    private Map<String, Object> sendMessage(LocalServer.Req r) {
        Store.User me = me(r);
        Store.User to = st.user(r.i("user_id"));
        need(to != null, "This user doesn't exist.");
        need(!r.s("message").isEmpty(), "The message is empty.");
        need(!to.blocked.contains(me.id), "You can't message this user.");
        Store.Message m = new Store.Message();
        m.fromUser = me.id; m.toUser = to.id; m.chatId = r.s("chat_id"); m.text = r.s("message");
        st.messages.add(m);
        boolean follower = to.following.contains(me.id);
        if (Boolean.TRUE.equals(to.notify.get(follower ? "messages" : "messages_from_nonfollowers")))
            st.notify(to.id, me.id, "message", v.name(me) + ": " + LocalServer.decode(m.text), 0, 0, 0);
        return ok(map("info_to_show", ""));
    }

    // ------------------------------------------------------------------ blockchain sync

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** The user's content that is not yet on the chain, for the app to sign and broadcast. */
    private Map<String, Object> syncStatuses(LocalServer.Req r) {
        Store.User me = me(r);
        List<Object> items = new ArrayList<>();
        for (Store.Buzz b : st.buzzes.values()) {
            if (b.userId != me.id || b.synced) continue;
            Map<String, Object> m = map("type", b.kind, "type_id", b.id, "permlink", b.permlink, "bc_status", false);
            if (b.kind.equals("buzz")) { m.put("buzz", b.text); m.put("parent_title", b.title); m.put("parent_author", ""); m.put("parent_permlink", "buzz"); }
            else {
                m.put("rebuzz", b.text);
                m.put("parent_type", b.parentType);
                m.put("parent_type_id", b.parentId);
                Store.Buzz pb = b.parentType.equals("buzz") ? st.buzzes.get(b.parentId) : null;
                Store.Comment pc = pb == null ? st.comments.get(b.parentId) : null;
                Store.User pa = st.user(pb != null ? pb.userId : pc != null ? pc.userId : 0);
                m.put("parent_author", pa == null ? "" : pa.userName);
                m.put("parent_permlink", pb != null ? pb.permlink : pc != null ? pc.permlink : "");
            }
            items.add(m);
        }
        for (Store.Comment c : st.comments.values()) {
            if (c.userId != me.id || c.synced) continue;
            boolean reply = c.commentId != 0;
            Store.Buzz b = st.buzzes.get(c.buzzId);
            Store.Comment pc = reply ? st.comments.get(c.commentId) : null;
            Store.User pa = st.user(reply ? (pc == null ? 0 : pc.userId) : (b == null ? 0 : b.userId));
            Map<String, Object> m = map("type", reply ? "reply" : "comment", "type_id", c.id, "permlink", c.permlink,
                    "parent_author", pa == null ? "" : pa.userName, "parent_permlink", reply ? (pc == null ? "" : pc.permlink) : (b == null ? "" : b.permlink),
                    "parent_type", reply ? "comment" : "buzz", "parent_type_id", reply ? c.commentId : c.buzzId, "bc_status", false);
            m.put(reply ? "reply" : "comment", c.text);
            items.add(m);
        }
        me.lastSync = now();
        Map<String, Object> out = ok(map("info_to_show", "", "total_count", items.size()));
        out.put("sync_date", me.lastSync);
        out.put("sync_data", items);
        return out;
    }

    /** bc_data: a JSON list of BcDatum rows ({bc_id, bc_status, bc_type, buzz_id, comment_id, rebuzz_id, reply_id, ...}). */
    private Map<String, Object> syncUp(LocalServer.Req r) {
        Store.User me = me(r);
        JsonElement el;
        try { el = JsonParser.parseString(r.s("bc_data")); } catch (RuntimeException e) { el = null; }
        if (el != null && el.isJsonObject()) { JsonArray a = new JsonArray(); a.add(el); el = a; }
        need(el != null && el.isJsonArray(), "No sync data was sent.");
        int done = 0;
        boolean presigned = r.path.equals("sync-presignedhash");
        for (JsonElement x : el.getAsJsonArray()) {
            if (!x.isJsonObject()) continue;
            JsonObject o = x.getAsJsonObject();
            int status = num(str(o, "bc_status"));
            if (presigned) { st.syncLog.add(now() + " presigned " + x); done++; continue; }
            if (status != 1) continue;
            st.syncLog.add(now() + " sync-up @" + me.userName + " " + str(o, "bc_type") + " " + str(o, "bc_id"));
            int rebuzz = num(str(o, "rebuzz_id")), buzz = num(str(o, "buzz_id")), reply = num(str(o, "reply_id")), comment = num(str(o, "comment_id"));
            Store.Buzz b = st.buzzes.get(rebuzz != 0 ? rebuzz : buzz);
            Store.Comment c = st.comments.get(reply != 0 ? reply : comment);
            String type = str(o, "bc_type");
            if ((type.isEmpty() || type.contains("buzz")) && b != null && b.userId == me.id && comment == 0 && reply == 0) { b.synced = true; done++; }
            else if (c != null && c.userId == me.id) { c.synced = true; done++; }
        }
        return ok(map("info_to_show", "", "total_count", done));
    }

    static int num(String s) { try { return (int) Double.parseDouble(s); } catch (NumberFormatException e) { return 0; } }

    private Map<String, Object> syncLog(LocalServer.Req r) {
        Store.User me = viewer(r); // the app also logs failures of log-in and load-preferences, before any session
        need(!r.s("sync_log").isEmpty(), "The log is empty.");
        String line = now() + " @" + (me == null ? "-" : me.userName) + " " + r.s("bc_type") + " " + r.s("error_type")
                + (r.i("buzz_id") + r.i("comment_id") + r.i("reply_id") + r.i("vote_id") > 0
                ? " buzz=" + r.i("buzz_id") + " comment=" + r.i("comment_id") + " reply=" + r.i("reply_id") + " vote=" + r.i("vote_id") : "")
                + ": " + r.s("sync_log");
        st.syncLog.add(line);
        srv.log("sync-log " + line);
        return ok(map("info_to_show", "", "total_count", st.syncLog.size()));
    }
}
