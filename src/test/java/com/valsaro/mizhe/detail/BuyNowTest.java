/*
 * Checks that buying at once from the spec dialog starts checkout with the chosen spec. A
 * signed-out cart tap makes the app open its login screen, the test signs in there, then picks a
 * colour and a size and taps the direct-pay button. The started intent's extras are compared with
 * the cart row the stub server stored.
 */
package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buying at once: the chosen spec goes to checkout (its own class, as it signs in; see SkuCartTest). */
@RunWith(RobolectricTestRunner.class)
public class BuyNowTest {

    @Before
    public void setUp() {
        DetailPath.serverFresh();
    }

    @Test
    public void buyNowGoesToCheckoutWithTheChosenSpec() throws Exception {
        OverseasProductDetailActivity detail = ProductDetailTest.openLoaded(101);
        // Signed out, the cart tap makes the app start its login screen, which signInOnLoginScreen
        // follows and then completes.
        VisibleTexts.tap(detail.findViewById(R.id.fl_cart));
        DetailPath.signInOnLoginScreen();
        View root = SkuCartTest.openSkuDialog(detail).getWindow().getDecorView();
        // tapText taps the nearest clickable ancestor of the seen text, so the spec chips are
        // pressed as a user would press them.
        DetailPath.tapText(root, "黑色");
        DetailPath.tapText(root, "L");
        VisibleTexts.tap(root.findViewById(R.id.btn_sku_pay_direct));
        // Polls for the started intent for up to 100 rounds of 50 ms of app time, failing if no
        // screen is started.
        Intent pay = DetailPath.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("pay_direct", false));
        assertEquals("1", pay.getStringExtra("nums"));
        // cate_ids must equal the cart_id of the first cart row in the store, turned to a string,
        // so checkout refers to the row this purchase just made.
        assertEquals(String.valueOf(Store.num(Store.list("cart").get(0).get("cart_id"))), pay.getStringExtra("cate_ids"));
        // The first stored cart row must carry sku_id 1014 after the colour and size taps.
        assertEquals(1014L, Store.num(Store.list("cart").get(0).get("sku_id")));
    }
}
