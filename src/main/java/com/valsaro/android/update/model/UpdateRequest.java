/*
 * Holds the client's identity, device and installed-package details that are sent when asking
 * whether an update exists. Every field is public and set directly by the caller; only platform
 * and sdk_version start with values, the rest stay null, zero or false until assigned.
 */
package com.valsaro.android.update.model;

import java.io.Serializable;

/**
 * 更新请求的数据实体.<br/>
 *
 */
public class UpdateRequest implements Serializable {

	public int version_code;
	public String package_name;
	public String channel;
	public String imei;
	public String udid;
	public String model; //设备型号，iPhone4，HTC One等
	public String model_version; //操作系统版本，5.2， 7.0.3，2.2.1这些
	/**
	 * Starts as "Android" but can be overwritten like any other public field.
	 */
	public String platform = "Android";
	public String network; //2G/3G/4G/wifi
	public String sdk_version = "1.0.0";

	/**
	 * 客户端当前的安装包的md5
	 */
	public String old_md5;
	/**
	 * 是否请求增量更新.<br/>
	 * true: 请求增量更新<br/>
	 * false: 请求全量更新<br/>
	 */
	public boolean delta;

	@Override
	public String toString() {
		// Joins every field into one line for logging; unset strings print as null, and imei and
		// udid appear as given.
		return "UpdateRequest{" +
				"version_code=" + version_code +
				", package_name='" + package_name + '\'' +
				", channel='" + channel + '\'' +
				", imei='" + imei + '\'' +
				", udid='" + udid + '\'' +
				", model='" + model + '\'' +
				", model_version='" + model_version + '\'' +
				", platform='" + platform + '\'' +
				", network='" + network + '\'' +
				", sdk_version='" + sdk_version + '\'' +
				", old_md5='" + old_md5 + '\'' +
				", delta=" + delta +
				'}';
	}
}
