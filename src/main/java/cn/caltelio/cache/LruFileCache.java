package cn.caltelio.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * File cache bounded by total size and file count. When a put goes over either limit, the files
 * used least recently are deleted until both hold again.
 */
public class LruFileCache extends FileCache {

    /**
     * Cached files in order of use, oldest first, with their lengths.
     */
    private final LinkedHashMap<File, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    private final long maxSize;
    private final int maxFileCount;
    private long size;

    /**
     * @param maxSize      the total size limit in bytes; 0 means no size limit
     * @param maxFileCount the file count limit; 0 means no count limit
     * @throws IOException if neither cacheDir nor reserveCacheDir can be created
     */
    public LruFileCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator,
                        long maxSize, int maxFileCount) throws IOException {
        super(openDir(cacheDir, reserveCacheDir), reserveCacheDir, fileNameGenerator);
        if (maxSize < 0 || maxFileCount < 0) {
            throw new IllegalArgumentException("maxSize and maxFileCount must not be negative");
        }
        this.maxSize = maxSize == 0 ? Long.MAX_VALUE : maxSize;
        this.maxFileCount = maxFileCount == 0 ? Integer.MAX_VALUE : maxFileCount;
        loadEntries();
    }

    private static File openDir(File cacheDir, File reserveCacheDir) throws IOException {
        if (cacheDir != null && (cacheDir.isDirectory() || cacheDir.mkdirs())) {
            return cacheDir;
        }
        if (reserveCacheDir != null && (reserveCacheDir.isDirectory() || reserveCacheDir.mkdirs())) {
            return reserveCacheDir;
        }
        throw new IOException("No usable cache directory: " + cacheDir);
    }

    /**
     * Files left by an earlier run count in the order they were last written. Unfinished .tmp
     * files and the age store's .properties file are not entries.
     */
    private void loadEntries() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && !name.endsWith(".tmp") && !name.endsWith(".properties")) {
                entries.put(file, file.length());
                size += file.length();
            }
        }
        trim();
    }

    @Override
    public synchronized <V> V get(String key, CacheFileReader<V> fileReader) {
        // Reading marks the entry as used.
        entries.get(getFile(key));
        return super.get(key, fileReader);
    }

    @Override
    public synchronized boolean remove(String key) {
        forget(getFile(key));
        return super.remove(key);
    }

    @Override
    public synchronized <V> boolean put(String key, StreamWriter<V> streamWriter, V v) throws FileNotFoundException {
        boolean saved = super.put(key, streamWriter, v);
        if (saved) {
            File file = getFile(key);
            forget(file);
            entries.put(file, file.length());
            size += file.length();
            trim();
        }
        return saved;
    }

    @Override
    public synchronized void close() {
        entries.clear();
        size = 0;
    }

    private void forget(File file) {
        Long length = entries.remove(file);
        if (length != null) {
            size -= length;
        }
    }

    private void trim() {
        Iterator<Map.Entry<File, Long>> it = entries.entrySet().iterator();
        while ((size > maxSize || entries.size() > maxFileCount) && it.hasNext()) {
            Map.Entry<File, Long> eldest = it.next();
            eldest.getKey().delete();
            size -= eldest.getValue();
            it.remove();
        }
    }
}
