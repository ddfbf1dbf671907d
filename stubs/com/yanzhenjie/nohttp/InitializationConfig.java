// Stand-in for NoHttp's InitializationConfig (com.yanzhenjie.nohttp, not served here).
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DiskCacheStore;

public class InitializationConfig {
    private final Builder mBuilder;

    private InitializationConfig(Builder builder) {
        mBuilder = builder;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public DiskCacheStore getCacheStore() {
        return mBuilder.mCacheStore;
    }

    public int getConnectionTimeout() {
        return mBuilder.mConnectionTimeout;
    }

    public int getReadTimeout() {
        return mBuilder.mReadTimeout;
    }

    public static class Builder {
        private DiskCacheStore mCacheStore;
        private int mConnectionTimeout = 10000;
        private int mReadTimeout = 10000;

        public Builder cacheStore(DiskCacheStore cacheStore) {
            mCacheStore = cacheStore;
            return this;
        }

        public Builder connectionTimeout(int timeout) {
            mConnectionTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            mReadTimeout = timeout;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
