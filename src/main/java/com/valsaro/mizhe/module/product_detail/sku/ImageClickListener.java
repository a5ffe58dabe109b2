/*
 * Opens the full-screen image viewer for the SKU dialog's thumbnails, starting at whichever
 * thumbnail was tapped.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.DisplayImageActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ImageClickListener implements View.OnClickListener {
    final SkuDialog sku;

    ImageClickListener(SkuDialog sku) {
        this.sku = sku;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.sku.context, DisplayImageActivity.class);
        // The tapped view's tag must be an Integer index into the thumbnail list; a null tag or
        // one of another type throws here.
        intent.putExtra("index", ((Integer) view.getTag()).intValue());
        intent.putStringArrayListExtra("images", this.sku.getThumbnailUrls());
        // The dialog's context is cast to Activity for the zoom-in start, so it must be an
        // Activity.
        ActivityNavigator.startActivityZoomIn((Activity) this.sku.context, intent);
    }
}
