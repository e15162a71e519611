package cn.caltelio.cache;

import cn.caltelio.utillib.HashUtil;

/**
 * Names each file by the MD5 hex of its key, so any key gives a safe, fixed-length file name.
 */
public class DefaultFileNamer implements FileNameGenerator {

    @Override
    public String generate(String key) {
        return HashUtil.hash(key);
    }
}
