/*
 * Posts an address change to minebex.user.address.update by copying the fields of an Address into
 * the entity parameters; the answer is AddressUpdateData.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.model.AddressUpdateData;

/**
 * 修改地址请求
 */
public class UpdAddressRequest extends MiBeiApiRequest<AddressUpdateData> {
	public UpdAddressRequest() {
		setApiMethod("minebex.user.address.update");
	    setRequestType(NetRequest.RequestType.POST);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns nothing, so it cannot be chained. Each field is copied unchanged under its server
	 * key, with province, city and area sent as ids. A null address throws before any field is
	 * set.
	 */
	public void setAddress(Address address) {
		mEntityParams.put("aid", address.mId);
		mEntityParams.put("name", address.mName);
		mEntityParams.put("tel", address.mPhone);
		mEntityParams.put("province", address.mProvinceId);
		mEntityParams.put("city", address.mCityId);
		mEntityParams.put("area", address.mAreaId);
		mEntityParams.put("address", address.mDetail);
		mEntityParams.put("zip", address.mZip);
		mEntityParams.put("is_default", address.mIsDefault);
	}
}
