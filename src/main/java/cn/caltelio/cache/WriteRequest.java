/*
 * Carries the writer that encodes a value of type V for a write.
 */
package cn.caltelio.cache;

public class WriteRequest<V> {
    private StreamWriter<V> writer;

    public WriteRequest(StreamWriter<V> writer) {
        this.writer = writer;
    }

    public StreamWriter<V> getWriter() {
        return writer;
    }
}
