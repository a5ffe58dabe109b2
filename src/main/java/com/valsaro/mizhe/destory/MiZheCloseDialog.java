/*
 * Shows a square ad picture in a dimmed dialog; the static helper inflates the layout, loads the
 * picture, wires the close button and shows it in one call.
 */
package com.valsaro.mizhe.destory;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

/**
 * The home feed's window picture (HomeCommonItems "window_img"): a square picture over a dimmed
 * screen, closed only by its close button.
 */
public final class MiZheCloseDialog {

    private MiZheCloseDialog() {
    }

    public static void showCloseDialog(Context context, String imageUrl) {
        View dialogView = View.inflate(context, R.layout.ads_dialog, null);
        // The side is four fifths of the screen width and serves as both width and height, so a
        // 1080-pixel-wide screen gives an 864 by 864 picture.
        int dialogWidth = MizheUtils.getScreenWidth() * 4 / 5;
        final Dialog dialog = new Dialog(context, R.style.dialog_dim);
        dialog.setContentView(dialogView, new RelativeLayout.LayoutParams(dialogWidth, dialogWidth));
        // A tap outside does nothing; the close button below dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        FrescoHelper.loadSmallImage(imageUrl, (CustomDraweeView) dialogView.findViewById(R.id.img_ads_dialog));
        dialogView.findViewById(R.id.dialog_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
