/*
 * Opens the seller's images full screen in DisplayImageActivity, starting at the tapped one. Each
 * instance holds one index into the activity's sellerImgUrls list.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ThumbnailClickListener
    implements android.view.View.OnClickListener
{
    final AfterSaleDetailActivity activity;
    final int index;

    ThumbnailClickListener(AfterSaleDetailActivity aftersaledetailactivity, int i)
    {
        activity = aftersaledetailactivity;
        index = i;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, DisplayImageActivity.class);
        // The list is read at click time, so the viewer gets the current sellerImgUrls together
        // with the starting index.
        intent.putStringArrayListExtra("images", activity.sellerImgUrls);
        intent.putExtra("index", index);
        ActivityNavigator.startActivityZoomIn(activity, intent);
    }
}
