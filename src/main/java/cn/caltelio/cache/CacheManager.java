/*
 * Serves as the process-wide entry point to the cache: a lazily created singleton that must
 * receive a CacheStore through initialize before any read or write does anything. initialize
 * builds a CacheLoader from the store's disk and memory caches and a TaskRunner from its executor.
 * Every other method first calls isReady and otherwise logs an error and returns null, false or
 * nothing. Writes wrap a serialization or UTF-8 string writer in a WriteRequest, and reads wrap
 * the matching reader in a ReadRequest, before handing them to the loader. putAsync can defer a
 * write to the TaskRunner.
 */
package cn.caltelio.cache;

import com.ralrovik.wallet.CacheLog;

import java.io.Serializable;

public class CacheManager {
    /**
     * volatile is what makes the double-checked locking in getInstance sound: without it another
     * thread could see a non-null reference to an object whose construction it cannot yet see.
     */
    private static volatile CacheManager instance = null;
    private CacheStore config;
    private CacheLoader loader;
    private TaskRunner runner;

    private CacheManager() {

    }

    /**
     * The outer null check avoids taking the lock once the instance exists; the inner check stops
     * two threads that both passed the outer check from each creating an instance.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }

        return instance;
    }


    /**
     * loader is only assigned in initialize, so a null loader means initialize has not run yet.
     */
    private boolean isReady() {
        boolean result = true;
        if (loader == null) {
            result = false;
            CacheLog.logError("The loadTask is not running");
        }
        return result;
    }

    /**
     * 获取序列化对象
     * 该方法需要调用者保证调用的类型类型正确性
     *
     * @param key 键
     * @return value
     * @throws ClassCastException
     */
    public <V extends Serializable> V getObject(String key)   {

        if (!isReady()) {
            return null;
        }
        // The reader and request are raw types, so the (V) cast below is unchecked; a wrong type
        // shows up as a ClassCastException where the caller uses the result, not here.
        CacheFileReader fileReader = new SerializableFileReader();
        ReadRequest requst = new ReadRequest(fileReader);

        Object obj = loader.get(key, requst);
        return (V) obj;
    }

    /**
     * Calling this again with a different store closes the old one first; passing the same
     * instance keeps it open. Either way the runner and loader are rebuilt, and because
     * getMemoryCache creates a fresh wrapper, earlier memory-expiry timestamps are dropped.
     */
    public void initialize(CacheStore cacheConfig) {

        if (config != null && config != cacheConfig) {
            config.close();
            config = null;
        }
        config = cacheConfig;

        runner = new TaskRunner(cacheConfig);

        loader = new CacheLoader(cacheConfig.getDiskCache(), cacheConfig.getMemoryCache());
    }

    public <V extends Serializable> void put(String key, V t) {

        if (!isReady()) {
            return;
        }
        SerializableStreamWriter writer = new SerializableStreamWriter<>();
        WriteRequest<V> request = new WriteRequest<>(writer);
        // Uses the store's default options, which CacheStore.Builder.build always fills in.
        loader.put(key, request, t, config.options);
    }


    /**
     * 写入Cache,使用本次调用的选项
     */
    public <V extends Serializable> void put(String key, V t, CacheOptions options) {
        if (!isReady()) {
            return;
        }
        // The options given here apply only to this write; the store's defaults are not consulted.
        WriteRequest<V> request = new WriteRequest<V>(new SerializableStreamWriter<V>());
        loader.put(key, request, t, options);
    }

    /**
     * 删除Cache,内存与磁盘中的都删除
     */
    public void remove(String key) {
        if (!isReady()) {
            return;
        }
        loader.remove(key);
    }

    /**
     * 写入Cache,根据选项同步写入或交给 TaskRunner 异步执行
     *
     * @param options 写入选项
     */
    public <V extends Serializable> void putAsync(final String key, final V t, final CacheOptions options) {

        if (!isReady()) {
            return;
        }
        // Unlike put, a null options argument drops the write silently instead of falling back to
        // the store defaults.
        if (options == null) {
            return;
        }

        // The writer and request are final because the anonymous Runnable below captures them.
        final SerializableStreamWriter writer = new SerializableStreamWriter<>();
        final WriteRequest<V> request = new WriteRequest<>(writer);

        if (options.isSynchronous()) {
            loader.put(key, request, t, options);
        } else {
            // The method returns before the write runs, and the loader's result is discarded, so
            // the caller cannot learn whether an asynchronous write succeeded.
            runner.execute(new Runnable() {
                @Override
                public void run() {
                    loader.put(key, request, t, options);
                }
            });
        }
    }

    /**
     * 存储字符串
     */
    public void putString(String key, String t) {
        if (!isReady()) {
            return;
        }
        WriteRequest<String> request = new WriteRequest<>(new StringStreamWriter());
        // String values are written as UTF-8 text rather than serialized objects, so they must be
        // read back with getString, not getObject.
        loader.put(key, request, t, config.options);
    }

    /**
     * Cache 是否存在,若出错返回false
     */
    public boolean contains(String key) {
        if (!isReady()) {
            return false;
        }
        return loader.contains(key);
    }

    public String getString(String key) {
        if (!isReady()) {
            return null;
        }
        // Reads the file as UTF-8 text, the counterpart of putString.
        CacheFileReader<String> fileReader = new StringFileReader();
        ReadRequest<String> request = new ReadRequest<>(fileReader);
        String value = loader.get(key, request);
        return value;
    }

}
