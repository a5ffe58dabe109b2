/*
 * Draws one frame of the my-pintuan FAB shrink from the animator's progress. It slides the
 * background and icon by FAB_PINTUAN_MOVE_BG_LEFT times progress, slides the text the opposite
 * way, narrows the middle background segment, and darkens the text from white toward grey.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;

final class PintuanAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LimitPinTuanFragment fragment;

    PintuanAnimUpdateListener(LimitPinTuanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Needs a Float animated value. The formulas below treat it as 0 at the start and 1 at the
        // end.
        float progress = (Float) animation.getAnimatedValue();
        float bgTranslation = LimitPinTuanFragment.FAB_PINTUAN_MOVE_BG_LEFT * progress;
        float textTranslation = LimitPinTuanFragment.FAB_PINTUAN_MOVE_TEXT * progress;
        ViewCompat.setTranslationX(fragment.mMyPintuanNormalBg, bgTranslation);
        ViewCompat.setTranslationX(fragment.mMyPinTuanNormalImg, bgTranslation);
        ViewCompat.setTranslationX(fragment.mMyPinTuanNormalText, -textTranslation);
        //变短
        float bgMidWidth = LimitPinTuanFragment.FAB_PINTUAN_MOVE_BG_MID * (1 - progress);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) fragment.mMyPintuanNormalBgMid.getLayoutParams();
        // The int cast truncates, so fractional widths round toward zero.
        layoutParams.width = (int) bgMidWidth;
        fragment.mMyPintuanNormalBgMid.setLayoutParams(layoutParams);
        fragment.mMyPintuanNormalBgMid.requestLayout();
        //颜色
        int color = (int) (255 - 204 * progress);
        fragment.mMyPinTuanNormalText.setTextColor(Color.rgb(color, color, color));
    }
}
