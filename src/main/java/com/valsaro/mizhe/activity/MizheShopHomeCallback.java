/*
 * Fills the shop header from the shop home reply: the background image goes into both the banner
 * and the top bar, followed by the avatar, title, sales count and product count. Without
 * shop_info, the banner header is removed from the list.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.ShopHome;

/**
 * 请求店铺首页
 */
final class MizheShopHomeCallback implements RequestListener {
    final MizheShopActivity activity;

    MizheShopHomeCallback(MizheShopActivity shopActivity) {
        activity = shopActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        ShopHome shopHome = (ShopHome) obj;
        if (shopHome == null || shopHome.shop_info == null) {
            activity.mListView.removeHeaderView(activity.mBannerHead);
            return;
        }
        FrescoHelper.loadImage(shopHome.shop_info.bg, activity.mIvBannerBg);
        FrescoHelper.loadImage(shopHome.shop_info.bg, activity.mIvTopBarBg);
        FrescoHelper.loadSmallImage(shopHome.shop_info.avatar, activity.mIvShopAvatar);
        activity.mTvTopBar.setText(shopHome.shop_info.title);
        activity.mTvShopName.setText(shopHome.shop_info.title);
        int salesCount = shopHome.shop_info.sales_count;
        // Counts of 10000 or more are shown in units of ten thousand with one decimal, so 123456
        // becomes "12.3万件", while 9999 stays "9999件".
        if (salesCount / 10000 > 0) {
            activity.mTvShopSaleNum.setText("销量:" + String.format("%.1f万件", new Object[] {
                    Float.valueOf((float)salesCount / 10000f)
            }));
        } else {
            activity.mTvShopSaleNum.setText("销量:" + shopHome.shop_info.sales_count + "件");
        }
        activity.mTvShopProCount.setText("产品数:" + shopHome.shop_info.product_count + "件");
    }

    @Override
    public final void onComplete() {
    }

    /**
     * Errors are ignored, which leaves the banner header in place with whatever it already showed.
     */
    @Override
    public final void onError(Exception e) {
    }
}
