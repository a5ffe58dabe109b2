/*
 * Posts a new address to the address-add method, with setAddress copying each Address field into
 * the entity parameters under the key names the request sends.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.model.AddressUpdateData;

public class AddAddressRequest extends MiBeiApiRequest<AddressUpdateData> {

    public AddAddressRequest() {
        setApiMethod("minebex.user.address.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Must be called before sending, since the constructor adds no parameters; a null address
     * throws NullPointerException on the first field read.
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
