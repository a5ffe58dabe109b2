/*
 * Request for the top-level category list. Responses are typed as ClassifySelectResult, and the
 * constructor sets API type 1.
 */
package com.valsaro.mizhe.module.martshow.filter;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;

public class ClassifySelectRequest extends MiBeiApiRequest<ClassifySelectResult> {
    public ClassifySelectRequest() {
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getRestUrl() {
        return "http://sapi.shop.example/item/category.html?package=shop";
    }
}
