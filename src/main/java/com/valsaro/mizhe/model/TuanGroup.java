/*
 * One group-buy team entry parsed from JSON with ids, event data, prices, a member count and a
 * status. Under Gson's default naming, the field names double as the keys.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

public class TuanGroup extends PageModel {
    @Expose
    public int tuan_id;

    @Expose
    public String code;

    @Expose
    public int event_id;

    @Expose
    public String sys_id;

    @Expose
    public String event_type;

    @Expose
    public int product_id;

    @Expose
    public int iid;

    /**
     * price and price_ori are ints here, whereas Tuan keeps its prices as floats.
     */
    @Expose
    public int price;

    @Expose
    public int price_ori;

    @Expose
    public String title;

    @Expose
    public int uid;

    @Expose
    public int first;

    @Expose
    public String img;

    @Expose
    public int member_count;

    @Expose
    public int status;
}
