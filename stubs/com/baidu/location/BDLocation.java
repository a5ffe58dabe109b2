/*
 * Stand-in for the Baidu location SDK's result (com.baidu.location.BDLocation).
 */
package com.baidu.location;

/**
 * Only address names; the SDK's result also carries coordinates.
 */
public class BDLocation {
    private final String province;
    private final String city;
    private final String district;

    public BDLocation(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
