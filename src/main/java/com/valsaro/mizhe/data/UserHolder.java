package com.valsaro.mizhe.data;

import com.valsaro.mizhe.model.MIUserInfo;

/**
 * The user info was loaded (userType 1) or failed (0).
 */
public class UserHolder {
    public int userType;
    public MIUserInfo userInfo;
}
