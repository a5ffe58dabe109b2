/*
 * Prepares mizhe.user.nick.update, whose nick parameter is set through the chainable setNick; if
 * setNick is never called, no nick entry is added.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class UpdateUserNickRequest extends BaseApiRequest<CommonData> {
    public UpdateUserNickRequest() {
        super();
        setApiMethod("mizhe.user.nick.update");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UpdateUserNickRequest setNick(String nick) {
        mRequestParams.put("nick", nick);
        return this;
    }
}
