package com.ralrovik.wallet;

import android.content.Context;

import cn.caltelio.cache.DiskCache;
import cn.caltelio.cache.FileCache;
import cn.caltelio.cache.FileNameGenerator;
import cn.caltelio.cache.LruFileCache;
import cn.caltelio.cache.LruMemoryCache;

import java.io.File;
import java.io.IOException;

public final class CacheFactory {

    /**
     * Creates a DiskCache, backed by the LRU cache directory when a size or file count limit is given
     *
     * @param context                  A context to get the cache directories
     * @param cacheDirPathFileNameGenerator the generator used to compute the relative path
     *                                 of an entry relative to the cache directory
     * @param maxCacheSize    The max LRU cache size limit
     * @param maxFileCount    The max file count limit of the LRU cache directory
     * @return The DiskCache; a cache in the fallback directory if neither limit is set
     *         or the LRU cache cannot be opened
     */
    public static DiskCache createCache(final Context context,
                                     final FileNameGenerator cacheDirPathFileNameGenerator,
                                     final long maxCacheSize,
                                     final int maxFileCount) {

        // Entries live in a "data" folder under the root directory, or in the root itself if that
        // folder cannot be created.
        final File cacheDir = getCacheDirectory(context);

        // The LRU cache is used only when either limit is positive. If it cannot be opened, the
        // error is logged and a plain cache in the fallback directory is returned instead.
        if (maxCacheSize > 0 || maxFileCount > 0) {
            final File lruDir = DiskCacheDirs.getLruDir(context);

            try {
                return new LruFileCache(lruDir,
                        cacheDir,
                        cacheDirPathFileNameGenerator,
                        maxCacheSize,
                        maxFileCount);
            } catch (IOException e) {
                CacheLog.logError("Fail to get lru dis cache");
            }
        }

        final File fallbackDir = DiskCacheDirs.getFallbackDir(context);

        return new FileCache(fallbackDir, cacheDir, cacheDirPathFileNameGenerator);
    }

    private static File getCacheDirectory(Context context) {
        final File rootDir =  DiskCacheDirs.getCacheDir(context, false);
        final File file = new File(rootDir, "data");

        if (file.exists() || file.mkdir()) {
            return file;
        }

        return rootDir;
    }

    /**
     * Each call builds a new instance, so nothing is shared between callers.
     */
    public static LruMemoryCache createCache(int size) {
        return new LruMemoryCache(size);
    }

}
