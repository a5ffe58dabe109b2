package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.MizheShopActivity;
import com.valsaro.mizhe.activity.TogetherOrderActivity;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cart tab groups the lines by brand, offers the brand's red packet (领券) and
 * the full-cut tip, which leads to the add-on items of the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTabTest {

    @Test
    public void brandRedPacketIsClaimedFromTheCart() throws Exception {
        CartPath.signIn();
        CartPath.putInCart(101, 1011, 1);
        HomeActivity home = CartPath.openCartTab();
        assertTrue(CartPath.texts(home).toString(), CartPath.shows(home, "棉语"));
        View claim = home.findViewById(R.id.ll_get_brand_coupon);
        assertEquals(View.VISIBLE, claim.getVisibility());

        VisibleTexts.tap(claim);
        CartPath.idle(1500);
        assertEquals(1, Store.list("home_coupon_claims").size());
        // claimed: the cart reloads and tells what the 39.00 chosen still lack for the 满99减10
        AppTime.until(() -> home.findViewById(R.id.ll_get_brand_coupon).getVisibility() == View.GONE
                && CartPath.shows(home, "还差60.00元"));
        assertEquals(View.GONE, home.findViewById(R.id.ll_get_brand_coupon).getVisibility());
        assertTrue(CartPath.texts(home).toString(), CartPath.shows(home, "还差60.00元"));
        // the group's subtotal line stands off the screen's edge
        assertTrue(CartPath.texts(home).toString(), CartPath.shows(home, "小计"));
        int[] at = new int[2];
        home.findViewById(R.id.tv_prefix_of_price).getLocationInWindow(at);
        assertTrue(at[0] > 0);

        // two more: the red packet and the 满99减10 come off the total, which the pay page takes over
        VisibleTexts.tap(home.findViewById(R.id.iv_num_plus));
        CartPath.idle(1500);
        // the line's count, which the next tap adds to, comes with the cart's reload after the update
        AppTime.until(() -> "2".contentEquals(((android.widget.TextView) home.findViewById(R.id.tv_num)).getText()));
        VisibleTexts.tap(home.findViewById(R.id.iv_num_plus));
        CartPath.idle(1500);
        AppTime.until(() -> "￥97".equals(((android.widget.TextView) home.findViewById(R.id.tv_total_money)).getText().toString()));
        assertEquals("￥97", ((android.widget.TextView) home.findViewById(R.id.tv_total_money)).getText().toString());
        assertEquals("￥20", ((android.widget.TextView) home.findViewById(R.id.tv_total_off)).getText().toString());
        VisibleTexts.tap(home.findViewById(R.id.btn_goto_exchange));
        Activity pay = CartPath.follow(home);
        assertTrue(CartPath.texts(pay).toString(), CartPath.texts(pay).containsAll(java.util.Arrays.asList("-￥20.00", "总计：￥97.00")));
    }

    /** A brand group's header leads to its seller's shop. */
    @Test
    public void theBrandHeaderOpensTheSellersShop() throws Exception {
        CartPath.signIn();
        CartPath.putInCart(101, 1011, 1);
        HomeActivity home = CartPath.openCartTab();
        // the header's arrow is arrow-sized, not a box beside the name
        android.widget.TextView name = (android.widget.TextView) home.findViewById(R.id.tv_brand_name);
        assertTrue(name.getCompoundDrawables()[2].getIntrinsicHeight() <= name.getLineHeight());
        // in edit mode each line's delete control shows a cross
        for (View v : home.getWindow().getDecorView().getTouchables()) {
            if (v instanceof android.widget.TextView && "编辑".contentEquals(((android.widget.TextView) v).getText())) {
                VisibleTexts.tap(v);
            }
        }
        CartPath.idle(300);
        android.widget.ImageView delete = (android.widget.ImageView) home.findViewById(R.id.iv_item_delete);
        assertTrue(VisibleTexts.seen(delete) && delete.getDrawable() != null);
        VisibleTexts.tap(home.findViewById(R.id.tv_brand_name));
        Activity shop = CartPath.follow(home);
        assertTrue(shop instanceof MizheShopActivity);
        assertEquals("8001", shop.getIntent().getStringExtra("uid"));
    }

    @Test
    public void fullCutTipLeadsToTheAddOnItems() throws Exception {
        CartPath.signIn();
        CartPath.putInCart(102, 1021, 1);
        HomeActivity home = CartPath.openCartTab();
        View tip = home.findViewById(R.id.rl_min_pass_mart_panel);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(CartPath.texts(home).toString(), CartPath.shows(home, "还差40.00元，去凑单"));

        VisibleTexts.tap(tip);
        Activity addOns = CartPath.follow(home);
        assertTrue(addOns instanceof TogetherOrderActivity);
        CartPath.idle(1000);
        assertTrue(CartPath.texts(addOns).toString(), CartPath.shows(addOns, "跨店满99减10"));
        assertTrue(CartPath.texts(addOns).toString(), CartPath.shows(addOns, "儿童雨靴"));
        // under its own title; each item's old price (struck) is the item's, not ￥0
        assertEquals("凑单", addOns.getTitle().toString());
        assertTrue(CartPath.texts(addOns).toString(), CartPath.texts(addOns).contains("￥89") && !CartPath.texts(addOns).contains("￥0"));
    }
}
