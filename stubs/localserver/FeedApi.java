// Part of the stand-in for the app's REST API: buzzes (text, media, polls, clips, stories), comments and replies,
// votes, rebuzzes, saves, hides, flags, follows, mutes and blocks, tags, search, profiles, leaderboard,
// recent activity and notifications.
package localserver;

import java.io.File;
import java.util.*;
import java.util.stream.Collectors;

import static localserver.LocalServer.map;
import static localserver.LocalServer.ok;

/**
 * Answers one group of the local API's requests: handle first matches r.path against fixed
 * endpoint names, then matches the split path segments (buzzdetail/<id>, comments/buzz/<id>,
 * user/<id>/<action> and so on), and returns null when neither matches. Handlers start with viewer
 * (anonymous allowed), me (sign-in required) or device, which check the sign/salt session and set
 * r.me, then read and change the shared Store st and turn its records into answer maps through
 * Views v. A failed check goes through need, which throws LocalServer.ApiError carrying the
 * message the app shows. Most buzz lists pass through visible, which drops buzzes the viewer hid
 * or flagged and those whose author is muted or blocked in either direction (anonymous viewers see
 * everything), and then through sorted, which orders by engagement or by date and moves boosted
 * buzzes to the front. Path numbers that do not parse become 0 through num.
 */
final class FeedApi extends Api {

    FeedApi(LocalServer srv) { super(srv); }

    @Override
    Map<String, Object> handle(LocalServer.Req r) {
        String[] segments = r.seg;
        switch (r.path) {
            case "buzzlist": return buzzList(r);
            case "publish-buzz": return publish(r);
            case "storiess": viewer(r); return ok(map("paginated_data", storyRow(r.me), "total_pages", 1, "current_page", 1));
            case "update-story-view": return view(r, r.i("story_id"));
            case "update-view": return view(r, r.i("video_id"));
            case "buzz-statistics": return statistics(r);
            case "get-analytics": return analytics(r);
            case "save-buzz": return save(r);
            case "share-buzz": return share(r);
            case "flag-buzz": return flag(r);
            case "poll-vote": return pollVote(r);
            case "recent-activities": return recentActivities(r);
            case "user-recent-activity": return userRecentActivity(r);
            case "get-comment-reply-by-id": return commentById(r);
            case "user-follow-unfollow": return follow(r);
            case "follow-people": return followPeople(r);
            case "get-my-friends": return friends(r);
            case "search-people": case "chat-search-people": case "general-search-listing": return searchPeople(r);
            case "general-search-autocomplete": return autocomplete(r);
            case "block-user": return block(r);
            case "tag-follow-unfollow": return tagFollow(r);
            case "follow-tags": return followTags(r);
            case "search": case "searchs": return search(r);
            case "leaderboard": return leaderboard(r);
            case "notifications": return notifications(r);
            case "update-notification-status": return notificationStatus(r);
        }
        if (segments.length == 2 && segments[0].equals("buzzdetail")) return detail(r, num(segments[1]));
        if (segments.length == 3 && segments[0].equals("comments") && segments[1].equals("buzz")) return comments(r, num(segments[2]));
        if (segments.length == 2 && segments[0].equals("get-replies")) return replies(r, num(segments[1]));
        if (segments.length == 2 && segments[0].equals("tagdetail")) return tagDetail(r, LocalServer.decode(segments[1]));
        if (segments.length == 2 && segments[0].equals("buzz-activity-people")) return people(r, num(segments[1]));
        if (segments.length == 3 && segments[0].equals("user")) {
            switch (segments[2]) {
                case "add-comment": return addComment(r, num(segments[1]), 0);
                case "add-comment-reply": return addComment(r, 0, num(segments[1]));
                case "edit-comment": case "edit-comment-reply": return editComment(r, num(segments[1]), segments[2].equals("edit-comment") ? "comment" : "reply");
                case "vote": return vote(r, num(segments[1]));
                case "re-buzz": return rebuzz(r, num(segments[1]));
                case "buzzes": case "rebuzzes": case "userlikes": case "savebuzzes": return userList(r, num(segments[1]), segments[2]);
            }
        }
        if (segments.length == 2 && segments[0].equals("user") && segments[1].matches("\\d+")) return profile(r, num(segments[1]));
        return null;
    }

    static int num(String s) { try { return Integer.parseInt(s); } catch (NumberFormatException e) { return 0; } }

    Store.Buzz buzz(int id) {
        Store.Buzz b = st.buzzes.get(id);
        need(b != null, "This buzz no longer exists.");
        return b;
    }

    /** Whether a viewer sees a buzz: not hidden by them, author not muted or blocked either way. */
    boolean visible(Store.Buzz b, Store.User me) {
        if (me == null) return true;
        Store.User a = st.user(b.userId);
        return !me.hidden.contains(b.id) && !me.muted.contains(b.userId) && !me.blocked.contains(b.userId)
                && (a == null || !a.blocked.contains(me.id)) && !b.flags.containsKey(me.id);
    }

    List<Store.Buzz> sorted(Collection<Store.Buzz> in, String sortBy) {
        List<Store.Buzz> list = new ArrayList<>(in);
        if (sortBy.equalsIgnoreCase("likes") || sortBy.equalsIgnoreCase("top") || sortBy.equalsIgnoreCase("trending") || sortBy.equalsIgnoreCase("buzz"))
            list.sort(Comparator.comparingInt((Store.Buzz b) -> b.upVotes.size() + st.commentsOf(b.id).size() + st.rebuzzCount("buzz", b.id)).reversed()
                    .thenComparing(Comparator.comparingLong((Store.Buzz b) -> b.date).reversed()));
        else list.sort(Comparator.comparingLong((Store.Buzz b) -> b.date).reversed());
        List<Store.Buzz> boosted = list.stream().filter(v::boosted).collect(Collectors.toList());
        list.removeAll(boosted);
        list.addAll(0, boosted);
        return list;
    }

    // ------------------------------------------------------------------ feed and buzzes

