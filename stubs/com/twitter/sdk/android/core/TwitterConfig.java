// Stand-in for Twitter Kit's TwitterConfig (com.twitter.sdk.android.core, twitter-core not served):
// the app's Twitter settings - its consumer key pair and whether to log for debugging.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {

    private final TwitterAuthConfig authConfig;
    private final boolean debug;

    private TwitterConfig(Builder builder) {
        authConfig = builder.authConfig;
        debug = builder.debug;
    }

    boolean isDebug() {
        return debug;
    }

    public static class Builder {

        private final Context context;
        private TwitterAuthConfig authConfig;
        private boolean debug;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(this);
        }
    }
}
