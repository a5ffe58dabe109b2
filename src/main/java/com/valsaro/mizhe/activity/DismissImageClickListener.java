/*
 * Hides the tapped view and clears the home activity's guide image when clicked.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class DismissImageClickListener implements View.OnClickListener {
    final HomeActivity activity;

    DismissImageClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        view.setVisibility(View.GONE);
        // Clearing the bitmap drops the image view's reference to it once the view is hidden.
        this.activity.guideImage.setImageBitmap(null);
    }
}
