/*
 * Holds the per-write settings: memory and disk expiry, whether to persist to disk, whether to
 * log, and whether putAsync writes synchronously. Instances are built only through OptionsBuilder,
 * and only the constructor writes the fields, so an instance cannot change after build.
 */
package cn.caltelio.cache;

public class CacheOptions {

	private long memoryExpiry; // Cache 过期时间
	private  long diskExpiry; // cache 过期时间
	private boolean persistent ;// 是否需要持久化到磁盘
	private boolean logging ;// 是否需要Log日志
	private boolean synchronous ;// 是否为同步写入,默认为false

	/**
	 * Copies the builder's values, so changing the builder afterwards does not affect options
	 * already built.
	 */
	public CacheOptions(OptionsBuilder builder) {
		this.memoryExpiry = builder.memoryExpiry;
		this.diskExpiry = builder.diskExpiry;
		this.persistent = builder.persistent;
		this.logging = builder.logging;
		this.synchronous = builder.synchronous;
	}

	public long getMemoryExpiry() {
		return memoryExpiry;
	}

	public long getDiskExpiry() {
		return diskExpiry;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public boolean isLogging() {
		return logging;
	}

	public boolean isSynchronous() {
		return synchronous;
	}

	/**
	 * Defaults when a setter is not called: both expiries 0, persistent true, logging false,
	 * synchronous false.
	 */
	public static class OptionsBuilder {
		private long memoryExpiry = 0;
		private long diskExpiry = 0;
		private boolean persistent = true;
		private boolean logging = false;
		private boolean synchronous = false;

		public OptionsBuilder setDiskExpiry(long diskExpiry) {
			this.diskExpiry = diskExpiry;
			return this;
		}

		public OptionsBuilder setMemoryExpiry(long memoryExpiry) {
			this.memoryExpiry = memoryExpiry;
			return this;
		}

		public OptionsBuilder setPersistent(boolean persistent) {
			this.persistent = persistent;
			return this;
		}

		public OptionsBuilder setLogging(boolean logging) {
			this.logging = logging;
			return this;
		}

		public OptionsBuilder setSynchronous(boolean synchronous){
			this.synchronous = synchronous;
			return this;
		}
		/**
		 * Each call creates a new instance from the builder's current state, so one builder can
		 * produce several differing options objects.
		 */
		public CacheOptions build() {
			return new CacheOptions(this);
		}
	}
}
