/*
 * Merges a promotion SKU reply into the page, then rebuilds the SKU panel and bottom buttons. A
 * reply is used only if it has raw stock or a free coupon; pay type and free-group flag are then
 * copied even when no prices merge. Prices merge only when both sides have stock and has_promotion
 * is set; errors are ignored.
 */
package com.valsaro.mizhe.module.product_detail;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PromotionSKU;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class PromotionSkuListener extends SimpleListener
{
    final ProductDetailActivity activity;

    PromotionSkuListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onSuccess(Object obj)
    {
        PromotionSKU promotionsku = (PromotionSKU)obj;
        if(promotionsku != null && (promotionsku.mRawStock != null || promotionsku.has_free_coupon))
        {
            if(activity.itemDetail != null && activity.itemDetail.mSKU != null && activity.itemDetail.mSKU.mRawStock != null && promotionsku.mRawStock != null && promotionsku.has_promotion)
            {
                // Ends holding the promotion price of the last matching key in the reply map's
                // iteration order, or 0 if no key matches. setPriceText receives this value.
                int i = 0;
                for(String s : promotionsku.mRawStock.keySet())
                {
                    // Keys absent from the page's own stock are skipped, so the reply never adds
                    // SKU entries.
                    if(activity.itemDetail.mSKU.mRawStock.containsKey(s))
                    {
                        SKU.Stock stock = activity.itemDetail.mSKU.mRawStock.get(s);
                        SKU.Stock stock1 = promotionsku.mRawStock.get(s);
                        stock.promotion = stock1.promotion;
                        stock.promotion_price = stock1.promotion_price;
                        i = stock1.promotion_price;
                        stock.pintuan_promotion_price = stock1.pintuan_promotion_price;
                    }
                }

                activity.setPriceText(i);
            }
            activity.bottomButtonMode = promotionsku.mPayType;
            activity.freeTuanFlag = promotionsku.has_free_coupon;
            activity.createSkuPanel();
            activity.refreshBottomButtons();
        }
    }

    public final void onError(Exception exception)
    {
    }
}
