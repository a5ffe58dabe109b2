/*
 * Posts name, number and imgs strings to minebex.user.card.verify through chainable setters, each
 * storing its value unchanged in the entity parameters; the result is CommonData.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class VerifyCardNumberRequest extends MiBeiApiRequest<CommonData>{
    
    public VerifyCardNumberRequest(){
        setApiMethod("minebex.user.card.verify");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public VerifyCardNumberRequest setName(String name) {
        mEntityParams.put("name", name);
        return this;
    }
    
    public VerifyCardNumberRequest setNumber(String number) {
        mEntityParams.put("number", number);
        return this;
    }
    
    /**
     * Each setter overwrites its key, so if one is called twice only the last value is sent.
     */
    public VerifyCardNumberRequest setImgs(String imgs) {
        mEntityParams.put("imgs", imgs);
        return this;
    }
}
