/*
 * Builds the mizhe.user.vip.apply call, with the requested level passed as vip_level through a
 * chainable setter and the answer read as CommonData.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class UpgradeVipLevelRequest extends BaseApiRequest<CommonData> {
    public UpgradeVipLevelRequest() {
        super();
        setApiMethod("mizhe.user.vip.apply");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UpgradeVipLevelRequest setUpgradeLevel(int level) {
        mRequestParams.put("vip_level", level);
        return this;
    }
}
