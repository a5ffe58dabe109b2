/*
 * Confirm handler for deleting the image currently shown. It records that image's URL in
 * deletedPaths and removes it from imageUrls. It then finishes the screen if no images remain, or
 * tells the pager adapter to redraw.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class DeletableImageDeleteListener implements DialogInterface.OnClickListener {
    final DeletableDisplayImageActivity deletableDisplayImageActivity;

    DeletableImageDeleteListener(DeletableDisplayImageActivity deletableDisplayImageActivity) {
        this.deletableDisplayImageActivity = deletableDisplayImageActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The current pager item is used as the index into imageUrls, so pages and URLs must stay
        // in the same order.
        int _delete = this.deletableDisplayImageActivity.viewPager.getCurrentItem();
        String _url = this.deletableDisplayImageActivity.imageUrls.get(_delete);
        this.deletableDisplayImageActivity.deletedPaths.add(_url);
        // The URL is read before it is removed, and the later URLs shift down by one. Example:
        // [a,b,c] on page 1 records b and leaves [a,c].
        this.deletableDisplayImageActivity.imageUrls.remove(_delete);
        if (this.deletableDisplayImageActivity.imageUrls.isEmpty()) {
            this.deletableDisplayImageActivity.finish();
        } else {
            this.deletableDisplayImageActivity.viewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
