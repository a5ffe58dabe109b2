/*
 * Gets a one-shot Baidu location and turns its province, city and district names into RegionModel
 * records for a callback. The constructor only configures and registers the client; nothing in
 * this class starts it. When a fix arrives, LocationReceiver checks the three names, stops the
 * client and starts a RegionQueryTask. That task looks the names up off the main thread and
 * reports on the main thread. A callback must be set before a fix arrives, since both success and
 * failure call it.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.RegionModel;

import java.io.IOException;

/**
 * 定位助手
 *
 */
public final class LocationHelper {

	public LocationClient locationClient = null;
	public BDLocationListener locationListener;
	private LocationCallback callback;
	/**
	 * Holds the latest task; each new fix replaces it.
	 */
	private RegionQueryTask regionTask;

	public interface LocationCallback {
		void onLocated(RegionModel provinceModel, RegionModel cityModel, RegionModel districtModel);

		void onLocateFailed(String msg);
	}

	public LocationHelper(Context context) {
		this.locationListener = new LocationReceiver();
		locationClient = new LocationClient(context); // 声明LocationClient类
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setScanSpan(0); // 设置发起定位请求的间隔时间为0，只定位一次
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setOpenGps(true); // 打开GPS
		option.setIgnoreKillProcess(false);
		locationClient.setLocOption(option);
	}

	public final void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	public final class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			String province = location.getProvince();
			String city = location.getCity();
			String district = location.getDistrict();
			try {
				// All three names are required; if any is missing, the catch below sends the
				// failure message.
				if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
					throw new IOException("some location data is empty");
				}
				// Cuts the province name at the first 市 found after position 0, so "X市" becomes
				// "X"; a name without it is left unchanged.
				if (province.indexOf("市") > 0) {
					province = province.substring(0, province.indexOf("市"));
				}

				regionTask = new RegionQueryTask();
				regionTask.execute(province, city, district);
			} catch (IOException e) {
				callback.onLocateFailed("定位失败，请稍候再试");
			}
			// The client is stopped after each fix, whether or not a region lookup was started.
			locationClient.stop();
		}
	}

	final class RegionQueryTask extends AsyncTask<String, Integer, Boolean> {
		private RegionModel province;
		private RegionModel city;
		private RegionModel district;

		@Override
		protected Boolean doInBackground(String... params) {
			return queryRegions(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the main thread; result is true only when all three lookups found a region.
			if (result) {
				callback.onLocated(province, city, district);
			} else {
				callback.onLocateFailed("定位失败");
			}
		}

		/**
		 * Tries RegionDatabase first; only an exception switches to the app database, which then
		 * redoes all three lookups. A null result without an exception is not retried and ends as
		 * a failure. isCancelled is checked after each lookup so that a cancelled task stops
		 * early.
		 */
		private Boolean queryRegions(String... params) {
			try {
				province = RegionDatabase.getInstance().getRegionByName(params[0]);
				if (isCancelled()) {
					return false;
				}
				city = RegionDatabase.getInstance().getRegionByName(params[1]);
				if (isCancelled()) {
					return false;
				}
				district = RegionDatabase.getInstance().getRegionByName(params[2]);
				if (isCancelled()) {
					return false;
				}
			} catch (Exception e) {
				// 如果各种原因，从本地数据库查找失败
				province = MizheApplication.getDB().getRegionModel(params[0]);
				if (isCancelled()) {
					return false;
				}
				city = MizheApplication.getDB().getRegionModel(params[1]);
				if (isCancelled()) {
					return false;
				}
				district = MizheApplication.getDB().getRegionModel(params[2]);
				if (isCancelled()) {
					return false;
				}
			}
			if (district == null || city == null || province == null) {
				return false;
			}
			return true;
		}
	}
}
