/*
 * Sets Glide's global caching and decoding. Images decode as ARGB_8888. The in-memory resource
 * cache and the bitmap pool each get the same size limit. The disk cache lives in a glide_cache
 * folder under the app's cache directory.
 */
package com.ralrovik.k12.common.component.config;

import android.content.Context;

import cn.caltelio.utillib.StorageUtil;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.GlideModule;
import com.ralrovik.wallet.LogUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

import java.io.File;

public class GlideModelConfig implements GlideModule {

	/**
	 * The heap limit is cast to int before the division by 16. For example, 268435456 bytes gives
	 * 16777216, and that amount goes to the resource cache and again to the bitmap pool.
	 */
	public static final int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;

	@Override
	public void applyOptions(final Context context, GlideBuilder builder) {
		LogUtil.logInfo("GlideModelConfig applyOptions");
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
		builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
		builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
		builder.setDiskCache(new DiskCache.Factory() {
			@Override
			public DiskCache build() {
				File cacheLocation = new File(StorageUtil.getCacheDirectory(context), "glide_cache");
				if (!cacheLocation.exists()) {
					cacheLocation.mkdirs();
				}
				// 1024 * 1024 * 160 is 167772160 bytes. The folder is created just before this so
				// the wrapper has a directory to open.
				return DiskLruCacheWrapper.get(cacheLocation, 1024 * 1024 * 160);
			}
		});
	}

	@Override
	public void registerComponents(Context context, Glide glide) {

	}

}
