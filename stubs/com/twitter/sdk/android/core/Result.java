// Stand-in for Twitter Kit's Result (com.twitter.sdk.android.core, twitter-core not served): the
// value a successful Twitter call hands to Callback.success.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    Result(T data) {
        this.data = data;
    }
}
