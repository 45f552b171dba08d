// Stand-in for firebase-database's DatabaseReference (not served): a path of the in-process tree that
// FirebaseDatabase keeps; writes change the tree at once, raise the listeners' events on the main thread and
// then complete the returned play-services Task (or call the CompletionListener with no error).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, false, null);
    }

    /** pathString may hold several segments separated by '/'. */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, append(path, pathString));
    }

    /** A new child whose key sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public Task<Void> setValue(Object value) {
        return database.write(Collections.singletonMap(path, value), this, null);
    }

    public void setValue(Object value, CompletionListener listener) {
        database.write(Collections.singletonMap(path, value), this, listener);
    }

    /** Each key is a path below this one (it may contain '/'); all values are written as one change. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        return database.write(paths(update), this, null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        database.write(paths(update), this, listener);
    }

    public Task<Void> removeValue() {
        return database.write(Collections.singletonMap(path, null), this, null);
    }

    private Map<List<String>, Object> paths(Map<String, Object> update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(append(path, e.getKey()), e.getValue());
        }
        return writes;
    }

    private static List<String> append(List<String> base, String pathString) {
        List<String> out = new ArrayList<>(base);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                out.add(segment);
            }
        }
        return Collections.unmodifiableList(out);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
