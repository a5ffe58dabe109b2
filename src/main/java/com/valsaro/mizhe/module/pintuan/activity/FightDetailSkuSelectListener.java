/*
 * Handles a tap on one SKU value button. The activity first updates the selection, then the group
 * that holds the tapped view is found in skuViewGroups. A tap in the first group can swap the
 * product image for that value's thumbnail. A value with a matching size entry shows the size
 * popup when it is now selected, or dismisses it when it is not.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.os.Handler;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.model.SizeItem;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;

import java.util.Iterator;
import java.util.List;

final class FightDetailSkuSelectListener implements View.OnClickListener {
    final FightDetailActivity activity;

    FightDetailSkuSelectListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        List<View> skuGroup = null;
        // Selection is updated before the checks below, because they read view.isSelected() to see
        // the new state.
        activity.selectSkuValue(view);
        Iterator iterator = activity.skuViewGroups.iterator();
        while (iterator.hasNext()) {
            // The search stops at the first group whose view list contains the tapped view, so
            // skuGroup stays null if none does.
            List<View> group = (List) iterator.next();
            if (group.contains(view)) {
                skuGroup = group;
                break;
            }
        }
        // The first group holds the values that have their own thumbnail image.
        if (skuGroup == (List) activity.skuViewGroups.get(0)) {
            SKU.Value value = (SKU.Value) view.getTag();
            List<ItemDetail.Thumbnail> thumbnails = activity.itemDetail.getThumbnails();
            for (int i = 0; i < thumbnails.size(); i++) {
                // The image changes only when the value is now selected and its group has more
                // than one value. For example, selecting one of two values loads that value's
                // thumbnail URL. The first thumbnail with a matching vid ends the loop.
                if (thumbnails.get(i).vid == value.mValueId && view.isSelected() && skuGroup.size() > 1 && activity != null) {
                    FrescoHelper.newRequestWrapper().load(thumbnails.get(i).url).centerCrop().fadeIn().into(activity.productImage);
                    break;
                }
            }
        }
        List<SizeItem> sizeItems = activity.itemDetail.mProductSize;
        if (sizeItems != null && sizeItems.size() > 0) {
            SKU.Value value = (SKU.Value) view.getTag();
            for (SizeItem sizeItem : sizeItems) {
                // mVid is held as a string and parsed on each comparison, so a non-numeric vid
                // throws NumberFormatException. The loop does not break, so every matching size
                // entry is acted on.
                if (value.mValueId == Integer.valueOf(sizeItem.mVid).intValue()) {
                    if (!view.isSelected() || skuGroup.size() <= 0) {
                        activity.dismissSizePopup();
                    } else {
                        // Posting to a new Handler on this thread runs the popup on a later pass
                        // of the message loop, after the current click has finished.
                        new Handler().post(new ProductSizeRunnable(this, view, sizeItem));
                    }
                }
            }
        }
    }
}
