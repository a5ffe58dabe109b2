/*
 * Posts a key and a phone number to mizhe.upstream.sms.check and returns an UpstreamSMS result;
 * both fields have chainable setters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.UpstreamSMS;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 校验是否成功
 */
public class UpstreamSMSCheckRequest extends BaseApiRequest<UpstreamSMS> {
	/**
	 * Public result codes and a count for callers to compare against; this class itself never
	 * reads CODE_OK, CODE_AGAIN or TIMES.
	 */
	public static final int CODE_OK = 0;
	public static final int CODE_AGAIN = -4;
    public static final int TIMES = 6;
	public UpstreamSMSCheckRequest() {
		setRequestType(NetRequest.RequestType.POST);
		setApiMethod("mizhe.upstream.sms.check");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public UpstreamSMSCheckRequest setKey(String key){
        mEntityParams.put("key", key);
        return this;
	}
    public UpstreamSMSCheckRequest setTel(String tel){
        mEntityParams.put("tel", tel);
        return this;
    }
}
