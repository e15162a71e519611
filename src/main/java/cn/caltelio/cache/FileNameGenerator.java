package cn.caltelio.cache;

/**
 * Turns a cache key into the name of the file that holds its value.
 */
public interface FileNameGenerator {

    String generate(String key);
}
