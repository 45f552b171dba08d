// Stand-in for ARVI's Config (com.arthurivanets.arvi, library not served): the player settings a
// playable item asks for - the ExoPlayer cache its media is read through and the LoadControl that
// decides how much is buffered. PlayerProviderImpl keeps one player per Config.
package com.arthurivanets.arvi;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.upstream.cache.Cache;

public final class Config {

    private final Cache cache;
    private final LoadControl loadControl;

    private Config(Builder builder) {
        this.cache = builder.cache;
        this.loadControl = builder.loadControl;
    }

    /** The cache media is read through and written to, or null for none. */
    Cache getCache() {
        return cache;
    }

    /** The buffering policy, or null for ExoPlayer's default one. */
    LoadControl getLoadControl() {
        return loadControl;
    }

    public static final class Builder {

        private Cache cache;
        private LoadControl loadControl;

        public Builder() {
        }

        public Builder cache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public Builder loadControl(LoadControl loadControl) {
            this.loadControl = loadControl;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
