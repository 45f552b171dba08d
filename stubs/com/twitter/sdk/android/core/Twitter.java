// Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android.core, twitter-core not served): keeps
// the configuration the app starts it with. Twitter sign-in is a service this build cannot reach, so
// nothing else is set up; TwitterAuthClient reports that to the caller.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {

    static final String NOT_AVAILABLE = "Twitter sign-in is not available in this build";

    private static TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (twitterConfig.isDebug()) {
            Log.d("Twitter", "initialized; " + NOT_AVAILABLE);
        }
    }
}
