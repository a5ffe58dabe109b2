package com.valsaro.mizhe.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Test host setting for every test (robolectric.properties): as on a phone, each network has its
 * type's name ("WIFI", "MOBILE"); Robolectric's networks have none, and the app compares it.
 */
@Implements(NetworkInfo.class)
public class NamedNetworkInfoShadow extends ShadowNetworkInfo {

    @RealObject
    private NetworkInfo info;

    @Implementation
    protected String getTypeName() {
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
