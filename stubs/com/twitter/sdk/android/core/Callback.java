// Stand-in for Twitter Kit's Callback (com.twitter.sdk.android.core, twitter-core not served): the
// outcome of a Twitter call - success with a Result, or failure with a TwitterException.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
