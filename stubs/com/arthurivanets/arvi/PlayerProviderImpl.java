// Stand-in for ARVI's PlayerProviderImpl (com.arthurivanets.arvi, library not served): keeps one
// ExoPlayer (the served ExoPlayer 2.14.2) per Config, built with that Config's LoadControl and
// reading media through its cache, and lends it to one playable item at a time. release() frees them
// all (the app calls it when the system is low on memory).
package com.arthurivanets.arvi;

import android.content.Context;

import com.arthurivanets.arvi.widget.PlayableItemViewHolder;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public final class PlayerProviderImpl {

    /** Something that borrows a player and must let go of it when it is taken away. */
    public interface PlayerUser {
        void onPlayerTakenAway();
    }

    private static PlayerProviderImpl sInstance;

    private final Context context;
    private final Map<Config, SimpleExoPlayer> players = new IdentityHashMap<>();
    private final Map<SimpleExoPlayer, PlayerUser> users = new IdentityHashMap<>();

    private PlayerProviderImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PlayerProviderImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayerProviderImpl(context);
        }
        return sInstance;
    }

    /**
     * Lends the player of the given config to the user, taking it from its current user first.
     * Used by PlayableItemViewHolder; must be called on the main thread.
     */
    public SimpleExoPlayer acquire(Config config, PlayerUser user) {
        SimpleExoPlayer player = players.get(config);
        if (player == null) {
            player = create(config);
            players.put(config, player);
        }
        PlayerUser previous = users.get(player);
        if (previous != null && previous != user) {
            previous.onPlayerTakenAway();
        }
        users.put(player, user);
        return player;
    }

    /** Gives a borrowed player back; it stays ready for the next user of its config. */
    public void giveBack(SimpleExoPlayer player, PlayerUser user) {
        if (users.get(player) == user) {
            users.remove(player);
        }
    }

    /** Frees the player of one config (its user is told first). */
    public void release(Config config) {
        SimpleExoPlayer player = players.remove(config);
        if (player != null) {
            releasePlayer(player);
        }
    }

    /** Frees every player (their users are told first). */
    public void release() {
        for (SimpleExoPlayer player : new ArrayList<>(players.values())) {
            releasePlayer(player);
        }
        players.clear();
    }

    private void releasePlayer(SimpleExoPlayer player) {
        PlayerUser user = users.remove(player);
        if (user != null) {
            user.onPlayerTakenAway();
        }
        player.release();
    }

    private SimpleExoPlayer create(Config config) {
        DataSource.Factory upstream = new DefaultDataSourceFactory(context,
                new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true));
        DataSource.Factory dataSourceFactory = upstream;
        if (config.getCache() != null) {
            dataSourceFactory = new CacheDataSource.Factory()
                    .setCache(config.getCache())
                    .setUpstreamDataSourceFactory(upstream)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory));
        if (config.getLoadControl() != null) {
            builder.setLoadControl(config.getLoadControl());
        }
        return builder.build();
    }
}
