/*
 * Mutable wrapper that carries one RegionName reference, which callers may replace.
 */
package com.valsaro.mizhe.module.pintuan.model;

public final class RegionHolder {
    public RegionName region;

    public RegionHolder(RegionName region) {
        this.region = region;
    }

}
