/*
 * Registration response data that adds an optional popup to the CommonData fields.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

public class RegisterData extends CommonData {
    @Expose
    public RegisterPopup popup;
}
