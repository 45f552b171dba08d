// Stand-in for Twitter Kit's TwitterSession (com.twitter.sdk.android.core, twitter-core not served):
// a signed-in Twitter user. None is ever created here, since sign-in is not available in this build.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final long userId;
    private final String userName;

    TwitterSession(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
