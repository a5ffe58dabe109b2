/*
 * Static helpers that read facts about the installed app. They return the channel name stored as a
 * zip entry name inside the APK, the MD5 of the signing certificate, whether the build is the main
 * package, the version name and code, and the current process name. Most of them swallow lookup
 * failures and return a fixed fallback value instead of throwing.
 */
package com.valsaro.mizhe.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号相关工具类
 */
public final class ChannelUtils {

	/**
	 * 获取渠道号
	 */
	public static String getChannel(Context context) {
		// The channel is carried in the name of a zip entry that starts with this prefix, not in
		// the entry's content.
		return findChannelEntry(context, "META-INF/bbchannel");
	}

	public static String getSignatureMd5() {
		String md5 = "";
		try {
			PackageManager pm = MizheApplication.getApp().getPackageManager();
			// Queries the fixed package name rather than the running package's name.
			PackageInfo packageInfo = pm.getPackageInfo("com.valsaro.mizhe", PackageManager.GET_SIGNATURES);

			Signature[] signatures = packageInfo.signatures;
			// Only the first signature is hashed; with no signatures, or on any exception, the
			// result stays empty.
			if (signatures.length > 0) {
				byte[] byteArray = signatures[0].toByteArray();
				md5 = SecurityUtils.md5Hex(byteArray);
			}
		} catch (Exception e) {
		}
		return md5;
	}

	/**
	 * 用于判断是否为正式包
	 */
	public static boolean isMizhePackage() {
		try {
			// Checks the Java package of the application class first, and falls back to the
			// runtime package name only when that is empty.
			String packageName = MizheApplication.class.getPackage().getName();
			if (TextUtils.isEmpty(packageName)) {
				packageName = MizheApplication.getApp().getPackageName();
			}
			if (!TextUtils.isEmpty(packageName)) {
				if (TextUtils.equals(packageName, "com.valsaro.mizhe")) {
					return true;
				} else {
					return false;
				}
			} else {
				// 查不出来就当成正确处理
				return true;
			}
		} catch (Exception e) {
			// An exception is treated the same as a name that cannot be found.
			return true;
		}
	}

	public static String getVersionName(Context context) {
		String version = "unknown";
		try {
			// This queries the fixed package name, while getVersionCode queries the running
			// package. On failure the name stays "unknown" and the code stays 0.
			PackageInfo info = context.getPackageManager().getPackageInfo("com.valsaro.mizhe", 0);
			version = info.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	public static int getVersionCode(Context context) {
		int version = 0;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(MizheApplication.getApp().getPackageName(), 0);
			version = info.versionCode;
		} catch (Exception e) {
		}
		return version;
	}

	public static String getProcessName(Context context) {

		// This string is the value of Context.ACTIVITY_SERVICE.
		ActivityManager am = (ActivityManager) context.getSystemService("activity");
		int pid = android.os.Process.myPid();

		// Matches the running process list against this process's pid, and returns null when
		// nothing matches.
		for (Iterator<ActivityManager.RunningAppProcessInfo> it = am.getRunningAppProcesses().iterator(); it.hasNext();) {
			ActivityManager.RunningAppProcessInfo info = it.next();
			if (info.pid == pid) {
				return info.processName;
			}
		}
		return null;
	}

	/**
	 * 从APK中以指定前缀开头的条目名读取渠道号
	 */
	private static String findChannelEntry(Context context, String entryPrefix) {
		// Scans the entry names in archive order and keeps the first one that starts with the
		// prefix. An IO error leaves the channel empty, and the archive is closed in every case.
		ZipFile zipfile = null;
		String channel = "";
		try {
			String sourceDir = context.getApplicationInfo().sourceDir;
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String entryName = entry.getName();
				if (entryName.startsWith(entryPrefix)) {
					channel = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The channel is everything after the first underscore; an entry named
		// META-INF/bbchannel_abc_2 gives abc_2, URL-encoded. With no match the string is empty and
		// splits into one part, so the result is android; the same holds for a name with no
		// underscore.
		String[] split = channel.split("_");
		if (split == null || split.length < 2) {
			return "android";
		}

		try {
			return URLEncoder.encode(channel.substring(split[0].length() + 1).trim(), "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			return "android";
		}
	}
}
