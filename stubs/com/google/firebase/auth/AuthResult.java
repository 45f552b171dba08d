// Stand-in for firebase-auth's AuthResult (not served): the result type of a sign-in or sign-up Task.
package com.google.firebase.auth;

public interface AuthResult {
}
