// Stand-in for firebase-database's ValueEventListener (not served): told the whole data at a path or query.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
