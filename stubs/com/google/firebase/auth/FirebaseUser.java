// Stand-in for firebase-auth's FirebaseUser (not served): an account held by the in-process FirebaseAuth.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
