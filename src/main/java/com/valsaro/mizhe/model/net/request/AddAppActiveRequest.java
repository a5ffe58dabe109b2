/*
 * Request for the app-activation method, typed to a String result and carrying no parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.net.BaseApiRequest;

public class AddAppActiveRequest extends BaseApiRequest<String> {

    public AddAppActiveRequest() {
        setApiMethod("mizhe.app.active.add");
    }

}
