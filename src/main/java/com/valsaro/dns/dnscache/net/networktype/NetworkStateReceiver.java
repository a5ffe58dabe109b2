/*
 * Reacts to connectivity broadcasts by refreshing the shared NetworkManager and then telling the
 * DnsCacheManager's controller that the network changed. register installs a new instance for that
 * one action.
 */
package com.valsaro.dns.dnscache.net.networktype;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valsaro.dns.dnscache.DnsCacheManager;

/**
 * 网络状态变化接收器，切换网络时更新NetworkManager中的数据
 * 
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	public String tag = "TAG_NET";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
			NetworkInfo netInfo = null;
			if(context != null){
				ConnectivityManager connectivitymanager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(connectivitymanager != null){
					netInfo = connectivitymanager.getActiveNetworkInfo();
				}
			}
			// A null active network skips both the refresh and the notification. This happens with
			// no connection, or when the context or the service is missing. Otherwise the refresh
			// runs before the controller is told.
			if(netInfo != null && NetworkManager.getInstance() != null){
				//强制更新网络运营商和网络类型
				NetworkManager.getInstance().refresh();
				//如果当前网络状态发生变化后,会刷新缓存
				DnsCacheManager manager = DnsCacheManager.getInstance();
				if (manager != null){
					if (manager.controller != null)
						manager.controller.onNetworkChanged();
				}
			}
		}
	}

	/**
	 * Each call registers a separate instance, so calling this twice makes every broadcast get
	 * handled twice.
	 */
	public static void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(new NetworkStateReceiver(), filter);
	}
}