    private Map<String, Object> buzzList(LocalServer.Req r) {
        Store.User me = viewer(r);
        boolean rebuzzes = !(r.s("showRebuzzes").equals("0") || r.s("showRebuzzes").equalsIgnoreCase("false"));
        List<Store.Buzz> mine = new ArrayList<>();
        for (Store.Buzz b : st.buzzes.values())
            if (!b.story && visible(b, me) && (rebuzzes || !b.kind.equals("rebuzz"))) mine.add(b);
        if (me != null && !me.following.isEmpty()) {   // followed people first, then the rest
            List<Store.Buzz> followed = mine.stream().filter(b -> b.userId == me.id || me.following.contains(b.userId)).collect(Collectors.toList());
            List<Store.Buzz> rest = new ArrayList<>(mine);
            rest.removeAll(followed);
            mine = sorted(followed, r.s("sort_by"));
            mine.addAll(sorted(rest, r.s("sort_by")));
        } else mine = sorted(mine, r.s("sort_by"));
        int per = r.perPage(10), page = r.page();
        List<Object> rows = new ArrayList<>();
        for (Store.Buzz b : Views.page(mine, page, per)) rows.add(v.buzz(b, me));
        List<Object> stories = storyRow(me);
        if (page == 1 && !stories.isEmpty()) rows.add(0, map("type", "story", "paginatedData", stories));
        return ok(map("paginated_data", rows, "current_page", page, "total_pages", Views.pages(mine.size(), per)));
    }

    /** Who has stories (clips of the last day), each with their stories. */
    List<Object> storyRow(Store.User me) {
        Map<Integer, List<Object>> byUser = new LinkedHashMap<>();
        long since = System.currentTimeMillis() - Store.BOOST_MILLIS;
        List<Store.Buzz> list = new ArrayList<>(st.buzzes.values());
        Collections.reverse(list);
        for (Store.Buzz b : list) {
            if (!b.story || b.date < since || !visible(b, me)) continue;
            if (me != null && b.userId != me.id && !me.following.contains(b.userId) && !me.following.isEmpty()) continue;
            Map<String, Object> x = v.buzz(b, me);
            String link = b.video != null ? b.video : b.images.isEmpty() ? "" : b.images.get(0)[0];
            x.put("image_id", b.images.isEmpty() ? 0 : b.id);
            x.put("video_id", b.video == null ? 0 : b.id);
            x.put("audio_id", b.audio == null ? 0 : b.id);
            x.put("media_type", b.video != null ? "video" : b.images.isEmpty() ? "text" : "image");
            x.put("link", link);
            x.put("image_l", link);
            x.put("thumbnail", link);
            x.put("isViewed", me != null && b.viewers.contains(me.id));
            x.put("total_views", b.viewers.size());
            byUser.computeIfAbsent(b.userId, k -> new ArrayList<>()).add(x);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : byUser.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            v.putAuthor(row, st.user(e.getKey()), me);
            row.put("type", "story");
            row.put("stories", e.getValue());
            row.put("displayCircle", true);
            out.add(row);
        }
        return out;
    }

    private Map<String, Object> detail(LocalServer.Req r, int id) {
        Store.User me = viewer(r);
        Store.Buzz b = buzz(id);
        need(visible(b, me), "This buzz is not available.");
        Map<String, Object> d = v.buzz(b, me);
        List<Store.Comment> cs = st.commentsOf(b.id);
        List<Object> list = new ArrayList<>();
        for (Store.Comment c : Views.page(cs, 1, 10)) list.add(v.comment(c, me, true));
        d.put("comments", list);
        d.put("total_comment_pages", Views.pages(cs.size(), 10));
        Store.Boost boost = st.boosts.get(b.boostId);
        d.put("boost_id", b.boostId);
        d.put("is_reboost", boost != null && boost.paid && System.currentTimeMillis() >= boost.end && me != null && me.id == b.userId);
        if (b.kind.equals("rebuzz")) d.put("rebuzz_parent", v.parentOf(b, me));
        return ok(d);
    }

    private Map<String, Object> publish(LocalServer.Req r) {
        Store.User me = me(r);
        need(!me.userName.isEmpty(), "Please choose a username before you post.");
        String text = r.s("buzz_text"), giphy = r.s("giphy_url");
        List<String> choices = new ArrayList<>();
        for (int i = 1; i <= 6; i++) if (!r.s("choice" + i).isEmpty()) choices.add(r.s("choice" + i));
        boolean poll = r.params.containsKey("choice1") || r.params.containsKey("poll_time");
        need(!poll || choices.size() >= 2, "A poll needs at least two choices.");
        need(!LocalServer.decode(text).trim().isEmpty() || !giphy.isEmpty() || !r.files.isEmpty(), "Please write something or add a photo, video or GIF.");
        need(LocalServer.decode(text).length() <= 1000, "A buzz can have at most 1000 characters.");
        Store.Buzz b = st.newBuzz(me.id);
        b.text = text;
        b.title = r.s("title").equals("empty") ? "" : r.s("title");
        b.giphy = giphy;
        b.clip = r.b("isClip");
        b.story = b.clip;
        for (LocalServer.Upload f : r.files) {
            if (f.field.startsWith("image")) b.images.add(imageInfo(f));
            else if (f.field.equals("video")) {
                if (r.params.containsKey("audio_duration")) { b.audio = f.url; b.audioDuration = r.s("audio_duration"); }
                else b.video = f.url;
            }
        }
        if (poll) {
            b.choices.addAll(choices);
            String[] t = (r.s("poll_time").isEmpty() ? "1:0:0" : r.s("poll_time")).split(":");
            long mins = 0;
            for (int i = 0; i < t.length && i < 3; i++) mins += num(t[i].trim()) * (i == 0 ? 1440L : i == 1 ? 60L : 1L);
            b.pollEnd = b.date + Math.max(5, mins) * 60000;
        }
        st.tagsIn(text);
        if (r.s("isBoost").equalsIgnoreCase("yes")) {
            Store.Boost boost = st.boosts.get(r.i("boost_id"));
            need(boost != null && boost.userId == me.id && boost.buzzId == 0, "This boost can't be used.");
            need(boost.paid || srv.wallet.paidOnChain(me, boost), "This boost is not paid yet.");
            boost.buzzId = b.id;
            b.boostId = boost.id;
        }
        for (Object l : v.links(text)) {
            Map<?, ?> link = (Map<?, ?>) l;
            st.notify((Integer) link.get("user_id"), me.id, "buzz_detail", v.name(me) + " mentioned you in a buzz", b.id, 0, 0);
        }
        for (Store.User u : st.users.values())
            if (u.following.contains(me.id) && Boolean.TRUE.equals(u.notify.get("buzz_received")))
                st.notify(u.id, me.id, "buzz_detail", v.name(me) + " posted a new buzz", b.id, 0, 0);
        String media = b.video != null ? b.video : b.audio != null ? b.audio : b.images.isEmpty() ? "" : b.images.get(0)[0];
        String link = srv.getBaseUrl() + "buzzdetail/" + b.id;
        return ok(map("info_to_show", b.story ? "Your clip is posted." : poll ? "Your poll is posted." : "Your buzz is posted.",
                "buzz_id", b.id, "share_url", link,
                // the app puts this line after the buzz's own text (tweet, share sheet, Facebook quote): the buzz's link
                "share_desc", link,
                "media_path", media, "permlink", b.permlink, "parent_title", "", "view_type", v.viewType(b)));
    }

