// Stand-in for Twitter Kit's TwitterException (com.twitter.sdk.android.core, twitter-core not
// served): why a Twitter call failed.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
