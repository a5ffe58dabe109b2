/*
 * Requests invite details through the base API request, naming only the API method and sending no
 * parameters of its own.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.InviteDetail;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetInviteDetailRequest extends BaseApiRequest<InviteDetail> {

    public GetInviteDetailRequest() {
        setApiMethod("mizhe.partner.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
