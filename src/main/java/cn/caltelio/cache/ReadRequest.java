package cn.caltelio.cache;

/**
 * Carries the reader the loader uses to decode a cached file.
 */
public class ReadRequest<V> {
	private FileReader2<V> reader;

	public ReadRequest(FileReader2<V> reader) {
		this.reader = reader;
	}

	public FileReader2<V> getReader() {
		return reader;
	}
}
