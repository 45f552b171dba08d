// Stand-in for Twitter Kit's SessionManager (com.twitter.sdk.android.core, twitter-core not served):
// holds the signed-in session. Sign-in is not available in this build, so the active session stays
// null.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    private T activeSession;

    SessionManager() {
    }

    public T getActiveSession() {
        return activeSession;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
