/*
 * Response type of the register request: the common response fields plus a RegisterPopup that Gson
 * parses from the popup field.
 */
package com.valsaro.mizhe.module.login.model;

import com.google.gson.annotations.Expose;
import com.valsaro.mizhe.model.CommonData;

public class RegisterData extends CommonData {
    @Expose public RegisterPopup popup;

    public RegisterData(){

    }
}
