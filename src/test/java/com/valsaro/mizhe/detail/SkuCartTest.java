package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Choosing a spec and quantity in the SKU dialog, within stock and limit, and adding to the cart. */
@RunWith(RobolectricTestRunner.class)
// The sign-in runs first: the app's singletons keep the Application of the first test of a JVM,
// while Robolectric gives each test a new one (so the signed-in case is in the first test).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SkuCartTest {

    @Before
    public void setUp() {
        DetailPath.serverFresh();
    }

    static Dialog openSkuDialog(OverseasProductDetailActivity detail) {
        VisibleTexts.tap(detail.findViewById(R.id.rl_sku_select));
        DetailPath.idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void chosenSpecIsAddedToTheCartAfterSignIn() throws Exception {
        OverseasProductDetailActivity detail = ProductDetailTest.openLoaded(101);
        View root = openSkuDialog(detail).getWindow().getDecorView();
        // the price shows with its yuan sign
        assertTrue(VisibleTexts.seen(DetailPath.find(root, "￥")));
        DetailPath.tapText(root, "白色");
        DetailPath.tapText(root, "M");
        VisibleTexts.tap(root.findViewById(R.id.btn_sku_add_cart));
        // signed out: the app sends the user to sign in first; the dialog keeps the choice
        DetailPath.signInOnLoginScreen();
        VisibleTexts.tap(root.findViewById(R.id.btn_sku_add_cart));
        DetailPath.waitFor("the cart line", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Store.list("cart").isEmpty();
            }
        });
        List<Map<String, Object>> cart = Store.list("cart");
        assertEquals(1, cart.size());
        assertEquals(1011L, Store.num(cart.get(0).get("sku_id")));
        assertEquals(1L, Store.num(cart.get(0).get("num")));
        // the app keeps the server's cart count for its cart badges
        DetailPath.waitFor("the cart count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BadgeManager.getInstance().getMessageBadge().mCartNumber == 1;
            }
        });
        // the item's picture flies to the detail's cart icon, which then shows the count
        final TextView cartCount = (TextView) detail.findViewById(R.id.tv_cart_count);
        DetailPath.waitFor("the count on the cart icon", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VisibleTexts.seen(cartCount) && "1".contentEquals(cartCount.getText());
            }
        });
    }

    @Test
    public void quantityAtTheStockOfTwoCanBeLoweredAgain() throws Exception {
        List<Map<String, Object>> stocks = (List<Map<String, Object>>)
                ((Map<String, Object>) Store.find("items", "iid", 101L).get("skus")).get("stocks");
        stocks.get(0).put("stock", 2);   // white M: 2 in stock
        OverseasProductDetailActivity detail = ProductDetailTest.openLoaded(101);
        View root = openSkuDialog(detail).getWindow().getDecorView();
        DetailPath.tapText(root, "白色");
        DetailPath.tapText(root, "M");
        VisibleTexts.tap(root.findViewById(R.id.tv_num_plus));
        View minus = root.findViewById(R.id.tv_num_minus);
        assertTrue(minus.isEnabled());
        VisibleTexts.tap(minus);
        assertEquals("1", ((TextView) root.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void quantityStopsAtTheStockOfTheChosenSpec() throws Exception {
        OverseasProductDetailActivity detail = ProductDetailTest.openLoaded(101);
        View root = openSkuDialog(detail).getWindow().getDecorView();
        DetailPath.tapText(root, "白色");
        DetailPath.tapText(root, "L");   // 3 in stock, limit 5
        // choosing the size shows its measurements from the size chart, the last one whole
        DetailPath.idle(200);
        View sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View last = DetailPath.find(sizes, "肩宽");
        View panel = sizes.findViewById(R.id.size_panel_scrollview);
        assertTrue(ProductDetailTest.left(last) + last.getWidth() <= ProductDetailTest.left(panel) + panel.getWidth());
        View plus = root.findViewById(R.id.tv_num_plus);
        VisibleTexts.tap(plus);
        VisibleTexts.tap(plus);
        assertEquals("3", ((TextView) root.findViewById(R.id.tv_num)).getText().toString());
        assertFalse(plus.isEnabled());
    }

    @Test
    public void soldOutSpecCannotBeChosen() throws Exception {
        OverseasProductDetailActivity detail = ProductDetailTest.openLoaded(101);
        View root = openSkuDialog(detail).getWindow().getDecorView();
        DetailPath.tapText(root, "黑色");   // black M has no stock
        assertFalse(DetailPath.find(root, "M").isEnabled());
    }
}
