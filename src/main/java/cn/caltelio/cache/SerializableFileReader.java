/*
 * Reads one object from a file with Java serialization. Any corrupted stream, I/O error or missing
 * class is logged and yields null instead of an exception, so callers cannot tell a failed read
 * from a null value.
 */
package cn.caltelio.cache;

import com.ralrovik.wallet.CacheLog;
import com.ralrovik.wallet.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class SerializableFileReader<V extends Serializable> implements CacheFileReader<V> {
	@Override
	public V read(File file) {
		ObjectInputStream ois = null;
		V result = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			Object object = ois.readObject();
			// Unchecked cast: because of erasure a type mismatch is not caught here but where the
			// caller uses the value.
			result = (V) object;
		} catch (StreamCorruptedException e) {
			CacheLog.logError("Fail to read Serializable ");
		} catch (IOException e) {
			CacheLog.logError("Fail to read Serializable");
		} catch (ClassNotFoundException e) {
			CacheLog.logError("Fail to read Serializable");
		} finally {
			// Closing the object stream also closes the underlying file stream.
			IOUtil.closeQuietly(ois);
		}

		return result;
	}
}
