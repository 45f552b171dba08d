// Stand-in for Twitter Kit's TwitterCore (com.twitter.sdk.android.core, twitter-core not served):
// gives access to the session manager. As sign-in is not available here, no session ever exists.
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static final TwitterCore INSTANCE = new TwitterCore();

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
