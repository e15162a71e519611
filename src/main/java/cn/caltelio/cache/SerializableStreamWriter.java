/*
 * Writes one object to a caller-supplied stream with Java serialization and reports success as a
 * boolean. It returns true only after both the write and the flush complete; any exception is
 * logged and yields false.
 */
package cn.caltelio.cache;

import com.ralrovik.wallet.CacheLog;
import com.ralrovik.wallet.IOUtil;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class SerializableStreamWriter<V extends Serializable> extends StreamWriter<V> {

    @Override
    public boolean write(OutputStream outStream, V object) {
        boolean success = false;
        ObjectOutputStream objectOutputStream = null;
        try {
            // An object that is not serializable raises NotSerializableException, an IOException,
            // and so yields false.
            objectOutputStream = new ObjectOutputStream(outStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            success = true;
        } catch (IOException e) {
            CacheLog.logError("Fail to write in Serialzable");
        } catch (Exception e) {
            CacheLog.logError("Fail to write in Serialzable");
        } finally {
            // Closing the object stream closes the caller's outStream too, so that stream cannot
            // be written again after this call.
            IOUtil.closeQuietly(objectOutputStream);
        }

        return success;
    }


}
