// Stand-in for the YouTube Android Player API's YouTubePlayerView
// (com.google.android.youtube.player, library not served): the area the player would draw in. The
// player needs Google's YouTube app service, which this build cannot use, so initialize() reports
// SERVICE_MISSING to the listener (on the main thread, after the call returns).
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        post(() -> listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING));
    }
}
