/*
 * Base type for encoders that write a value to an output stream and return whether it succeeded.
 */
package cn.caltelio.cache;

import java.io.OutputStream;

public abstract class StreamWriter<V>  {

	public abstract boolean write(OutputStream outstream, V value);

}
