/*
 * Reads a whole file as UTF-8 text into one string and returns it, or null after logging when the
 * file cannot be opened or read.
 */
package cn.caltelio.cache;

import com.ralrovik.wallet.CacheLog;
import com.ralrovik.wallet.IOUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamCorruptedException;

public class StringFileReader implements CacheFileReader<String> {
	/**
	 * charset is never reassigned, so decoding is always UTF-8.
	 */
	private final String DEFAULT_CHARSET = "UTF-8";
	private String charset = DEFAULT_CHARSET;

	@Override
	public String read(File file) {
		BufferedReader bfReader = null;
		String result = null;
		try {
			bfReader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), charset));
			StringBuffer sb = new StringBuffer();
			// The file is read in chunks of up to 4096 chars; for example 10,000 characters take
			// reads of 4096, 4096 and 1808.
			char[] temp = new char[4096];
			int count;
			// Raw characters are read, so line terminators are kept as written.
			while ((count = bfReader.read(temp)) != -1) {
				sb.append(temp, 0, count);
			}
			result = sb.toString();

		} catch (StreamCorruptedException e) {
			CacheLog.logError("Fail to read String ");
		} catch (IOException e) {
			CacheLog.logError("Fail to read String ");
		} finally {
			// Closing the BufferedReader also closes the reader and file stream inside it.
			IOUtil.closeQuietly(bfReader);
		}

		return result;
	}


}
