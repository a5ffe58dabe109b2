/*
 * Fills promotion containers: renderIconPromotions adds one scaled image per IconPromotion, and
 * renderPromotionIcons shows only the first PromotionIcon, as either a colored text badge or a
 * small image. Both clear the container before adding, so repeated calls do not stack views, and
 * both hide it when the list is null or empty.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.IconPromotion;
import com.valsaro.mizhe.model.PromotionIcon;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

/**
 * 生成promotion_layout
 *
 */
public final class PromotionIconRenderer {

    public static Paint paint = null;

    public static void renderIconPromotions(Context context, List<IconPromotion> iconPromotions, LinearLayout LLIconPromotionsContainer) {
        if (context == null || LLIconPromotionsContainer == null) {
            return;
        }
        int width = MizheUtils.getScreenWidth();

        if (iconPromotions != null && iconPromotions.size() > 0) {
            LLIconPromotionsContainer.setVisibility(View.VISIBLE);
            LLIconPromotionsContainer.removeAllViews();
            for (IconPromotion iconPromotion : iconPromotions) {

                // 添加图标
                String url = iconPromotion.mIcon;
                // Icon sizes are given against a 750-unit-wide design and scaled to the screen
                // width while keeping proportions: on a 1080-pixel screen an icon 150 wide and 60
                // high becomes 216 by 86 after integer division. mIconWidth must be non-zero or
                // the height computation divides by zero.
                int actualWidth = width * iconPromotion.mIconWidth / 750;
                int actualHeight = actualWidth * iconPromotion.mIconHeight / iconPromotion.mIconWidth;
                LinearLayout.LayoutParams rightparams = new LinearLayout.LayoutParams(actualWidth, actualHeight);
                CustomDraweeView dv = new CustomDraweeView(context);
                dv.setLayoutParams(rightparams);
                // FIT_XY stretches the image to exactly the computed box, which already has the
                // icon's proportions.
                dv.setHierarchy(new GenericDraweeHierarchyBuilder(MizheApplication.getApp().getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build());
                FrescoHelper.loadSmallImage(url, dv);
                LLIconPromotionsContainer.addView(dv);
            }


        } else {
            LLIconPromotionsContainer.setVisibility(View.GONE);
        }
    }

    public static void renderPromotionIcons(LinearLayout llPromotionIconsContainer, List<PromotionIcon> promotionIcons) {
        if (promotionIcons != null && !promotionIcons.isEmpty()) {
            llPromotionIconsContainer.setVisibility(View.VISIBLE);
            llPromotionIconsContainer.removeAllViews();
            PromotionIcon promotionIcon = promotionIcons.get(0);
            // Any type other than "text" is drawn as an image.
            if (promotionIcon.type.equals("text")) {
                TextView promotionTv = new TextView(llPromotionIconsContainer.getContext());
                promotionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
                promotionTv.setText(promotionIcon.body);
                promotionTv.setPadding(MizheUtils.dpToPx(1f), 0, MizheUtils.dpToPx(1f), 0);
                promotionTv.setTypeface(FontManager.getTypeface());
                // Colors arrive as hex digits without the # prefix; Color.parseColor throws
                // IllegalArgumentException unless they form a 6 or 8 digit value.
                promotionTv.setTextColor(Color.parseColor("#" + promotionIcon.color));
                // All four corners get a 3-pixel radius, and the one-dp side padding keeps the
                // text off the fill's edges.
                ShapeDrawable sh = new ShapeDrawable(new RoundRectShape(new float[]{3, 3, 3, 3, 3, 3, 3, 3}, null, null));
                sh.getPaint().setColor(Color.parseColor("#" + promotionIcon.bg_color));
                sh.getPaint().setStyle(Paint.Style.FILL);
                promotionTv.setBackgroundDrawable(sh);
                llPromotionIconsContainer.addView(promotionTv);

            } else {
                CustomDraweeView promotionIv = new CustomDraweeView(llPromotionIconsContainer.getContext());
                // Height is fixed at 13dp and the width follows from width divided by height, so a
                // 26 by 13 icon shows twice as wide as it is tall.
                promotionIv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MizheUtils.dpToPx(13f)));
                promotionIv.setAspectRatio(promotionIcon.width * 1.f / promotionIcon.height);
                FrescoHelper.loadSmallImage(promotionIcon.url, promotionIv);
                llPromotionIconsContainer.addView(promotionIv);
            }
        } else {
            llPromotionIconsContainer.setVisibility(View.GONE);
        }
    }

}
