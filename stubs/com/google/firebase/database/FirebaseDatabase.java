// Stand-in for firebase-database's FirebaseDatabase (not served; its server can't be had here): one tree of
// values kept in this process for its lifetime, shared by all references. Value and child listeners get the
// current data once when attached and again whenever a write changes what their path or query shows; every
// callback runs on the main thread. onCancelled and onChildMoved are never raised: nothing here can refuse a
// read, and the app's child listeners are all on key-ordered paths.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Keeps one tree behind a lock and a list of registrations, each holding the copied view it last
 * reported. Every write converts its values, applies them, then recomputes each registration's
 * view; where the view changed it queues a whole snapshot or per-child events. The Task completion
 * is queued after those events, so on the main thread listeners always hear of a write before its
 * Task completes. Push keys come from pushKey.
 */
public class FirebaseDatabase {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    private HashMap<String, Object> root = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final int[] lastPushRandom = new int[12];
    private long lastPushTime;

    /** A listener attached to a query, with what it was last told. */
    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Object last;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    /** What a query shows now, copied: the node, or with equalTo only the matching children. */
    private Object view(Query query) {
        Object node = root;
        for (String segment : query.path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        node = root == node && root.isEmpty() ? null : node;
        if (!query.filtered) {
            return Values.copy(node);
        }
        LinkedHashMap<String, Object> matching = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : Values.ordered(node, query.orderBy)) {
            if (Objects.equals(Values.childAt(e.getValue(), query.orderBy), query.equalValue)) {
                matching.put(e.getKey(), Values.copy(e.getValue()));
            }
        }
        return matching.isEmpty() ? null : matching;
    }

    void addValueListener(Query query, ValueEventListener listener, boolean once) {
        Registration r = new Registration(query, listener, null);
        synchronized (this) {
            r.last = view(query);
            if (!once) {
                registrations.add(r);
            }
        }
        DataSnapshot snapshot = new DataSnapshot(query.key(), r.last, query.orderBy);
        mainHandler.post(() -> {
            if (r.active) {
                listener.onDataChange(snapshot);
            }
        });
    }

    void addChildListener(Query query, ChildEventListener listener) {
        Registration r = new Registration(query, null, listener);
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            r.last = view(query);
            registrations.add(r);
            childEvents(r, null, r.last, events);
        }
        post(events);
    }

    synchronized void removeListener(List<String> path, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.query.path.equals(path) && (r.valueListener == listener || r.childListener == listener)) {
                r.active = false;
                it.remove();
            }
        }
    }

    /** Writes every value (null removes) as one change, raises the events it causes, then completes. */
    Task<Void> write(Map<List<String>, Object> values, DatabaseReference ref, DatabaseReference.CompletionListener done) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            Map<List<String>, Object> stored = new LinkedHashMap<>();
            for (Map.Entry<List<String>, Object> e : values.entrySet()) {
                stored.put(e.getKey(), Values.toStored(e.getValue(), now));
            }
            for (Map.Entry<List<String>, Object> e : stored.entrySet()) {
                put(e.getKey(), e.getValue());
            }
            for (Registration r : registrations) {
                Object before = r.last;
                r.last = view(r.query);
                if (Objects.equals(before, r.last)) {
                    continue;
                }
                if (r.valueListener != null) {
                    DataSnapshot snapshot = new DataSnapshot(r.query.key(), r.last, r.query.orderBy);
                    events.add(() -> {
                        if (r.active) {
                            r.valueListener.onDataChange(snapshot);
                        }
                    });
                } else {
                    childEvents(r, before, r.last, events);
                }
            }
        }
        events.add(() -> {
            source.setResult(null);
            if (done != null) {
                done.onComplete(null, ref);
            }
        });
        post(events);
        return source.getTask();
    }

    private void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            // In this stub, a plain value such as a string or number written at the root path
            // leaves an empty tree. Firebase stores that value as the root.
            root = value instanceof HashMap ? castNode(value) : new HashMap<>();
            return;
        }
        List<HashMap<String, Object>> trail = new ArrayList<>();
        HashMap<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            trail.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof HashMap)) {
                if (value == null) {
                    return;
                }
                next = new HashMap<String, Object>();
                node.put(path.get(i), next);
            }
            node = castNode(next);
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
        } else {
            node.put(last, value);
        }
        // A node left with no children no longer exists.
        for (int i = path.size() - 2; i >= 0 && node.isEmpty(); i--) {
            node = trail.get(i);
            node.remove(path.get(i));
        }
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> castNode(Object node) {
        return (HashMap<String, Object>) node;
    }

    /** Added, changed and removed children between two views of a child listener's query. */
    private static void childEvents(Registration r, Object before, Object after, List<Runnable> events) {
        Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
        Map<?, ?> now = after instanceof Map ? (Map<?, ?>) after : Collections.emptyMap();
        ChildEventListener l = r.childListener;
        for (Map.Entry<String, Object> e : Values.ordered(old, r.query.orderBy)) {
            if (!now.containsKey(e.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue(), null);
                events.add(() -> {
                    if (r.active) {
                        l.onChildRemoved(snapshot);
                    }
                });
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : Values.ordered(now, r.query.orderBy)) {
            DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue(), null);
            String previousKey = previous;
            if (!old.containsKey(e.getKey())) {
                events.add(() -> {
                    if (r.active) {
                        l.onChildAdded(snapshot, previousKey);
                    }
                });
            } else if (!Objects.equals(old.get(e.getKey()), e.getValue())) {
                events.add(() -> {
                    if (r.active) {
                        l.onChildChanged(snapshot, previousKey);
                    }
                });
            }
            previous = e.getKey();
        }
    }

    private void post(List<Runnable> events) {
        for (Runnable event : events) {
            mainHandler.post(event);
        }
    }

    /**
     * 8 characters of the time in milliseconds, then 12 random ones; within one millisecond the random part
     * counts up, so keys pushed later always sort later.
     */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastPushRandom[i] = random.nextInt(64);
            }
        } else {
            int i = 11;
            while (i >= 0 && lastPushRandom[i] == 63) {
                lastPushRandom[i--] = 0;
            }
            if (i >= 0) {
                lastPushRandom[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        }
        return new String(key);
    }
}
