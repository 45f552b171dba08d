// Stand-in for ARVI's PlayableItemViewHolder (com.arthurivanets.arvi.widget, library not served): a
// RecyclerView holder whose item plays the video at getUrl() in the PlayerView of its layout, on a
// player borrowed from PlayerProviderImpl for getConfig(). Player events reach the holder as
// a(PlaybackState); a(boolean) mutes or unmutes it. The obfuscated names a(...) are the ones the
// app's holders override and call, so they are kept.
package com.arthurivanets.arvi.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.arthurivanets.arvi.Config;
import com.arthurivanets.arvi.PlayerProviderImpl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

public abstract class PlayableItemViewHolder extends RecyclerView.ViewHolder {

    /** Used by holders that do not name a config of their own: no cache, default buffering. */
    private static final Config DEFAULT_CONFIG = new Config.Builder().build();

    /** The first PlayerView found in the item's layout, or null if it has none. */
    protected PlayerView mPlayerView;

    private final PlayerProviderImpl.PlayerUser playerUser = this::onPlayerTakenAway;
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            reportPlayerState();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            reportPlayerState();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            report(PlaybackState.ERROR);
        }
    };

    private SimpleExoPlayer player;
    private Config playerConfig;
    private String loadedUrl;
    private boolean muted;
    private PlaybackState lastState;

    public PlayableItemViewHolder(ViewGroup parent, View itemView) {
        super(itemView);
        mPlayerView = findPlayerView(itemView);
    }

    /** The address of the video this item plays. */
    public abstract String getUrl();

    /** The player settings this item plays with. */
    public Config getConfig() {
        return DEFAULT_CONFIG;
    }

    /** Whether the video starts over when it ends. */
    public boolean isLooping() {
        return false;
    }

    /** Called on every change of the playback state; subclasses update their views here. */
    protected void a(@NonNull PlaybackState state) {
    }

    /** Mutes (true) or unmutes (false) this item, now and for later playback. */
    protected void a(boolean mute) {
        muted = mute;
        if (player != null) {
            player.setVolume(mute ? 0f : 1f);
        }
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED;
    }

    /** Starts (or resumes) the video of this item. */
    public void start() {
        String url = getUrl();
        if (url == null || url.isEmpty() || mPlayerView == null) {
            report(PlaybackState.ERROR);
            return;
        }
        Config config = getConfig() != null ? getConfig() : DEFAULT_CONFIG;
        if (player != null && config != playerConfig) {
            detachPlayer(true);
        }
        if (player == null) {
            player = PlayerProviderImpl.getInstance(itemView.getContext()).acquire(config, playerUser);
            playerConfig = config;
            player.addListener(playerListener);
            mPlayerView.setPlayer(player);
            loadedUrl = null;
        }
        if (!url.equals(loadedUrl)) {
            player.setMediaItem(MediaItem.fromUri(url));
            loadedUrl = url;
            player.prepare();
        } else if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        player.setRepeatMode(isLooping() ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        player.setVolume(muted ? 0f : 1f);
        player.setPlayWhenReady(true);
    }

    /** Pauses the video of this item, keeping its position. */
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /** Stops this item and gives its player back (used by PlayableItemsRecyclerView). */
    void stopPlayback() {
        if (player != null) {
            detachPlayer(true);
            report(PlaybackState.STOPPED);
        }
    }

    /** The share (0..1) of this item's video area that is on screen. */
    float visibleAreaRatio() {
        View view = mPlayerView != null ? mPlayerView : itemView;
        int area = view.getWidth() * view.getHeight();
        if (area <= 0 || !view.isShown()) {
            return 0f;
        }
        android.graphics.Rect rect = new android.graphics.Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        return (float) (rect.width() * rect.height()) / area;
    }

    private void onPlayerTakenAway() {
        if (player != null) {
            detachPlayer(false);
            report(PlaybackState.STOPPED);
        }
    }

    private void detachPlayer(boolean giveBack) {
        SimpleExoPlayer p = player;
        player = null;
        loadedUrl = null;
        p.removeListener(playerListener);
        if (mPlayerView != null && mPlayerView.getPlayer() == p) {
            mPlayerView.setPlayer(null);
        }
        if (giveBack) {
            p.stop();
            PlayerProviderImpl.getInstance(itemView.getContext()).giveBack(p, playerUser);
        }
    }

    private void reportPlayerState() {
        if (player == null) {
            return;
        }
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING:
                report(PlaybackState.BUFFERING);
                break;
            case Player.STATE_READY:
                report(player.getPlayWhenReady() ? PlaybackState.READY : PlaybackState.PAUSED);
                break;
            default:
                report(PlaybackState.STOPPED);
                break;
        }
    }

    private void report(PlaybackState state) {
        if (state != lastState) {
            lastState = state;
            a(state);
        }
    }

    private static PlayerView findPlayerView(View view) {
        if (view instanceof PlayerView) {
            return (PlayerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PlayerView found = findPlayerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
