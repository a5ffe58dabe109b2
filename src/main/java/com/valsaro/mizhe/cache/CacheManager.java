/*
 * Reads and removes text cache entries kept as files under the app's external Caches directory,
 * each named by the MD5 of its key plus ".json". Each entry's expiry, in seconds, is stored in the
 * "cache" SharedPreferences under that same file name. A "cache_day_" flag switches validity to
 * "same calendar day as the stored time". readCache honours expiry, while readStale ignores it.
 */
package com.valsaro.mizhe.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.mizhe.utils.MizheUtils;

import java.io.File;
import java.util.Date;

public final class CacheManager {

	public static String readCache(Context ctx, String key) {
		SharedPreferences spf = ctx.getSharedPreferences("cache", Context.MODE_PRIVATE);
		String fileName = getCacheFileName(key);
		// -1 means no expiry was recorded. In the per-second branch that is never later than now,
		// so the method returns null.
		long expire = spf.getLong(fileName, -1);

		boolean byDay = spf.getBoolean("cache_day_" + fileName, false);
		if (byDay) {
			// The stored seconds are multiplied by 1000 for Date. A day-mode entry is valid only
			// on the calendar day of that time; any other day removes it.
			if (MizheUtils.isSameDay(new Date(expire * 1000), new Date())) {
				String cacheDir = getCacheDir(ctx);
				try {
					return FileUtils.readFile(cacheDir, fileName, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				removeCache(ctx, key);
			}
		}
		else if (expire > System.currentTimeMillis() / 1000) {
			String cacheDir = getCacheDir(ctx);
			try {
				return FileUtils.readFile(cacheDir, fileName, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null also when the entry is expired, missing, or its read failed.
		return null;
	}

	/**
	 * 读取过期缓存
	 */
	public static String readStale(Context ctx, String key) {
		// Reads the file whatever its recorded expiry, so content can be shown after readCache has
		// returned null, unless removeCache has already deleted it.
		String fileName = getCacheFileName(key);
		String cacheDir = getCacheDir(ctx);
		try {
			return FileUtils.readFile(cacheDir, fileName, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 获取缓存过期时间
	 */
	public static long getExpireTime(Context ctx, String key) {
		SharedPreferences spf = ctx.getSharedPreferences("cache", Context.MODE_PRIVATE);
		String fileName = getCacheFileName(key);
		return spf.getLong(fileName, -1);
	}

	public static void removeCache(Context ctx, String key) {
		SharedPreferences spf = ctx.getSharedPreferences("cache", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();

		String fileName = getCacheFileName(key);
		// Only the expiry entry is removed from the preferences here.
		if (spf.contains(fileName)) {
			editor.remove(fileName).commit();
		}

		String cacheDir = getCacheDir(ctx);
		if (FileUtils.fileExists(cacheDir, fileName)) {
			File file = new File(cacheDir + File.separator + fileName);
			try {
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getCacheDir(Context ctx) {
		return ExternalStorageUtils.getStorageDir(ctx.getPackageName(), "Caches").getAbsolutePath();
	}

	public static String getCacheFileName(String key) {
		// A null or empty key makes Md5Util.hash return null, which string concatenation turns
		// into the name "null.json".
		return Md5Util.hash(key) + ".json";
	}
}
