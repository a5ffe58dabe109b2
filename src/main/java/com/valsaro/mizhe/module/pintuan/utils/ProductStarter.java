/*
 * Opens the product detail screen for an item id through ActivityNavigator, filling only the id of
 * a new ProductInfo.
 */
package com.valsaro.mizhe.module.pintuan.utils;

import android.app.Activity;

import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;

public final class ProductStarter {

    public static void start(Activity activity, int id) {
        ProductInfo info = new ProductInfo();
        info.mIId = id;
        ActivityNavigator.openProductDetailInfo(activity, info);
    }

}
