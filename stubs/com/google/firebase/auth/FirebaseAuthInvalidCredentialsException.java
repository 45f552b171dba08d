// Stand-in for firebase-auth's FirebaseAuthInvalidCredentialsException (not served): the in-process FirebaseAuth fails
// with it when the email is badly formed or the password is wrong.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
