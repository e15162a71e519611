/*
 * Stores each key's value as one file in a directory, with the file name produced from the key by
 * the name generator. Every other operation goes through getFile, so creating the directory and
 * choosing the fallback happen on each lookup. put writes into a sibling temporary file and
 * renames it into place only after the writer reports success, so a failed write leaves no partial
 * file under the final name.
 */
package cn.caltelio.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileCache implements DiskCache {

    protected final File cacheDir;

    protected final File fallbackDir;

    protected final FileNameGenerator fileNameGenerator;

    /**
     * Both cacheDir and the generator are required; fallbackDir may be null, in which case no
     * fallback is tried.
     */
    public FileCache(File cacheDir, File fallbackDir, FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }
        this.cacheDir = cacheDir;
        this.fallbackDir = fallbackDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public File getCacheDir() {
        return cacheDir;
    }

    @Override
    public File getFile(String key) {
        String fileName = fileNameGenerator.generate(key);
        File dir = cacheDir;
        // The cache directory is kept if it exists or can be created; otherwise the fallback is
        // used only if it exists or can be created, and if neither works the path still points
        // into cacheDir.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (fallbackDir != null && (fallbackDir.exists() || fallbackDir.mkdirs())) {
                dir = fallbackDir;
            }
        }
        return new File(dir, fileName);
    }

    @Override
    public <V> V get(String key, CacheFileReader<V> fileReader) {
        File file = getFile(key);
        if (file != null && file.exists()) {
            return fileReader.read(file);
        } else {
            return null;
        }
    }

    @Override
    public boolean remove(String key) {
        return getFile(key).delete();
    }

    @Override
    public <V> boolean put(String key, StreamWriter<V> streamWriter, V v) throws FileNotFoundException {
        File imageFile = getFile(key);
        // For a final path such as /c/ab the temporary file is /c/ab.tmp, in the same directory.
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        boolean loaded = false;
        // With a null writer nothing is opened, loaded stays false and the method returns false.
        if (streamWriter != null) {
            OutputStream os = new FileOutputStream(tmpFile);
            try {
                loaded = streamWriter.write(os, v);
            } finally {
                try {
                    os.close();
                } catch (IOException e) {
                    // A failed close makes the whole put fail, even if the writer returned true.
                    loaded = false;
                }
            }
        }
        // A successful write still fails if the rename onto the final name does not succeed.
        if (loaded && !tmpFile.renameTo(imageFile)) {
            loaded = false;
        }
        if (!loaded) {
            // Every failure that reaches this point removes the temporary file; with a null writer
            // it was never created.
            tmpFile.delete();
        }
        return loaded;
    }

    @Override
    public <V> boolean putWithMaxAge(String key, StreamWriter<V> streamWriter, V v, long maxAge) throws FileNotFoundException {
        // maxAge is not used here; ages are tracked by LimitedAgeCache when it wraps a DiskCache.
        return put(key, streamWriter, v);
    }

    /**
     * Holds no open resources, so there is nothing to release.
     */
    @Override
    public void close() {

    }

}
