/*
 * Fetches a page of the user's saved addresses and turns each address's province, city and area
 * ids into names before the result is handed on. deliverResponse runs fillRegion on the parsed
 * list, then passes the same, now filled, object to the base class. Names come from
 * RegionDatabase, or from the application database if that lookup throws.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.model.AddressList;
import com.valsaro.mizhe.model.MizheDB;
import com.valsaro.mizhe.utils.RegionDatabase;

import java.util.List;

public class GetAddressListRequest extends MiBeiApiRequest<AddressList> {

    public GetAddressListRequest() {
        setApiMethod("minebex.user.address.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetAddressListRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetAddressListRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }

    @Override
    public void deliverResponse(AddressList addressList) {
        // The names are filled in before super.deliverResponse, so whatever receives the response
        // sees them already set.
        fillRegion(addressList.mAddress);
        super.deliverResponse(addressList);
    }

    private void fillRegion(List<Address> addressList) {
        // An exception from RegionDatabase, whether while getting the instance or part way through
        // the loop, sends the whole list to the fallback.
        try {
            RegionDatabase regionDatabase = RegionDatabase.getInstance();
            for (Address address : addressList) {
                address.mProvince = regionDatabase.getRegionName(address.mProvinceId);
                address.mCity =     regionDatabase.getRegionName(address.mCityId);
                address.mArea =    regionDatabase.getRegionName(address.mAreaId);
            }
        } catch (Exception e) {
            // fall back to the application database when the region data is unavailable
            MizheDB db = MizheApplication.getDB();
            // The fallback redoes all three names for every address, including any the first loop
            // had already filled.
            for (Address address : addressList) {
                address.mProvince = db.getRegionName(address.mProvinceId);
                address.mCity =     db.getRegionName(address.mCityId);
                address.mArea =    db.getRegionName(address.mAreaId);
            }
        }
    }
}
