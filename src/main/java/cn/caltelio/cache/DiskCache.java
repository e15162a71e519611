package cn.caltelio.cache;

import java.io.File;
import java.io.IOException;

/**
 * 文件缓存类
 */
public interface DiskCache {

    /**
     * 获取缓存目录
     */
    File getCacheDir();

    /**
     * 获取文件
     */
    File getFile(String key);

    /**
     * 从缓存中读取数据
     */

    <V> V get(String key, CacheFileReader<V> fileReader);


    /**
     * 从缓存中删除数据
     *
     * @param key 关键字
     */
    boolean remove(String key);


    /**
     * 将数据写入缓存（OutputStream需要外部关闭）
     */
    <V> boolean put(String key, StreamWriter<V> streamWriter, V v) throws IOException;

    /**
     * 将数据写入缓存设置最大缓存时间（OutputStream需要外部关闭）
     */
    <V> boolean putWithMaxAge(String key, StreamWriter<V> streamWriter, V v, long maxAge) throws IOException;

    /**
     * 关闭，清除
     */
    void close();

}
