package com.valsaro.mizhe.model;

/**
 * A province, city or area of the region database: its id, name and parent's id.
 */
public class RegionModel {
    public String id;
    public String name;
    public String parentId;

    public RegionModel(String id, String name, String parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }
}
