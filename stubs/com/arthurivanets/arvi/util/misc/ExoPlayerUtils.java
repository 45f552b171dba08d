// Stand-in for ARVI's ExoPlayerUtils (com.arthurivanets.arvi.util.misc, library not served): hands
// out the one on-disk ExoPlayer cache (a SimpleCache in the app's cache directory, least recently
// used entries evicted past 100 MB) that the feeds' players read videos through.
package com.arthurivanets.arvi.util.misc;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public final class ExoPlayerUtils {

    private static final long MAX_CACHE_BYTES = 100L * 1024L * 1024L;

    private static Cache sCache;

    private ExoPlayerUtils() {
    }

    /** One SimpleCache per process: a cache folder may be opened by only one SimpleCache. */
    public static synchronized Cache getCache(Context context) {
        if (sCache == null) {
            Context app = context.getApplicationContext();
            File dir = new File(app.getCacheDir(), "arvi-video-cache");
            sCache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES), new ExoDatabaseProvider(app));
        }
        return sCache;
    }
}
