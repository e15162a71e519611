package cn.caltelio.cardscanlib.utils;

import cn.caltelio.utillib.HashUtil;

/**
 * Makes a file name from any text: its MD5 hex.
 */
public class FileNameEncoder {

    public String encode(String text) {
        return HashUtil.hash(text);
    }
}
