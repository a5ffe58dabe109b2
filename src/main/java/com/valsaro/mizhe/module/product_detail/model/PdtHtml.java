/*
 * The detail_html block, with desc and props strings read by field name.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

public class PdtHtml  extends MizheModel {
    public String desc;
    public String props;

    public PdtHtml() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
