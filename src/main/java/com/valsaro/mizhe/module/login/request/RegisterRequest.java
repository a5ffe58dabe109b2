/*
 * Builds the mizhe.user.register request, whose response parses into RegisterData. The constructor
 * always adds the channel from MizheUtils.getChannel() under bd. Either setter then fills
 * passport, both with fields joined by three spaces.
 */
package com.valsaro.mizhe.module.login.request;

import com.valsaro.mizhe.module.login.model.RegisterData;
import com.valsaro.mizhe.net.Base64Encoder;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.SecurityUtils;

public class RegisterRequest extends BaseApiRequest<RegisterData> {
    public RegisterRequest() {
        setApiMethod("mizhe.user.register");
        mRequestParams.put("bd", MizheUtils.getChannel());
    }

    public final RegisterRequest setPassport(String username, String password) {
        try {
            // Unlike setEncryptedPassport, the encrypted username and password go into passport
            // without Base64 encoding. On an exception the trace is printed and passport stays
            // unset.
            mRequestParams.put("passport", SecurityUtils.desEncrypt(username + "   " + password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public final RegisterRequest setEncryptedPassport(String username, String password, String verifyCode) {
        try {
            // Adds the verify code as a third field and Base64-encodes the encrypted text. Both
            // setters write the same passport key, so the later call wins.
            mRequestParams.put("passport", Base64Encoder.encode(SecurityUtils.desEncrypt(username + "   " + password + "   " + verifyCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
