/*
 * Bundles what the cache layer runs on: an executor, the raw memory and disk caches, their expiry
 * values and the default write options. Builder.build fills every unset value through
 * applyDefaults before constructing the store. getMemoryCache and getDiskCache wrap the raw caches
 * with their expiry on each call, and close shuts both raw caches and drops them.
 */
package cn.caltelio.cache;

import android.content.Context;

import com.ralrovik.wallet.CacheFactory;

import java.util.concurrent.Executor;

public class CacheStore {

    /**
     * Package-private so TaskRunner can read it directly.
     */
    Executor executor;
    private DiskCache diskCache;

    private MemoryCache memoryCache;
    private long memoryExpiry;
    private long diskExpiry;
    /**
     * Public because CacheManager reads it as the default options for writes that pass none.
     */
    public CacheOptions options;

    public CacheStore(Builder builder) {
        this.executor = builder.executor;
        this.diskCache = builder.diskCache;
        this.memoryCache = builder.memoryCache;
        this.memoryExpiry = builder.memoryExpiry;
        this.diskExpiry = builder.diskExpiry;
        this.options = builder.options;
    }

    /**
     * Each call returns a new wrapper, and expiry timestamps live in the wrapper, so two calls do
     * not share expiry state. After close, the wrapper gets a null delegate and logs an error on
     * every call.
     */
    public MemoryCache getMemoryCache() {
        return new MemoryCacheImpl(memoryCache, memoryExpiry);
    }

    public DiskCache getDiskCache() {
        return new LimitedAgeCache(diskCache, diskExpiry);
    }


    /**
     * Closing twice is harmless because each field is nulled after it is closed.
     */
    public void close() {

        if (diskCache != null) {
            diskCache.close();
            diskCache = null;
        }
        if (memoryCache != null) {
            memoryCache.close();
            memoryCache = null;
        }
    }

    public static class Builder {
        Context context;
        long maxDiskSize;
        Executor executor;
        int maxFileCount;
        int memoryCount;
        DiskCache diskCache;
        MemoryCache memoryCache;
        public CacheOptions options;
        FileNameGenerator fileNamer;
        private long memoryExpiry;
        private long diskExpiry;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Zero or null means unset here, so a zero passed to a setter is replaced by the default;
         * for example setMaxFileCount(0) still yields 50 files.
         */
        private void applyDefaults() {
            if (this.diskExpiry == 0L) {
                this.diskExpiry = 525600000L;
            }

            if (this.memoryExpiry == 0L) {
                this.memoryExpiry = 5000L;
            }

            if (fileNamer == null) {
                fileNamer = new DefaultFileNamer();
            }

            if (maxDiskSize == 0) {
                // 8 × 1024 × 1024 = 8,388,608.
                maxDiskSize = 8L * 1024 * 1024;
            }
            if (maxFileCount == 0) {
                maxFileCount = 50;
            }
            if (memoryCount == 0) {
                memoryCount = 30;
            }
            // memoryCount, fileNamer, maxDiskSize and maxFileCount only take effect when the
            // matching cache is created here; a cache already set on the builder ignores them.
            if (memoryCache == null) {
                memoryCache = CacheFactory.createCache(memoryCount);
            }

            if (diskCache == null) {
                diskCache = CacheFactory.createCache(context, fileNamer, maxDiskSize, maxFileCount);
            }
            if (executor == null) {
                executor = NamedThreadPools.createCachedPool();
            }

            if (options == null) {
                options = new CacheOptions.OptionsBuilder().build();
            }
        }

        public Builder setMaxFileCount(int maxFileCount) {
            this.maxFileCount = maxFileCount;
            return this;
        }

        public Builder setMaxDiskSize(long maxDiskSize) {
            this.maxDiskSize = maxDiskSize;
            return this;
        }

        /**
         * applyDefaults runs first, so the store never receives a zero expiry or a null cache,
         * executor or options.
         */
        public CacheStore build() {
            applyDefaults();
            return new CacheStore(this);
        }

        public Builder setMemoryCount(int memoryCount) {
            this.memoryCount = memoryCount;
            return this;
        }

        public Builder setDiskExpiry(long diskExpiry) {
            this.diskExpiry = diskExpiry;
            return this;
        }

        public Builder setMemoryExpiry(long memoryExpiry) {
            this.memoryExpiry = memoryExpiry;
            return this;
        }
    }
}
