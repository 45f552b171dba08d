package app.com.rebuzz.usermention;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.com.rebuzz.apiservice.CallbackConfirmation;
import app.com.rebuzz.apiservice.DataManager;
import app.com.rebuzz.model.Data;
import app.com.rebuzz.model.Main;
import app.com.rebuzz.model.PaginatedData;
import app.com.rebuzz.model.bodymodel.FollowersData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Finds users to mention through the server's people search (DataManager.getUserFindPeopleCall,
 * first page). Answers are kept per query for the life of the process.
 *
 * searchUsers never blocks the main thread: there it returns the answer kept for the query, or
 * else the users already known whose name starts with the query, and sends the search; when the
 * answer lands, every Mentions still waiting on that query is told, and it asks its listener
 * again. Called from a background thread, searchUsers waits up to WAIT_SECONDS for the answer.
 */
public class MentionsLoaderUtils {
    private static final long WAIT_SECONDS = 10;
    private static final int MAX_KEPT_QUERIES = 50;
    private static final int MAX_LOCAL_MATCHES = 10;

    private static final Map<String, List<User>> answers = new LinkedHashMap<String, List<User>>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, List<User>> eldest) {
            return size() > MAX_KEPT_QUERIES;
        }
    };
    private static final Map<Integer, User> knownUsers = new LinkedHashMap<>();
    private static final Map<String, Request> pending = new HashMap<>();
    private static final List<WeakReference<Mentions>> listeners = new ArrayList<>();

    private final Context context;

    public MentionsLoaderUtils(Context context) {
        this.context = context;
    }

    public List<User> searchUsers(String query) {
        if (query == null) {
            return new ArrayList<>();
        }
        final String key = query.trim().toLowerCase(Locale.US);
        if (key.equals("")) {
            return new ArrayList<>();
        }
        synchronized (MentionsLoaderUtils.class) {
            List<User> kept = answers.get(key);
            if (kept != null) {
                return new ArrayList<>(kept);
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            request(key, null);
            return localMatches(key);
        }

        final CountDownLatch latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> request(key, latch));
        try {
            latch.await(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (MentionsLoaderUtils.class) {
            List<User> kept = answers.get(key);
            return kept != null ? new ArrayList<>(kept) : localMatches(key);
        }
    }

    static void register(Mentions mentions) {
        synchronized (MentionsLoaderUtils.class) {
            listeners.add(new WeakReference<>(mentions));
        }
    }

    /**
     * Runs on the main thread. A query already on its way is not sent twice; a waiting thread's
     * latch is added to it.
     */
    private void request(final String key, CountDownLatch latch) {
        synchronized (MentionsLoaderUtils.class) {
            Request running = pending.get(key);
            if (running != null) {
                running.add(latch);
                return;
            }
            Request created = new Request();
            created.add(latch);
            pending.put(key, created);
        }
        DataManager.getInstance(context).getUserFindPeopleCall(new FollowersData(1, key), new CallbackConfirmation() {
            @Override
            public void onSuccess(Main response) {
                List<User> users = new ArrayList<>();
                boolean ok = response != null && "OK".equalsIgnoreCase(response.getStatus());
                Data data = response != null ? response.getData() : null;
                if (ok && data != null && data.getPaginatedData() != null) {
                    for (PaginatedData row : data.getPaginatedData()) {
                        if (row.getUserId() == null || row.getUsername() == null || row.getUsername().equals("")) {
                            continue;
                        }
                        users.add(new User(row.getUserId(), "@" + row.getUsername(), "user",
                                row.getDisplayName(), row.getUserImage()));
                    }
                }
                finish(key, users, ok);
            }

            @Override
            public void onError(String details) {
                finish(key, new ArrayList<>(), false);
            }
        });
    }

    /**
     * Keeps a successful answer, releases the waiting threads and tells the waiting Mentions. A
     * failed search is not kept, so the same query is sent again next time.
     */
    private static void finish(String key, List<User> users, boolean keep) {
        Request done;
        List<Mentions> toTell = new ArrayList<>();
        synchronized (MentionsLoaderUtils.class) {
            if (keep) {
                answers.put(key, users);
                for (User user : users) {
                    knownUsers.put(user.getUser_id(), user);
                }
            }
            done = pending.remove(key);
            Iterator<WeakReference<Mentions>> it = listeners.iterator();
            while (it.hasNext()) {
                Mentions mentions = it.next().get();
                if (mentions == null) {
                    it.remove();
                } else {
                    toTell.add(mentions);
                }
            }
        }
        if (done != null) {
            for (CountDownLatch latch : done.latches) {
                latch.countDown();
            }
            if (!done.fromMainThread) {
                return;
            }
        }
        for (Mentions mentions : toTell) {
            mentions.onUsersLoaded(key, users);
        }
    }

    private static List<User> localMatches(String key) {
        List<User> matches = new ArrayList<>();
        synchronized (MentionsLoaderUtils.class) {
            for (User user : knownUsers.values()) {
                String name = user.getFullName().substring(1).toLowerCase(Locale.US);
                if (name.startsWith(key)) {
                    matches.add(user);
                    if (matches.size() == MAX_LOCAL_MATCHES) {
                        break;
                    }
                }
            }
        }
        return matches;
    }

    private static class Request {
        final List<CountDownLatch> latches = new ArrayList<>();
        boolean fromMainThread;

        void add(CountDownLatch latch) {
            if (latch == null) {
                fromMainThread = true;
            } else {
                latches.add(latch);
            }
        }
    }
}
