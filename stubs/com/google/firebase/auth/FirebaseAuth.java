// Stand-in for firebase-auth's FirebaseAuth (not served; Google's sign-in service can't be had here): email and
// password accounts kept in this process for its lifetime. Sign-up stores the account and signs it in, sign-in
// checks what was stored; auth state listeners run on the main thread when attached and on every sign-in or
// sign-out, before the Task of that call completes. No mail can be sent from here, so sendPasswordResetEmail
// fails, saying so.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final String UID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static FirebaseAuth instance;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        mainHandler.post(() -> listener.onAuthStateChanged(this));
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = checkedEmail(email, password);
        if (key == null) {
            return failed(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
        }
        if (users.containsKey(key)) {
            return failed(new FirebaseAuthUserCollisionException("The email address is already in use by another account."));
        }
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        users.put(key, new FirebaseUser(uid.toString()));
        passwords.put(key, password);
        return signedIn(users.get(key));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = checkedEmail(email, password);
        if (key == null) {
            return failed(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
        }
        if (!users.containsKey(key)) {
            return failed(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        if (!passwords.get(key).equals(password)) {
            return failed(new FirebaseAuthInvalidCredentialsException("The password is invalid."));
        }
        return signedIn(users.get(key));
    }

    public synchronized void signOut() {
        if (currentUser != null) {
            currentUser = null;
            notifyListeners();
        }
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        String key = email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
        Exception e = users.containsKey(key)
                ? new FirebaseException("No mail service here: the password reset email was not sent.")
                : new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        mainHandler.post(() -> source.setException(e));
        return source.getTask();
    }

    /** The account key for an email, or null when it is not an address; empty values are refused like null. */
    private static String checkedEmail(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        String key = email.trim().toLowerCase(Locale.ROOT);
        return key.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? key : null;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        // the same user signing in again is no change of state: the listeners are told only of a change
        boolean changed = currentUser == null || !currentUser.getUid().equals(user.getUid());
        currentUser = user;
        if (changed) {
            notifyListeners();
        }
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        AuthResult result = new AuthResult() {
        };
        mainHandler.post(() -> source.setResult(result));
        return source.getTask();
    }

    private Task<AuthResult> failed(Exception e) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        mainHandler.post(() -> source.setException(e));
        return source.getTask();
    }

    private void notifyListeners() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            mainHandler.post(() -> listener.onAuthStateChanged(this));
        }
    }
}
