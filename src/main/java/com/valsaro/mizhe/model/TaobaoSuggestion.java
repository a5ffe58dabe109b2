/*
 * Search suggestion pair in which the item count arrives as a string, not a number.
 */
package com.valsaro.mizhe.model;

public class TaobaoSuggestion {

    /**
     * 淘宝建议搜索词
     */
    public String name;
    /**
     * 淘宝建议搜索词商品数
     */
    public String count;
}
