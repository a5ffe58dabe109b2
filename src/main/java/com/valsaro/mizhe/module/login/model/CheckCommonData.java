/*
 * Response type of the login request: the common response fields plus a check_code string, which
 * Gson fills because the field is marked @Expose.
 */
package com.valsaro.mizhe.module.login.model;

import com.google.gson.annotations.Expose;
import com.valsaro.mizhe.model.CommonData;

public class CheckCommonData extends CommonData {
	@Expose public String check_code;

    public CheckCommonData(){

    }
}
