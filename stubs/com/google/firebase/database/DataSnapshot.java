// Stand-in for firebase-database's DataSnapshot (not served): the data at a path or query as it was when the
// event was raised, from the in-process tree kept by FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;
    private final String orderBy;

    DataSnapshot(String key, Object node, String orderBy) {
        this.key = key;
        this.node = node;
        this.orderBy = orderBy;
    }

    /** HashMap for an object, ArrayList for a node keyed 0..n, else String, Long, Double or Boolean; null if none. */
    public Object getValue() {
        return Values.toPublic(node);
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    /** The data at a slash-separated path below this one; a snapshot of nothing when there is none. */
    public DataSnapshot child(String path) {
        String[] segments = path.split("/");
        return new DataSnapshot(segments[segments.length - 1], Values.childAt(node, path), null);
    }

    /** The children in the order of the query the snapshot came from (by key when it has none). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : Values.ordered(node, orderBy)) {
            children.add(new DataSnapshot(e.getKey(), e.getValue(), null));
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
