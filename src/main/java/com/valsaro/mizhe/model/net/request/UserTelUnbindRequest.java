/*
 * GET request, set up in the constructor, with CommonData as its parse target. The only parameter
 * is the value given to setEmails, stored unchanged under emails.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;

/**
 * 解除手机绑定
 * 
 */
public class UserTelUnbindRequest extends BaseApiRequest<CommonData> {

    public UserTelUnbindRequest() {
        setApiMethod("mizhe.user.tel.unbind");
        setTarget(CommonData.class);
        setRequestType(RequestType.GET);
    }

    /**
     * @param emails 用户邮箱
     */
    public UserTelUnbindRequest setEmails(String emails) {
        mRequestParams.put("emails", emails);
        return this;
    }

}
