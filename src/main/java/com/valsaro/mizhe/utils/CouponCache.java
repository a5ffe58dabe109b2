/*
 * Keeps the current user's coupons as one JSON string in the "coupon_settings_new1"
 * SharedPreferences, under the key "coupon_infos_" plus the user's uid. Every method reads that
 * string and parses it into a CouponList with JsonUtils.fromJson3. The mutating methods change the
 * list and write the whole list back with a synchronous commit. All methods are static and use the
 * same lazily opened preferences.
 */
package com.valsaro.mizhe.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.CouponList;
import com.valsaro.mizhe.user.UserInfoManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class CouponCache {

	/**
	 * Opened once on first use and reused after that.
	 */
	private static SharedPreferences prefs;

	public static SharedPreferences getPrefs() {
		if (prefs == null) {
			// Mode 0 is Context.MODE_PRIVATE.
			prefs = MizheApplication.getApp().getSharedPreferences("coupon_settings_new1", 0);
		}
		return prefs;
	}

	/**
	 * Returns true as soon as a coupon's eventID, parsed by NumberParser.parseInt with fallback 0,
	 * equals eventId. It returns false when nothing is stored for this user.
	 */
	public static boolean hasCoupon(int eventId) {
		String couponInfo = getPrefs().getString(
				"coupon_infos_" + UserInfoManager.getInstance().getUserInfo().uid, "");
		if (!TextUtils.isEmpty(couponInfo)) {
			CouponList list = JsonUtils.fromJson3(couponInfo, CouponList.class);
			for (int i = 0, size = list.mCoupons.size(); i < size; i++) {
				if (NumberParser.parseInt(list.mCoupons.get(i).eventID, 0) == eventId) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Returns the first coupon whose parsed eventID matches. It returns null when no coupon
	 * matches or nothing is stored.
	 */
	public static Coupon getCoupon(int eventId) {
		String couponInfo = getPrefs().getString(
				"coupon_infos_" + UserInfoManager.getInstance().getUserInfo().uid, "");
		if (!TextUtils.isEmpty(couponInfo)) {
			CouponList list = JsonUtils.fromJson3(couponInfo, CouponList.class);
			for (Coupon coupon : list.mCoupons) {
				if (NumberParser.parseInt(coupon.eventID, 0) == eventId) {
					return coupon;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Drops each coupon whose TimeUtils.elapsedSince(start_time) is negative or whose
	 * elapsedSince(end_time) is positive.
	 */
	public static void removeExpiredCoupons() {
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor edit = prefs.edit();
		String couponInfo = prefs.getString("coupon_infos_"
				+ UserInfoManager.getInstance().getUserInfo().uid, "");
		if (!TextUtils.isEmpty(couponInfo)) {
			CouponList list = JsonUtils.fromJson3(couponInfo, CouponList.class);
			Iterator<Coupon> iterator = list.mCoupons.iterator();
			while (iterator.hasNext()) {
				Coupon coupon = iterator.next();
				if (TimeUtils.elapsedSince(coupon.start_time) < 0 || TimeUtils.elapsedSince(coupon.end_time) > 0) {
					iterator.remove();
				}
			}
			// The list is written back even when nothing was removed.
			edit.putString("coupon_infos_" + UserInfoManager.getInstance().getUserInfo().uid,
					list.toJsonString());
			edit.commit();
		}
	}

	/**
	 * Flags only the first coupon with a matching coupon_id. The list is rewritten even when no
	 * coupon matches.
	 */
	public static void markCouponUsed(int couponId) {
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor edit = prefs.edit();
		String couponInfo = prefs.getString("coupon_infos_"
				+ UserInfoManager.getInstance().getUserInfo().uid, "");
		if (!TextUtils.isEmpty(couponInfo)) {
			CouponList list = JsonUtils.fromJson3(couponInfo, CouponList.class);
			for (Coupon coupon : list.mCoupons) {
				if (coupon.coupon_id == couponId) {
					coupon.isBrandCouponUsed = true;
					break;
				}
			}
			edit.putString("coupon_infos_" + UserInfoManager.getInstance().getUserInfo().uid,
					list.toJsonString());
			edit.commit();
		}
	}

	public static void addCoupon(Coupon c) {
		SharedPreferences prefs = getPrefs();
		SharedPreferences.Editor edit = prefs.edit();
		String couponInfo = prefs.getString("coupon_infos_"
				+ UserInfoManager.getInstance().getUserInfo().uid, "");
		// A null coupon or one with end_time 0 is ignored. Duplicates are not checked, so adding
		// the same coupon twice stores two entries.
		if (c != null && c.end_time != 0) {
			CouponList list;
			if (TextUtils.isEmpty(couponInfo)) {
				// With nothing stored yet, a new list is started, and its mCoupons must be created
				// here before add.
				list = new CouponList();
				list.mCoupons = new ArrayList<>();
			} else {
				list = JsonUtils.fromJson3(couponInfo, CouponList.class);
			}
			list.mCoupons.add(c);
			edit.putString("coupon_infos_" + UserInfoManager.getInstance().getUserInfo().uid,
					list.toJsonString());
			edit.commit();
		}
	}

}
