/*
 * Builds the mizhe.user.avatar.update call, with the avatar URL given to the constructor as its
 * only request parameter; the result is CommonData.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 更新用户头像
 */
public class UpdateAvatarRequest extends BaseApiRequest<CommonData> {

    public UpdateAvatarRequest(String avatarUrl) {
        super();
        setApiMethod("mizhe.user.avatar.update");
        mRequestParams.put("avatar_url", avatarUrl);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
