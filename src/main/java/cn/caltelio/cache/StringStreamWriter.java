/*
 * Encodes a string as UTF-8 onto a caller-supplied stream and returns true only when both the
 * write and the flush succeed.
 */
package cn.caltelio.cache;

import com.ralrovik.wallet.CacheLog;
import com.ralrovik.wallet.IOUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class StringStreamWriter extends StreamWriter<String> {
	private final String DEFAULT_CHARSET = "UTF-8";
	private String charset = DEFAULT_CHARSET;

	@Override
	public boolean write(OutputStream outStream, String string) {
		OutputStreamWriter writer = null;
		boolean success = false;
		try {
			// An unsupported charset name throws UnsupportedEncodingException here, which yields
			// false.
			writer = new OutputStreamWriter(outStream, charset);
			writer.write(string);
			writer.flush();
			success = true;
		} catch (IOException e) {
			CacheLog.logError("Fail to write string");
		} catch (Exception e) {
			// A null string makes write throw NullPointerException, which lands here and yields
			// false.
			CacheLog.logError("Fail to write string");
		} finally {
			// Closing the writer also closes the caller's outStream.
			IOUtil.closeQuietly(writer);
		}

		return success;
	}

}
