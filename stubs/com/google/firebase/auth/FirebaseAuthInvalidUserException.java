// Stand-in for firebase-auth's FirebaseAuthInvalidUserException (not served): the in-process FirebaseAuth fails
// with it when no account has this email.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidUserException extends FirebaseException {
    private final String errorCode;

    public FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /** ERROR_USER_NOT_FOUND: no account has this email. */
    public String getErrorCode() {
        return errorCode;
    }
}
