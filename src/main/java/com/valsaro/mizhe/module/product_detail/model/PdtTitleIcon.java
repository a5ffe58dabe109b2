/*
 * Holds an icon reference plus its integer width and height.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.valsaro.mizhe.model.MizheModel;

public class PdtTitleIcon extends MizheModel {
    public String icon;
    public int width;
    public int height;

}
