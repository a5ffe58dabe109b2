/*
 * Gson model for a single item's purchase limits and promotion info: a message and a short
 * message, a rule url, an icon, a coupon id and a list of BackShellLevel entries.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

/**
 * 单品购买限制以及促销等信息
 */
public class PromotionTip extends MizheModel {
    @Expose
    public String message;
    @Expose
    public String rule_url;
    @Expose
    public String icon;
    @Expose
    public List<BackShellLevel> levels;
    @Expose
    public int coupon_id;
    @Expose
    public String short_message;

    public PromotionTip() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
