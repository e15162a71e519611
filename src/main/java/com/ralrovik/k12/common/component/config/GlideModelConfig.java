package com.ralrovik.k12.common.component.config;

import android.content.Context;

import cn.caltelio.utillib.StorageUtil;

import com.ralrovik.wallet.DiskCache;
import com.ralrovik.wallet.DiskLruCacheWrapper;
import com.ralrovik.wallet.GlideModule;
import com.ralrovik.wallet.LogUtil;
import com.ralrovik.wallet.LruBitmapPool;
import com.ralrovik.wallet.LruResourceCache;
import com.bumptech.glide.e;
import com.bumptech.glide.f;
import com.bumptech.glide.load.DecodeFormat;

import java.io.File;

public class GlideModelConfig implements GlideModule {

	/**
	 * The cast binds before the division, so the heap limit in bytes is divided as an int: a 256
	 * MB limit gives 268435456 / 16 = 16777216 bytes (16 MB).
	 */
	public static final int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;

	@Override
	public void applyOptions(final Context context, f builder) {
		LogUtil.logInfo("GlideModelConfig applyOptions");
		builder.a(DecodeFormat.PREFER_ARGB_8888);
		builder.a(new LruResourceCache(memoryCacheSize));
		builder.a(new LruBitmapPool(memoryCacheSize));
		builder.a(new DiskCache.DiskCacheFactory() {
			@Override
			public DiskCache build() {
				// The directory is created lazily, only when this factory builds the disk cache.
				File cacheLocation = new File(StorageUtil.getCacheDirectory(context), "glide_cache");
				if (!cacheLocation.exists()) {
					cacheLocation.mkdirs();
				}
				// 1024 * 1024 * 160 = 167772160 bytes (160 MB), which still fits in an int.
				return DiskLruCacheWrapper.get(cacheLocation, 1024 * 1024 * 160);
			}
		});
	}

	@Override
	public void registerComponents(Context context, e glide) {

	}

}