    String[] imageInfo(LocalServer.Upload f) {
        String type = f.name.toLowerCase(Locale.ROOT).endsWith(".gif") ? "gif" : "image";
        String w = "0", h = "0";
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new File(srv.mediaDir, f.url.substring(f.url.lastIndexOf('/') + 1)));
            if (img != null) { w = "" + img.getWidth(); h = "" + img.getHeight(); }
        } catch (Exception ignored) { }
        return new String[]{f.url, type, w, h};
    }

    private Map<String, Object> view(LocalServer.Req r, int id) {
        Store.User me = me(r);
        Store.Buzz b = buzz(id);
        b.viewers.add(me.id);
        return ok(map("total_views", b.viewers.size()));
    }

    private Map<String, Object> statistics(LocalServer.Req r) {
        Store.User me = viewer(r);
        Store.Buzz b = buzz(r.i("buzz_id"));
        String type = r.s("type");
        need(java.util.Arrays.asList("profile", "media", "link", "email", "hashtag", "cashtag").contains(type), "Unknown statistic.");
        b.stats.merge(type, 1, Integer::sum);
        if (me != null) b.viewers.add(me.id);
        return ok(map("total_count", b.stats.get(type)));
    }

    private Map<String, Object> analytics(LocalServer.Req r) {
        device(r);
        Store.Buzz b = buzz(r.i("buzz_id"));
        List<Object> a = new ArrayList<>();
        a.add(map("title", "Views", "sub_title", "People who opened it", "count", b.viewers.size()));
        a.add(map("title", "Profile visits", "sub_title", "Taps on the author", "count", b.stats.getOrDefault("profile", 0)));
        a.add(map("title", "Media views", "sub_title", "Taps on photos and videos", "count", b.stats.getOrDefault("media", 0)));
        a.add(map("title", "Votes", "sub_title", "Upvotes", "count", b.upVotes.size()));
        a.add(map("title", "Comments", "sub_title", "Comments", "count", st.commentsOf(b.id).size()));
        a.add(map("title", "Rebuzzes", "sub_title", "Rebuzzes", "count", st.rebuzzCount("buzz", b.id)));
        return ok(map("analytics", a));
    }

    private Map<String, Object> save(LocalServer.Req r) {
        Store.User me = me(r);
        Store.Buzz b = buzz(r.i("buzz_id"));
        boolean saved = me.saved.remove(b.id) ? false : me.saved.add(b.id);
        return ok(map("info_to_show", saved ? "Saved." : "Removed from saved.", "user_has_saved", saved ? 1 : 0));
    }

    private Map<String, Object> share(LocalServer.Req r) {
        Store.User me = me(r);
        Store.Buzz b = buzz(r.i("buzz_id"));
        List<Integer> to = new ArrayList<>();
        for (String x : r.s("user_ids").split(",")) if (st.user(num(x.trim())) != null) to.add(num(x.trim()));
        // isClip carries the app's "Share to my profile" box: the buzz is then rebuzzed onto my profile with the message
        boolean toProfile = r.b("isClip");
        need(!to.isEmpty() || toProfile, "Please pick someone to share with.");
        for (int u : to) {
            Store.Message m = new Store.Message();
            m.fromUser = me.id; m.toUser = u; m.chatId = "buzz:" + b.id; m.text = r.s("message");
            st.messages.add(m);
            st.notify(u, me.id, "message", v.name(me) + " shared a buzz with you", b.id, 0, 0);
        }
        if (toProfile) {
            Store.Buzz rebuzz = st.newBuzz(me.id);
            rebuzz.kind = "rebuzz";
            rebuzz.parentType = "buzz";
            rebuzz.parentId = b.id;
            rebuzz.text = r.s("message");
            st.notify(b.userId, me.id, "buzz_detail", v.name(me) + " rebuzzed your buzz", b.id, 0, 0);
        }
        return ok(map("info_to_show", to.isEmpty() ? "Shared to your profile."
                : "Shared with " + to.size() + (to.size() == 1 ? " person." : " people.")));
    }

    private Map<String, Object> flag(LocalServer.Req r) {
        Store.User me = me(r);
        Store.Buzz b = buzz(r.i("buzz_id"));
        int flag = r.i("flag_id");
        if (flag == 0) { me.hidden.add(b.id); return ok(map("info_to_show", "This buzz is hidden.")); }
        boolean known = false;
        for (String[] f : Store.FLAGS) known |= f[0].equals(String.valueOf(flag));
        need(known, "Please pick a reason.");
        need(b.userId != me.id, "You can't flag your own buzz.");
        b.flags.put(me.id, flag);
        return ok(map("info_to_show", "Thanks, we'll review this buzz."));
    }

    private Map<String, Object> pollVote(LocalServer.Req r) {
        Store.User me = me(r);
        Store.Buzz b = buzz(r.i("buzz_id"));
        need(!b.choices.isEmpty(), "This buzz has no poll.");
        need(System.currentTimeMillis() < b.pollEnd, "This poll has ended.");
        need(!b.pollVotes.containsKey(me.id), "You already voted in this poll.");
        int c = r.i("choice_id");
        need(c >= 1 && c <= b.choices.size(), "Please pick a choice.");
        b.pollVotes.put(me.id, c);
        st.notify(b.userId, me.id, "buzz_detail", v.name(me) + " voted in your poll", b.id, 0, 0);
        return ok(map("info_to_show", "Your vote is counted.", "poll", v.poll(b, me), "buzz_id", b.id));
    }

    // ------------------------------------------------------------------ activity

    /** All activities (buzz, rebuzz, like, comment) by the given users, newest first. */
    List<Map<String, Object>> activities(Set<Integer> by, String filter, Store.User me) {
        List<Object[]> all = new ArrayList<>();   // {date, map}
        for (Store.Buzz b : st.buzzes.values()) {
            if (!visible(b, me)) continue;
            if (by == null || by.contains(b.userId)) {
                String type = b.kind;
                if (filter.isEmpty() || filter.equalsIgnoreCase(type + "es") || filter.equalsIgnoreCase(type + "s"))
                    all.add(new Object[]{b.date, v.activity(type, b.date, st.user(b.userId), b, null, me)});
            }
            if (filter.isEmpty() || filter.equalsIgnoreCase("likes"))
                for (int u : b.upVotes)
                    if (by == null || by.contains(u)) all.add(new Object[]{b.date, v.activity("like", b.date, st.user(u), b, null, me)});
        }
        if (filter.isEmpty() || filter.equalsIgnoreCase("comments"))
            for (Store.Comment c : st.comments.values()) {
                Store.Buzz b = st.buzzes.get(c.buzzId);
                if ((by == null || by.contains(c.userId)) && b != null && visible(b, me))
                    all.add(new Object[]{c.date, v.activity("buzz_comment", c.date, st.user(c.userId), b, c, me)});
            }
        all.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] o : all) { @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o[1]; out.add(m); }
        return out;
    }

    private Map<String, Object> recentActivities(LocalServer.Req r) {
        Store.User me = viewer(r);
        Set<Integer> by = null;
        if (me != null && !me.following.isEmpty()) { by = new HashSet<>(me.following); by.add(me.id); }
        String sort = r.s("sort_by").equalsIgnoreCase("buzzes") ? "buzzes" : r.s("sort_by");
        List<Map<String, Object>> all = activities(by, sort, me);
        int per = r.perPage(10);
        return ok(map("activities", Views.page(all, r.page(), per), "total_pages", Views.pages(all.size(), per), "current_page", r.page()));
    }

    private Map<String, Object> userRecentActivity(LocalServer.Req r) {
        Store.User me = me(r);
        need(st.user(r.i("user_id")) != null, "This user doesn't exist.");
        List<Map<String, Object>> all = activities(Collections.singleton(r.i("user_id")), "", me);
        return ok(map("activities", Views.page(all, r.page(), 10), "total_pages", Views.pages(all.size(), 10), "current_page", r.page()));
    }

    // ------------------------------------------------------------------ comments and replies

    private Map<String, Object> comments(LocalServer.Req r, int buzzId) {
        Store.User me = viewer(r);
        buzz(buzzId);
        List<Store.Comment> cs = st.commentsOf(buzzId);
        int page = Math.max(1, r.i("comment_current_page"));
        List<Object> list = new ArrayList<>();
        for (Store.Comment c : Views.page(cs, page, 10)) list.add(v.comment(c, me, true));
        return ok(map("comments", list, "total_comment_pages", Views.pages(cs.size(), 10), "comment_current_page", page));
    }

    private Map<String, Object> replies(LocalServer.Req r, int commentId) {
        Store.User me = viewer(r);
        Store.Comment c = st.comments.get(commentId);
        need(c != null && c.commentId == 0, "This comment no longer exists.");
        List<Store.Comment> rs = st.repliesOf(commentId);
        int per = r.perPage(10);
        List<Object> list = new ArrayList<>();
        for (Store.Comment x : Views.page(rs, r.page(), per)) list.add(v.reply(x, me));
        return ok(map("replies", list, "total_pages", Views.pages(rs.size(), per), "current_page", r.page()));
    }

    private Map<String, Object> commentById(LocalServer.Req r) {
        Store.User me = me(r);
        Store.Comment c = st.comments.get(r.i("comment_id"));
        need(c != null && c.commentId == 0, "This comment no longer exists.");
        Map<String, Object> m = v.comment(c, me, true);
        if (r.i("reply_id") != 0) need(st.comments.containsKey(r.i("reply_id")), "This reply no longer exists.");
        return ok(map("comments", Collections.singletonList(m), "buzz_id", c.buzzId));
    }

    private Map<String, Object> addComment(LocalServer.Req r, int buzzId, int commentId) {
        Store.User me = me(r);
        need(!me.userName.isEmpty(), "Please choose a username before you comment.");
        boolean reply = commentId != 0;
        String text = r.s(reply ? "reply" : "comment");
        LocalServer.Upload img = r.file("image");
        need(!LocalServer.decode(text).trim().isEmpty() || img != null || !r.s("giphy_url").isEmpty(), reply ? "Please write a reply." : "Please write a comment.");
        Store.Comment parent = null;
        if (reply) {
            parent = st.comments.get(commentId);
            need(parent != null && parent.commentId == 0, "This comment no longer exists.");
            buzzId = parent.buzzId;
        }
        Store.Buzz b = buzz(buzzId);
        Store.User owner = st.user(b.userId);
        need(owner == null || !owner.blocked.contains(me.id), "You can't comment on this buzz.");
        Store.Comment c = st.newComment(me.id);
        c.buzzId = b.id;
        c.commentId = commentId;
        c.text = text;
        c.giphy = r.s("giphy_url");
        c.image = img == null ? "" : img.url;
        st.tagsIn(text);
        if (reply) {
            st.notify(parent.userId, me.id, "buzz_detail", v.name(me) + " replied to your comment", b.id, parent.id, c.id);
        } else st.notify(b.userId, me.id, "buzz_detail", v.name(me) + " commented on your buzz", b.id, c.id, 0);
        Store.User pa = st.user(reply ? parent.userId : b.userId);
        Map<String, Object> d = map("info_to_show", reply ? "Your reply is posted." : "Your comment is posted.", "bc_status", 0,
                "media_url", c.image, "permlink", c.permlink, "parent_author", pa == null ? "" : pa.userName,
                "parent_permlink", reply ? parent.permlink : b.permlink, "buzz_id", b.id);
        d.put(reply ? "reply_id" : "comment_id", c.id);
        if (reply) d.put("comment_id", parent.id);
        d.put(reply ? "reply" : "comment", reply ? v.reply(c, me) : v.comment(c, me, false));
        return ok(d);
    }

    private Map<String, Object> editComment(LocalServer.Req r, int id, String field) {
        Store.User me = me(r);
        Store.Comment c = st.comments.get(id);
        need(c != null && (c.commentId == 0) == field.equals("comment"), "This " + field + " no longer exists.");
        need(c.userId == me.id, "You can only edit your own " + field + ".");
        need(System.currentTimeMillis() - c.date <= Store.EDIT_MINUTES * 60000, "A " + field + " can only be edited in the first " + Store.EDIT_MINUTES + " minutes.");
        need(!LocalServer.decode(r.s(field)).trim().isEmpty(), "Please write something.");
        c.text = r.s(field);
        c.edited = System.currentTimeMillis();
        c.synced = false;
        return ok(map("info_to_show", "Your " + field + " is updated.", field, c.text));
    }

    // ------------------------------------------------------------------ votes and rebuzzes

    private Map<String, Object> vote(LocalServer.Req r, int userId) {
        Store.User me = me(r);
        need(userId == me.id, "You can only vote as yourself.");
        need(!me.userName.isEmpty(), "Please choose a username before you vote.");
        String type = r.s("type");
        int id = r.i("id");
        boolean up = r.i("user_has_upvoted") == 1;
        Set<Integer> votes;
        int owner, buzzId, commentId = 0, replyId = 0;
        if (type.equals("comment") || type.equals("reply") || type.equals("buzz_comment")) {
            Store.Comment c = st.comments.get(id);
            need(c != null, "This " + type + " no longer exists.");
            votes = c.upVotes; owner = c.userId; buzzId = c.buzzId;
            if (c.commentId == 0) commentId = c.id; else { commentId = c.commentId; replyId = c.id; }
        } else {
            Store.Buzz b = buzz(id);
            votes = b.upVotes; owner = b.userId; buzzId = b.id;
        }
        boolean changed = up ? votes.add(me.id) : votes.remove(me.id);
        if (changed && up && Boolean.TRUE.equals(st.user(owner) == null ? null : st.user(owner).notify.get("vote_on_content")))
            st.notify(owner, me.id, "buzz_detail", v.name(me) + " voted on your " + (commentId == 0 ? "buzz" : replyId == 0 ? "comment" : "reply"), buzzId, commentId, replyId);
        return ok(map("info_to_show", changed ? (up ? "Voted." : "Vote removed.") : "", "total_up_votes", votes.size(),
                "user_has_upvoted", votes.contains(me.id) ? 1 : 0, "reward_price", v.reward(votes), "reward_bar", Views.bar(votes)));
    }

    private Map<String, Object> rebuzz(LocalServer.Req r, int id) {
        Store.User me = me(r);
        need(!me.userName.isEmpty(), "Please choose a username before you rebuzz.");
        String type = r.s("type").isEmpty() ? "buzz" : r.s("type");
        need(type.equals("buzz") || type.equals("comment") || type.equals("reply") || type.equals("rebuzz"), "Unknown content type.");
        if (type.equals("rebuzz")) type = "buzz";
        int owner, rootBuzz;
        String parentPermlink;
        if (type.equals("buzz")) { Store.Buzz b = buzz(id); owner = b.userId; rootBuzz = b.id; parentPermlink = b.permlink; }
        else {
            Store.Comment c = st.comments.get(id);
            need(c != null, "This " + type + " no longer exists.");
            owner = c.userId; rootBuzz = c.buzzId; parentPermlink = c.permlink;
        }
        Store.User o = st.user(owner);
        need(o == null || !o.blocked.contains(me.id), "You can't rebuzz this.");
        boolean withComment = r.params.containsKey("comment");
        Store.Buzz old = st.rebuzzOf(me.id, type, id);
        if (!withComment && old != null && old.text.isEmpty()) {
            st.buzzes.remove(old.id);
            return ok(map("info_to_show", "Rebuzz removed.", "user_has_rebuzzed", 0, "total_rebuzzes", st.rebuzzCount(type, id)));
        }
        if (withComment) need(!LocalServer.decode(r.s("comment")).trim().isEmpty() || !r.s("giphy_url").isEmpty(), "Please write something.");
        Store.Buzz rebuzz = st.newBuzz(me.id);
        rebuzz.kind = "rebuzz";
        rebuzz.parentType = type;
        rebuzz.parentId = id;
        rebuzz.text = r.s("comment");
        rebuzz.giphy = r.s("giphy_url");
        st.tagsIn(rebuzz.text);
        st.notify(owner, me.id, "buzz_detail", v.name(me) + " rebuzzed your " + type, rootBuzz, 0, 0);
        // bc_status as for a comment: the rebuzz-with-comment screen reads it (as an int) with the permlinks it queues
        return ok(map("info_to_show", "Rebuzzed.", "bc_status", 0, "user_has_rebuzzed", 1, "rebuzz_id", rebuzz.id,
                "total_rebuzzes", st.rebuzzCount(type, id), "permlink", rebuzz.permlink, "parent_author", o == null ? "" : o.userName,
                "parent_permlink", parentPermlink));
    }

    private Map<String, Object> people(LocalServer.Req r, int id) {
        Store.User me = viewer(r);
        String type = r.s("type"), action = r.s("action").isEmpty() ? "buzz" : r.s("action");
        Collection<Integer> ids;
        if (action.equals("comment") || action.equals("reply")) {
            Store.Comment c = st.comments.get(id);
            need(c != null, "This " + action + " no longer exists.");
            ids = type.equals("rebuzzes") ? rebuzzers(action, id) : c.upVotes;
        } else {
            Store.Buzz b = buzz(id);
            if (type.equals("choice")) {
                int choice = num(r.s("keyword"));
                ids = b.pollVotes.entrySet().stream().filter(e -> choice == 0 || e.getValue() == choice).map(Map.Entry::getKey).collect(Collectors.toList());
            } else ids = type.equals("rebuzzes") ? rebuzzers("buzz", id) : b.upVotes;
        }
        List<Object> rows = new ArrayList<>();
        for (int u : ids) if (st.user(u) != null) rows.add(v.person(st.user(u), me));
        return ok(Views.paged(rows, r.page(), r.perPage(10)));
    }

    private List<Integer> rebuzzers(String type, int id) {
        List<Integer> out = new ArrayList<>();
        for (Store.Buzz b : st.buzzes.values()) if (b.parentId == id && b.parentType.equals(type) && !out.contains(b.userId)) out.add(b.userId);
        return out;
    }

    // ------------------------------------------------------------------ people and tags

    private Map<String, Object> follow(LocalServer.Req r) {
        Store.User me = me(r);
        Store.User u = st.user(r.i("user_id"));
        need(u != null, "This user doesn't exist.");
        need(u != me, "You can't follow yourself.");
        String action = r.s("action");
        need(action.equals("follow") || action.equals("unfollow"), "Unknown action.");
        if (action.equals("follow")) {
            need(!u.blocked.contains(me.id), "You can't follow this user.");
            if (me.following.add(u.id) && Boolean.TRUE.equals(u.notify.get("friend_request")))
                st.notify(u.id, me.id, "user_profile", v.name(me) + " started following you", 0, 0, 0);
        } else me.following.remove(u.id);
        return ok(map("info_to_show", action.equals("follow") ? "You follow " + v.name(u) + "." : "You unfollowed " + v.name(u) + ".",
                "total_followers", st.countFollowers(u.id)));
    }

    private Map<String, Object> followPeople(LocalServer.Req r) {
        Store.User me = me(r);
        for (String x : r.s("userIds").split(",")) {
            Store.User u = st.user(num(x.trim()));
            if (u != null && u != me && !u.blocked.contains(me.id)) me.following.add(u.id);
        }
        List<Store.User> sug = st.users.values().stream().filter(u -> u != me && !me.following.contains(u.id) && !u.blocked.contains(me.id) && !me.blocked.contains(u.id))
                .sorted(Comparator.comparingInt((Store.User u) -> st.countFollowers(u.id)).reversed()).collect(Collectors.toList());
        List<Object> rows = new ArrayList<>();
        for (Store.User u : sug) rows.add(v.person(u, me));
        Map<String, Object> d = Views.paged(rows, r.page(), 10);
        d.put("info_to_show", "You follow " + me.following.size() + " people.");
        return ok(d);
    }

    boolean matches(Store.User u, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT).replace("@", "");
        return k.isEmpty() || (u.userName + " " + v.name(u) + " " + u.first + " " + u.last).toLowerCase(Locale.ROOT).contains(k);
    }

    private Map<String, Object> friends(LocalServer.Req r) {
        Store.User me = viewer(r);
        int uid = r.i("user_id");
        Store.User who = uid == 0 ? me : st.user(uid);
        need(who != null, "This user doesn't exist.");
        String type = r.s("type");
        Set<Integer> ids = new LinkedHashSet<>();
        if (type.equals("following") || type.equals("group")) ids.addAll(who.following);
        if (type.equals("followers") || type.equals("group"))
            for (Store.User u : st.users.values()) if (u.following.contains(who.id)) ids.add(u.id);
        for (String m : r.s("member_ids").split(",")) ids.remove(num(m.replace("\"", "").trim()));
        List<Store.User> list = new ArrayList<>();
        for (int i : ids) { Store.User u = st.user(i); if (u != null && matches(u, LocalServer.decode(r.s("keyword")))) list.add(u); }
        if (r.s("sort_by").equalsIgnoreCase("name")) list.sort(Comparator.comparing(u -> v.name(u).toLowerCase(Locale.ROOT)));
        // the followers screen's filter (all, verified, most_recent: newest first) and sort by number of followers
        if (r.s("filter_by").equalsIgnoreCase("verified")) list.removeIf(u -> u.profileVerified != 1);
        if (r.s("filter_by").equalsIgnoreCase("most_recent")) Collections.reverse(list);
        if (r.s("sort_by").equalsIgnoreCase("asc")) list.sort(Comparator.comparingInt(u -> st.countFollowers(u.id)));
        if (r.s("sort_by").equalsIgnoreCase("desc")) list.sort(Comparator.comparingInt((Store.User u) -> st.countFollowers(u.id)).reversed());
        List<Object> rows = new ArrayList<>();
        for (Store.User u : list) rows.add(v.person(u, me));
        return ok(Views.paged(rows, r.page(), r.perPage(10)));
    }

    private Map<String, Object> searchPeople(LocalServer.Req r) {
        Store.User me = r.path.equals("chat-search-people") ? me(r) : viewer(r);
        String k = LocalServer.decode(r.s("keyword"));
        List<Object> rows = new ArrayList<>();
        for (Store.User u : st.users.values())
            if (u != me && matches(u, k) && !u.userName.isEmpty() && (me == null || !u.blocked.contains(me.id))) rows.add(v.person(u, me));
        return ok(Views.paged(rows, r.page(), r.perPage(10)));
    }

    private Map<String, Object> autocomplete(LocalServer.Req r) {
        Store.User me = viewer(r);
        String k = LocalServer.decode(r.s("keyword")).toLowerCase(Locale.ROOT);
        List<Object> users = new ArrayList<>(), tags = new ArrayList<>();
        for (Store.User u : st.users.values()) if (u != me && !u.userName.isEmpty() && matches(u, k) && users.size() < 5) users.add(v.user(u, me));
        for (Store.Tag t : st.tags.values()) if (t.name.contains(k.replaceAll("[#$]", "")) && tags.size() < 5) tags.add(tag(t, me));
        Map<String, Object> main = ok(map("info_to_show", ""));
        main.put("autocomplete_data", map("users", users, "tags", tags, "see_more_user", users.size() == 5 ? "See more" : ""));
        return main;
    }

    private Map<String, Object> block(LocalServer.Req r) {
        Store.User me = me(r);
        Store.User u = st.user(r.i("user_id"));
        need(u != null, "This user doesn't exist.");
        need(u != me, "You can't do that to yourself.");
        String action = r.s("type");   // the app sends the kind (mute or block) as "action" and what to do as "type"
        switch (action) {
            case "mute": me.muted.add(u.id); break;
            case "unmute": me.muted.remove(u.id); break;
            case "block": me.blocked.add(u.id); me.following.remove(u.id); u.following.remove(me.id); break;
            case "unblock": me.blocked.remove(u.id); break;
            default: throw new LocalServer.ApiError("Unknown action.");
        }
        return ok(map("info_to_show", v.name(u) + " is " + action + (action.endsWith("e") ? "d" : "ed") + ".",
                "profileMuted", me.muted.contains(u.id) ? 1 : 0, "profileBlocked", me.blocked.contains(u.id) ? 1 : 0));
    }

    Map<String, Object> tag(Store.Tag t, Store.User me) {
        int n = 0;
        for (Store.Buzz b : st.buzzes.values()) if (hasTag(b, t)) n++;
        // the name carries its mark (#tag, $cashtag): the tag page reads the kind from it
        return map("tag_id", t.id, "tag_name", (t.type.equals("hashtag") ? "#" : "$") + t.name, "tag_type", t.type, "tag_image", "", "type", "tag", "total_buzz", n,
                "total_followers", t.followers.size(), "user_has_followed", me != null && t.followers.contains(me.id) ? 1 : 0,
                "isTagFollow", me != null && t.followers.contains(me.id), "viewType", 0);
    }

    boolean hasTag(Store.Buzz b, Store.Tag t) {
        String text = LocalServer.decode(b.text).toLowerCase(Locale.ROOT);
        String mark = t.type.equals("hashtag") ? "#" : "$";
        return text.matches("(?s).*" + java.util.regex.Pattern.quote(mark + t.name) + "(?![A-Za-z0-9_]).*");
    }

    private Map<String, Object> tagFollow(LocalServer.Req r) {
        Store.User me = me(r);
        Store.Tag t = st.tagById(r.i("tag_id"));
        need(t != null, "This tag doesn't exist.");
        boolean follow = r.s("action").equals("follow");
        need(follow || r.s("action").equals("unfollow"), "Unknown action.");
        if (follow) { t.followers.add(me.id); me.tagFollows.add(t.id); } else { t.followers.remove(me.id); me.tagFollows.remove(t.id); }
        return ok(map("info_to_show", (follow ? "You follow " : "You unfollowed ") + (t.type.equals("hashtag") ? "#" : "$") + t.name + ".",
                "tags", tag(t, me)));
    }

    private Map<String, Object> followTags(LocalServer.Req r) {
        Store.User me = me(r);
        String k = LocalServer.decode(r.s("keyword")).replaceAll("[#$]", "").toLowerCase(Locale.ROOT);
        List<Object> rows = new ArrayList<>();
        for (Store.Tag t : st.tags.values()) if (t.name.contains(k)) rows.add(tag(t, me));
        return ok(Views.paged(rows, r.page(), 10));
    }

    private Map<String, Object> tagDetail(LocalServer.Req r, String name) {
        Store.User me = viewer(r);
        String type = r.s("tag_type").equals("cashtag") ? "cashtag" : "hashtag";
        Store.Tag t = st.tag(name.replaceAll("^[#$]", ""), type, false);
        need(t != null, "No buzz uses " + (type.equals("hashtag") ? "#" : "$") + name + " yet.");
        List<Store.Buzz> list = new ArrayList<>();
        for (Store.Buzz b : st.buzzes.values()) if (hasTag(b, t) && visible(b, me)) list.add(b);
        list = sorted(list, r.s("filter").equals("top") ? "top" : "");
        List<Object> rows = new ArrayList<>();
        for (Store.Buzz b : list) rows.add(v.buzz(b, me));
        Map<String, Object> d = Views.paged(rows, r.page(), 10);
        d.put("tags", tag(t, me));
        return ok(d);
    }

    private Map<String, Object> search(LocalServer.Req r) {
        Store.User me = viewer(r);
        String k = LocalServer.decode(r.s("keyword")).trim().toLowerCase(Locale.ROOT);
        String tab = r.path.equals("searchs") ? "feed" : r.s("tab");
        if (tab.equals("people")) {
            List<Store.User> list = st.users.values().stream().filter(u -> u != me && !u.userName.isEmpty() && matches(u, k)
                    && (me == null || !u.blocked.contains(me.id))).collect(Collectors.toList());
            if (r.s("sort_by").equals("buzz")) list.sort(Comparator.comparingInt((Store.User u) -> st.countBuzzes(u.id, "buzz")).reversed());
            else if (r.s("sort_by").equals("likes")) list.sort(Comparator.comparingInt((Store.User u) -> st.votesReceived(u.id)).reversed());
            else list.sort(Comparator.comparingInt((Store.User u) -> st.countFollowers(u.id)).reversed());
            List<Object> rows = new ArrayList<>();
            for (Store.User u : list) rows.add(v.person(u, me));
            return ok(Views.paged(rows, r.page(), 10));
        }
        if (tab.equals("feed")) {
            List<Store.Buzz> list = new ArrayList<>();
            for (Store.Buzz b : st.buzzes.values())
                if (visible(b, me) && (k.isEmpty() || LocalServer.decode(b.text).toLowerCase(Locale.ROOT).contains(k))) list.add(b);
            list = sorted(list, r.s("sort_by").equals("date") ? "" : r.s("sort_by"));
            List<Object> acts = new ArrayList<>();
            for (Store.Buzz b : Views.page(list, r.page(), 10)) acts.add(v.activity(b.kind, b.date, st.user(b.userId), b, null, me));
            return ok(map("activities", acts, "total_pages", Views.pages(list.size(), 10), "current_page", r.page()));
        }
        need(tab.equals("trending") || tab.isEmpty(), "Unknown search tab.");
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Store.Tag t : st.tags.values()) if (t.name.contains(k.replaceAll("^[#$]", ""))) tags.add(tag(t, me));
        tags.sort(Comparator.comparingInt((Map<String, Object> m) -> (Integer) m.get("total_buzz")).reversed());
        return ok(Views.paged(tags, r.page(), 10));
    }

    // ------------------------------------------------------------------ profiles

    private Map<String, Object> profile(LocalServer.Req r, int id) {
        Store.User me = viewer(r);
        Store.User u = st.user(id);
        need(u != null, "This user doesn't exist.");
        need(me == null || !u.blocked.contains(me.id), "This profile is not available.");
        // both profile screens read the first section, "activities": the user's recent activity, paged on by
        // user-recent-activity
        List<Map<String, Object>> all = activities(Collections.singleton(u.id), "", me);
        List<Object> sections = new ArrayList<>();
        sections.add(map("section_name", "Activities", "section_view", "activities", "view_type", "activities",
                "total_count", all.size(), "activities", Views.page(all, 1, 10)));
        Map<String, Object> user = v.user(u, me);
        Set<Integer> mutual = new LinkedHashSet<>();
        if (me != null) for (int f : me.following) if (st.user(f) != null && st.user(f).following.contains(u.id)) mutual.add(f);
        List<Object> avatars = new ArrayList<>();
        for (int f : mutual) avatars.add(st.user(f).image);
        user.put("who_followed", mutual.isEmpty() ? null : map("avatars", avatars, "title", "Followed by " + mutual.stream().limit(2).map(f -> v.name(st.user(f))).collect(Collectors.joining(", "))
                + (mutual.size() > 2 ? " and " + (mutual.size() - 2) + " more" : ""), "links", new ArrayList<>()));
        return ok(map("user", user, "sections", sections));
    }

    List<Store.Buzz> listOf(Store.User u, String what, Store.User me) {
        List<Store.Buzz> out = new ArrayList<>();
        for (Store.Buzz b : st.buzzes.values()) {
            if (!visible(b, me)) continue;
            boolean in = what.equals("buzzes") ? b.userId == u.id && b.kind.equals("buzz")
                    : what.equals("rebuzzes") ? b.userId == u.id && b.kind.equals("rebuzz")
                    : what.equals("userlikes") ? b.upVotes.contains(u.id)
                    : u.saved.contains(b.id);
            if (in) out.add(b);
        }
        return sorted(out, "");
    }

    private Map<String, Object> userList(LocalServer.Req r, int id, String what) {
        Store.User me = viewer(r);
        Store.User u = st.user(id);
        need(u != null, "This user doesn't exist.");
        need(!what.equals("savebuzzes") || me == u, "Saved buzzes are private.");
        String k = LocalServer.decode(r.s("keyword")).toLowerCase(Locale.ROOT);
        List<Object> rows = new ArrayList<>();
        for (Store.Buzz b : sorted(listOf(u, what, me), r.s("sort_by")))
            if (k.isEmpty() || LocalServer.decode(b.text).toLowerCase(Locale.ROOT).contains(k)) rows.add(v.buzz(b, me));
        return ok(Views.paged(rows, r.page(), r.perPage(10)));
    }

    private Map<String, Object> leaderboard(LocalServer.Req r) {
        Store.User me = me(r);
        String sort = r.s("sort_by").toLowerCase(Locale.ROOT);
        String period = r.s("period").toLowerCase(Locale.ROOT);   // the app sends all, daily, weekly or monthly
        long since = period.startsWith("week") ? System.currentTimeMillis() - 7 * 86400000L
                : period.startsWith("month") ? System.currentTimeMillis() - 30 * 86400000L
                : period.startsWith("da") ? System.currentTimeMillis() - 86400000L : 0;
        // "country" ranks the viewer's own country
        String country = r.s("country_by").equalsIgnoreCase("country") ? me.countryCode : r.s("country_by");
        Map<Integer, Integer> score = new HashMap<>();
        for (Store.User u : st.users.values()) {
            if (!country.isEmpty() && !country.equalsIgnoreCase("all") && !country.equalsIgnoreCase(u.countryCode)) continue;
            int s = 0;
            for (Store.Buzz b : st.buzzes.values()) {
                if (b.userId != u.id || b.date < since) continue;
                if (sort.equals("images")) s += b.images.size();
                else if (sort.equals("buzz") || sort.equals("buzzes")) s++;
                else if (sort.equals("comments")) s += st.commentsOf(b.id).size();
                else s += b.upVotes.size();
            }
            if (sort.equals("followers")) s = st.countFollowers(u.id);
            score.put(u.id, s);
        }
        List<Integer> ranked = new ArrayList<>(score.keySet());
        ranked.sort((a, b) -> score.get(b) - score.get(a));
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            Map<String, Object> p = v.person(st.user(ranked.get(i)), me);
            p.put("leaderboard_rank", String.valueOf(i + 1));
            p.put("ranking_position", String.valueOf(i + 1));
            p.put("is_ranking", String.valueOf(score.get(ranked.get(i))));
            p.put("country_icon", null);   // no flag pictures here; the app hides the flag for null
            p.put("balance", Views.money(v.balance(st.user(ranked.get(i)))));   // a row's balance: the number the list formats
            rows.add(p);
        }
        Map<String, Object> d = Views.paged(rows, r.page(), r.perPage(20));
        int pos = ranked.indexOf(me.id);
        Map<String, Object> cu = v.person(me, me);
        cu.put("leaderboard_rank", pos < 0 ? "-" : String.valueOf(pos + 1));
        cu.put("is_ranking", pos < 0 ? "0" : String.valueOf(score.get(me.id)));
        cu.put("country_icon", null);
        d.put("current_user", cu);
        return ok(d);
    }

    // ------------------------------------------------------------------ notifications

    private Map<String, Object> notifications(LocalServer.Req r) {
        Store.User me = me(r);
        List<Object> rows = new ArrayList<>();
        for (int i = st.notes.size() - 1; i >= 0; i--) {
            Store.Note n = st.notes.get(i);
            if (n.toUser != me.id || me.blocked.contains(n.fromUser) || me.muted.contains(n.fromUser)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            v.putAuthor(m, st.user(n.fromUser), me);
            m.put("type", n.action);
            m.put("title", n.text);
            m.put("body", n.text);
            m.put("buzz_id", n.buzzId);
            m.put("comment_id", n.commentId);
            m.put("reply_id", n.replyId);
            m.put("date", Views.ago(n.date));
            Store.Buzz b = st.buzzes.get(n.buzzId);
            m.put("image", b == null || b.images.isEmpty() ? "" : b.images.get(0)[0]);
            m.put("preview_text", b == null ? "" : b.text);
            rows.add(m);
        }
        return ok(Views.paged(rows, r.page(), 10));
    }

    private Map<String, Object> notificationStatus(LocalServer.Req r) {
        Store.User me = me(r);
        int n = 0;
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith("setting[") || !k.endsWith("]")) continue;
            k = k.substring(8, k.length() - 1);
            need(Arrays.asList(Store.NOTIFY_KEYS).contains(k), "Unknown setting " + k + ".");
            me.notify.put(k, e.getValue().equalsIgnoreCase("true") || e.getValue().equals("1"));
            n++;
        }
        need(n > 0, "Nothing to update.");
        return ok(map("info_to_show", "Your notification settings are saved.", "notification_status", new LinkedHashMap<>(me.notify)));
    }
}
