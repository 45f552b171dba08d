// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player,
// library not served): the player and its initialization callbacks. No player is ever handed out in
// this build (see YouTubePlayerView), so nothing implements it here.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId, int timeMillis);

    void play();

    void setFullscreenControlFlags(int flags);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
