/*
 * Handles a tap on a SKU value button: the dialog's selection logic runs first, then, if the item
 * has size data whose id matches the tapped value, the size popup is shown or hidden. Showing is
 * deferred to SizeSelectRunnable through a Handler post.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.os.Handler;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.model.SizeItem;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.SkuButtonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SizeSelectListener implements View.OnClickListener {
    final SkuDialog sku;

    SizeSelectListener(SkuDialog sku) {
        this.sku = sku;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        ArrayList<SkuButtonBuilder.SkuButton> currentKindView = null;
        // onValueClicked runs before the checks below, which read view.isSelected().
        this.sku.onValueClicked(view);
        // Finds the row of buttons that holds the tapped view; currentKindView stays null if no
        // row holds it.
        Iterator<ArrayList<SkuButtonBuilder.SkuButton>> iterator = this.sku.kindViews.iterator();
        while (iterator.hasNext()) {
            ArrayList<SkuButtonBuilder.SkuButton> value = iterator.next();
            if (value.contains(view)) {
                currentKindView = value;
                break;
            }
        }
        List<SizeItem> sizeItems = this.sku.itemDetail.mProductSize;
        if (sizeItems != null && sizeItems.size() > 0) {
            SKU.Value v = (SKU.Value) view.getTag();
            for (SizeItem sizeItem : sizeItems) {
                // mVid is text; a value that cannot be parsed reads as 0, so it only matches a
                // value id of 0. Every matching size item is handled, since the loop does not stop
                // at the first.
                if (v.mValueId == NumberParser.parseInt(sizeItem.mVid, 0)) {
                    // A view that is not selected, or an empty row, hides the size popup; a
                    // selected one posts the show step to run after the current click handling
                    // finishes.
                    if (!view.isSelected() || currentKindView.size() <= 0) {
                        this.sku.dismissSizePopup();
                    } else {
                        new Handler().post(new SizeSelectRunnable(this, view, sizeItem));
                    }
                }
            }
        }
    }
}
