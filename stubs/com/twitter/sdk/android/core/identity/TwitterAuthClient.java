// Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android.core.identity, twitter-core
// not served): Twitter sign-in needs Twitter's service, which this build cannot reach, so
// authorize() reports a failure to the callback (on the main thread, after the call returns, as a
// real sign-in would) saying so.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        cancelAuthorize();
        pending = () -> {
            pending = null;
            callback.failure(new TwitterException("Twitter sign-in is not available in this build"));
        };
        mainHandler.post(pending);
    }

    /** No sign-in screen is ever started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void cancelAuthorize() {
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
            pending = null;
        }
    }
}
