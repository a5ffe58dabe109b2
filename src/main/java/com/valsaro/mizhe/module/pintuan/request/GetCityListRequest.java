/*
 * GET request whose result is decoded as CityListResult. The endpoint is one fixed address with no
 * page or filter parameters, so every call asks for the same list.
 */
package com.valsaro.mizhe.module.pintuan.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.module.pintuan.model.CityListResult;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetCityListRequest extends BaseApiRequest<CityListResult>{

    public GetCityListRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRestUrl() {
        return "http://sapi.shop.example/fightgroup/domestic_province.html";
    }

}
