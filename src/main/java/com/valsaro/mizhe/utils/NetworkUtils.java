/*
 * Reports connectivity in two ways: getNetworkType turns the active network into an integer code
 * kept in a static field, while the two boolean checks scan every network's state afresh on each
 * call. For a mobile network the code comes first from the preferred APN's user column and,
 * failing that, from the network's extra info string; whatever neither step recognises ends as 7.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Network checks built on ConnectivityManager. getNetworkType caches its first answer with a
 * network for the life of the process.
 */
public final class NetworkUtils {
	/**
	 * Content URI of the preferred APN row, queried only in the mobile branch of
	 * resolveNetworkType.
	 */
	public static Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");
	/**
	 * -1 means not yet resolved (or no network). Any other value is returned unchanged by later
	 * calls, and nothing in this class resets it.
	 */
	private static int cachedNetworkType = -1;

	public static int getNetworkType(Context context) {
		return resolveNetworkType(context);
	}

	/**
	 * Resolves the network type once a network is available and caches it:
	 * 0 none, 1 wifi, 3 cmwap/3gwap/uniwap, 4 cmnet/3gnet/uninet,
	 * 5 ctwap, 6 ctnet, 7 unknown.
	 */
	private static int resolveNetworkType(Context context) {
		
		// Once a nonzero code is stored the network is never looked at again, so a device that
		// started on wifi still gets 1 after moving to mobile data.
		if (cachedNetworkType != -1) {
			return cachedNetworkType;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			Log.i("", "=====================>无网络");
			// With no available active network, 0 is not cached, so a later call resolves again.
			return 0;
		}
		
		int type = info.getType();
		if (type == ConnectivityManager.TYPE_WIFI) {
			Log.i("", "=====================>wifi网络");
			cachedNetworkType = 1;
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			Cursor query = null;
			try {
				// If the cursor has no rows, moveToFirst fails and getString throws; the catch
				// below swallows it and the code stays -1, so the extra info step still runs.
				query = context.getContentResolver().query(preferApnUri, null, null, null, null);
				if (query != null) {
					query.moveToFirst();
					// Only users starting with "ctwap" (giving 5) or "ctnet" (giving 6) set a
					// code; any other user leaves -1 so the extra info check decides.
					String user = query.getString(query.getColumnIndex("user")); 
					if (!TextUtils.isEmpty(user)) {
						Log.i("", "=====================>代理："+query.getString(query.getColumnIndex("proxy")));
						if(user.startsWith("ctwap")){
							Log.i("", "=====================>电信wap网络");
							cachedNetworkType = 5; 
						}else if(user.startsWith("ctnet")){ 
							cachedNetworkType = 6;
						}
					}
					query.close();
				}
			} catch (Exception e) {
				// The cursor is closed on this path too, since an exception skips the close inside
				// the try; any code already stored before the throw is kept.
				if (query != null) {
					query.close();
				}
			}

			try {
				// Runs only when the APN step set nothing, so an APN answer of 5 or 6 is never
				// overwritten here.
				if (cachedNetworkType == -1) {
					String netMode = info.getExtraInfo();
					Log.i("", "netMode ================== " + netMode);
					if (netMode != null) {
						// Lowercasing lets "CMWAP" match "cmwap"; matching is exact, so a value
						// such as "cmwap:gsm" matches nothing and ends as 7.
						netMode = netMode.toLowerCase();
						if (TextUtils.equals(netMode, "cmwap")
								|| TextUtils.equals(netMode, "3gwap")
								|| TextUtils.equals(netMode, "uniwap")) {
							Log.i("", "=====================>移动联通wap网络");
							cachedNetworkType = 3;
						} else if (TextUtils.equals(netMode, "cmnet")
								|| TextUtils.equals(netMode, "3gnet")
								|| TextUtils.equals(netMode, "uninet")) {
							cachedNetworkType = 4;
						}
					}
				}
			} catch (Exception e) {
			}
		}

		// Reached by every branch, so any network that is neither wifi nor a recognised mobile
		// mode, such as an ethernet connection, is cached as 7.
		if (cachedNetworkType == -1) {
			cachedNetworkType = 7;
		}

		return cachedNetworkType;
	}

	/**
	 * 判断当前Wifi是否连接
	 */
	public static boolean isWifiConnected(Context context) {
		// Unlike getNetworkType this caches nothing and looks at all networks, not only the active
		// one; a network counts only if it is CONNECTED and its type name is "WIFI" in any case.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == connectivityManager) {
			return false;
		}
		NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
		if (networkInfos != null) {
			for (NetworkInfo networkInfo : networkInfos) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED
						&& networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * 判断是否有网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		// Any network in the CONNECTED state counts, whatever its type; a null manager or null
		// array gives false.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == connectivityManager) {
			return false;
		}
		NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
		if (networkInfos != null) {
			for (NetworkInfo networkInfo : networkInfos) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
}
