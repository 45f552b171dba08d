// Stand-in for firebase-auth's FirebaseAuthUserCollisionException (not served): the in-process FirebaseAuth fails
// with it when an account with this email already exists.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthUserCollisionException extends FirebaseException {
    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
