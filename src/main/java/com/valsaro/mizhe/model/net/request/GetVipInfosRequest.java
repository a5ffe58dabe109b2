/*
 * Parameterless request for the VIP level method, typed to a VipInfos result.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.VipInfos;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 获取会员信息列表
 */
public class GetVipInfosRequest extends BaseApiRequest<VipInfos> {
    public GetVipInfosRequest() {
        setApiMethod("mizhe.user.vip.level.get");
    }
}
