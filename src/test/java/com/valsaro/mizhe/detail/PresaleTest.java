/*
 * Checks two detail-page cases for items from the stub server. Item 105 is a presale: its buy
 * button offers the deposit, the deposit row sits under the price line, and, once signed in, the
 * tap starts the pay page directly and records the SKU in the cart. Item 102 has a promotion, and
 * its block is visible with the promotion text and a badge that must actually draw.
 */
package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * A presale item offers its deposit, which goes to the pay page; an item with a
 * promotion shows it in the detail's promotion block.
 */
@RunWith(RobolectricTestRunner.class)
public class PresaleTest {

    @Before
    public void setUp() {
        DetailPath.serverFresh();
    }

    @Test
    public void depositGoesToThePayPage() throws Exception {
        // openLoaded waits until the item detail is present, then idles so the follow-up stock
        // answer can rebuild the SKU panel.
        OverseasProductDetailActivity detail = ProductDetailTest.openLoaded(105);
        Button deposit = (Button) detail.findViewById(R.id.btn_add_cart);
        // For a presale item the add-to-cart button carries the deposit label instead of its usual
        // text.
        assertEquals("立即付定金", deposit.getText().toString());
        // the deposit of 20.00 takes 40.00 off the price: 129.00 - 40.00 + 20.00
        View presale = DetailPath.find(detail.getWindow().getDecorView(), "预售价 ￥109");
        // the price line, and under it the deposit after its label with the presale price beside it
        View price = ProductDetailTest.priceLine(detail);
        View depositPrice = detail.findViewById(R.id.tv_yushou_price);
        assertEquals("20", ((TextView) depositPrice).getText().toString());
        // The "定金 ￥" label is searched only within the deposit's parent, so it must share that
        // row.
        assertTrue(ProductDetailTest.beside(DetailPath.find((View) depositPrice.getParent(), "定金 ￥"), depositPrice));
        assertTrue(ProductDetailTest.beside(depositPrice, presale));
        // The deposit's top is at or below the price's bottom edge, so the row lies under the
        // price line.
        assertTrue(ProductDetailTest.top(depositPrice) >= ProductDetailTest.top(price) + price.getHeight());
        VisibleTexts.tap(deposit);
        // The button is tapped again after signing in, so the first tap is only expected to reach
        // the login screen.
        DetailPath.signInOnLoginScreen();
        VisibleTexts.tap(deposit);
        Intent pay = DetailPath.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // "pay_direct" set to true means the deposit goes straight to payment, not through the
        // cart page.
        assertTrue(pay.getBooleanExtra("pay_direct", false));
        // Store.num reads the JSON number as a long; 1051 is the SKU the deposit put in the stub
        // cart.
        assertEquals(1051L, Store.num(Store.list("cart").get(0).get("sku_id")));
    }

    @Test
    public void promotionShowsOnTheDetail() throws Exception {
        OverseasProductDetailActivity detail = ProductDetailTest.openLoaded(102);
        View promotions = detail.findViewById(R.id.ll_promotion_views);
        assertEquals(View.VISIBLE, promotions.getVisibility());
        assertNotNull(DetailPath.find(promotions, "限时直降5元"));
        // with the promotion's badge before it
        final View badge = promotions.findViewById(R.id.item_img);
        // The badge image loads after the text, so it is polled; RatingsTest.shows draws the view
        // and requires its centre pixel to be neither transparent nor white.
        DetailPath.waitFor("the promotion's badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RatingsTest.shows(badge);
            }
        });
    }
}
