/*
 * Opens the coupon screen for a shopper holding one unused and one used coupon, then checks the
 * unused one on the first page. It swipes the pager to page 1 to find the used one. On each page
 * assertReadable checks that the card shows the expected drawable and that the name's text colour
 * contrasts enough with that picture's centre pixel. The contrast uses luminance and the WCAG
 * ratio formula.
 */
package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.CashCouponActivity;
import com.valsaro.mizhe.core.VisibleTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

/**
 * The cash-coupon screen (Mine → coupons) lists the shopper's unused coupons (its first
 * tab; the server answers each tab with its own state); its 已使用 tab lists the used ones. Each
 * card's name stays readable on the card's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CashCouponTest {

    @Test
    public void unusedCouponsAreListed() throws Exception {
        CartPath.signIn();
        CartPath.putCoupon("满99减10现金券", 1000, false);
        // Stored with used set to 1, the state the 已使用 page lists.
        CartPath.putCoupon("已用掉的券", 500, true);

        Activity coupons = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), CashCouponActivity.class));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(coupons).toString(), CartPath.shows(coupons, "满99减10现金券"));
        // List.contains needs an exact match, so the currency sign must be a text of its own,
        // apart from the amount.
        assertTrue(CartPath.texts(coupons).toString(), CartPath.texts(coupons).contains("￥"));
        assertReadable(coupons, R.drawable.bg_mycash_red);

        // the tabs show above the list; the shopper swipes to 已使用
        ViewGroup tabs = (ViewGroup) ((ViewGroup) coupons.findViewById(R.id.tab_indicator)).getChildAt(0);
        // The indicator's first child holds one text per tab; index 1 is the second tab.
        assertEquals("已使用", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(VisibleTexts.seen(tabs.getChildAt(1)));
        ((ViewPager) coupons.findViewById(R.id.vp_coupon)).setCurrentItem(1, false);
        CartPath.idle(1500);
        assertTrue(CartPath.texts(coupons).toString(), CartPath.shows(coupons, "已用掉的券"));
        assertReadable(coupons, R.drawable.bg_mycash_gray);
    }

    /** The shown card's name against the picture the card is drawn on: the given one, readable. */
    private static void assertReadable(Activity coupons, int picture) throws Exception {
        View card = null;
        TextView name = null;
        ViewGroup pager = (ViewGroup) coupons.findViewById(R.id.vp_coupon);
        // The pager keeps neighbouring pages as children, so only the page VisibleTexts.seen
        // reports is used; the loop stops at the first one found.
        for (int i = 0; i < pager.getChildCount() && name == null; i++) {
            if (VisibleTexts.seen(pager.getChildAt(i))) {
                card = pager.getChildAt(i).findViewById(R.id.lv_item_cash_coupon);
                name = (TextView) pager.getChildAt(i).findViewById(R.id.tv_cash_coupon_name);
            }
        }
        // If no page was seen, card is still null here and the test fails with a
        // NullPointerException.
        assertEquals(picture, shadowOf(card.getBackground()).getCreatedFromResId());
        BufferedImage image = ImageIO.read(coupons.getResources().openRawResource(picture));
        // getRGB returns ARGB; luminance reads only the low 24 bits, so alpha is ignored.
        int back = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        double l1 = luminance(back);
        double l2 = luminance(name.getCurrentTextColor());
        // White on black gives (1 + 0.05) / (0 + 0.05) = 21; two equal colours give 1.
        double contrast = (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
        assertTrue("name on its card: contrast " + contrast, contrast > 2.5);
    }

    private static double luminance(int rgb) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            // i = 0, 1, 2 shifts by 16, 8, 0, reading red, green and blue in the order of the
            // weights.
            double c = ((rgb >> (16 - 8 * i)) & 0xff) / 255.0;
            // The sRGB linearisation: 0xff gives c = 1, which maps to 1, and 0 maps to 0; values
            // up to 0.03928 use the linear part.
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }
}
