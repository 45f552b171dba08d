// Stand-in for firebase-database's Query (not served): a path of the in-process tree with an optional
// orderByChild and equalTo, applied for real to the children; listeners are kept by FirebaseDatabase.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    final String orderBy;
    final boolean filtered;
    final Object equalValue;

    Query(FirebaseDatabase database, List<String> path, String orderBy, boolean filtered, Object equalValue) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equalValue = equalValue;
    }

    public Query orderByChild(String childPath) {
        return new Query(database, path, childPath, filtered, equalValue);
    }

    /** Keeps the children whose value at the orderByChild path is this string. */
    public Query equalTo(String value) {
        return new Query(database, path, orderBy, true, value);
    }

    /** Keeps the children whose value at the orderByChild path is this boolean. */
    public Query equalTo(boolean value) {
        return new Query(database, path, orderBy, true, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addValueListener(this, listener, true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(this, listener, false);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(this, listener);
        return listener;
    }

    /** Detaches the listener from every query at this path it was attached to. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(path, listener);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
