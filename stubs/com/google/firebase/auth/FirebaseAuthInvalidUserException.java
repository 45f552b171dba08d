// Stand-in for firebase-auth's FirebaseAuthInvalidUserException (not served): the in-process FirebaseAuth fails
// with it when no account has this email.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidUserException extends FirebaseException {
    public FirebaseAuthInvalidUserException(String message) {
        super(message);
    }
}
