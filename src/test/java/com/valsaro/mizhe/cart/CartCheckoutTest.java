package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.model.Expense;
import com.valsaro.mizhe.model.MSItem;
import com.valsaro.mizhe.module.order.activity.TradeActivity;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cart tab of Home (with the coupon choice) lists what the shopper put in the cart, checks it out
 * into a trade the server creates unpaid (the Alipay stand-in never pays), and the unpaid trade
 * list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CartCheckoutTest {

    /** The cart hands the pay screen its confirm result in the intent, which a phone parcels. */
    @Test
    public void aConfirmResultReadsBackItsExpensesAndSaleItemsFromAParcel() {
        ConfirmResult result = new ConfirmResult();
        result.mExpenses = new ArrayList<>();
        result.mExpenses.add(new Expense("运费", "0.00"));
        MSItem item = new MSItem();
        item.mTitle = "纯棉短袖T恤";
        result.mMSItems = new ArrayList<>();
        result.mMSItems.add(item);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ConfirmResult back = ConfirmResult.CREATOR.createFromParcel(parcel);
        assertEquals("运费", back.mExpenses.get(0).mKey);
        assertEquals("纯棉短袖T恤", back.mMSItems.get(0).mTitle);
    }

    @Test
    public void cartChecksOutIntoAnUnpaidTrade() throws Exception {
        CartPath.signIn();
        CartPath.putInCart(101, 1011, 2);
        CartPath.putAddress("张三");

        HomeActivity home = CartPath.openCartTab();
        assertTrue(CartPath.texts(home).toString(), CartPath.shows(home, "纯棉短袖T恤"));
        assertTrue(((TextView) home.findViewById(R.id.tv_total_money)).getText().toString().startsWith("￥78"));

        VisibleTexts.tap(home.findViewById(R.id.btn_goto_exchange));
        Activity pay = CartPath.follow(home);
        assertTrue(pay instanceof PayActivity);
        assertTrue(CartPath.texts(pay).toString(), CartPath.shows(pay, "张三"));
        assertTrue(CartPath.texts(pay).toString(), CartPath.shows(pay, "浙江省杭州市西湖区文三路 1 号"));
        // the shop group under its brand, as the cart showed it; each amount on its label's line,
        // off the screen's edge
        assertTrue(CartPath.texts(pay).toString(), CartPath.texts(pay).contains("由 棉语 从杭州发货"));
        int[] key = new int[2], value = new int[2];
        pay.findViewById(R.id.tv_promotion_key).getLocationInWindow(key);
        pay.findViewById(R.id.tv_promotion_value).getLocationInWindow(value);
        assertTrue(key[0] > 0 && key[1] == value[1] && value[0] > key[0]);

        VisibleTexts.tap(pay.findViewById(R.id.btn_pay_order));
        CartPath.idle(2000);

        List<Map<String, Object>> trades = CartPath.trades();
        assertEquals(1, trades.size());
        assertEquals("WAIT_FOR_PAY", trades.get(0).get("status"));
        assertEquals(7800L, Store.num(trades.get(0).get("payment")));
        assertTrue("the bought lines leave the cart", Store.where("cart", "uid", CartPath.UID).isEmpty());
        // the Alipay stand-in answers unpaid, so the pay page turns to its failure state
        // (after the pay link's request, which follows the trade's creation)
        AppTime.until(() -> "支付失败".equals(pay.getTitle().toString()));
        assertEquals("支付失败", pay.getTitle().toString());

        Activity unpaid = CartPath.open(new Intent(pay, TradeActivity.class).putExtra("fragment_type", 0));
        CartPath.idle(2500);
        assertTrue(CartPath.texts(unpaid).toString(), CartPath.shows(unpaid, "待付款"));
        // the order row shows what was paid for the goods, not their list price; the row counts down
        assertTrue(CartPath.texts(unpaid).toString(), CartPath.texts(unpaid).contains("￥78.00"));
        assertTrue(CartPath.texts(unpaid).toString(), !CartPath.shows(unpaid, "￥198"));
    }

    @Test
    @Config(qualifiers = "de-rDE-w400dp-h2000dp")
    public void phoneWithCommaDecimalsStillReachesThePayChannel() throws Exception {
        CartPath.signIn();
        CartPath.putInCart(101, 1011, 2);
        CartPath.putAddress("张三");

        HomeActivity home = CartPath.openCartTab();
        VisibleTexts.tap(home.findViewById(R.id.btn_goto_exchange));
        Activity pay = CartPath.follow(home);
        VisibleTexts.tap(pay.findViewById(R.id.btn_pay_order));
        CartPath.idle(2000);

        // the Alipay channel reads the amount it is handed and asks for its pay link, which the
        // stand-in answers unpaid
        AppTime.until(() -> "支付失败".equals(pay.getTitle().toString()));
        assertEquals("支付失败", pay.getTitle().toString());
    }

    @Test
    public void couponChosenOnThePayPageLowersTheTrade() throws Exception {
        CartPath.signIn();
        CartPath.putInCart(101, 1011, 2);
        CartPath.putAddress("张三");
        CartPath.putCoupon("满50减10现金券", 1000, false);
        String serial = Store.str(Store.list("coupons").get(0).get("serial_number"));

        HomeActivity home = CartPath.openCartTab();
        VisibleTexts.tap(home.findViewById(R.id.btn_goto_exchange));
        Activity pay = CartPath.follow(home);
        assertTrue(CartPath.texts(pay).toString(), CartPath.shows(pay, "可使用现金券1张"));
        VisibleTexts.tap(pay.findViewById(R.id.coupon_layout));
        Intent pickerIntent = CartPath.nextStarted(1000);
        Activity picker = CartPath.open(pickerIntent);
        CartPath.idle(500);
        clickRowOf(picker.getWindow().getDecorView(), serial);
        shadowOf(pay).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        CartPath.idle(1500);
        assertTrue(CartPath.texts(pay).toString(), CartPath.shows(pay, "使用现金券抵用10元"));

        VisibleTexts.tap(pay.findViewById(R.id.btn_pay_order));
        CartPath.idle(2000);
        assertEquals(6800L, Store.num(CartPath.trades().get(0).get("payment")));
        assertEquals(1L, Store.num(Store.list("coupons").get(0).get("used")));
    }

    /** Clicks the clickable row that holds a text. */
    private static boolean clickRowOf(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return VisibleTexts.tap(v);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRowOf(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void checkoutWithoutAddressAsksForOne() throws Exception {
        CartPath.signIn();
        CartPath.putInCart(102, 1021, 1);

        HomeActivity home = CartPath.openCartTab();
        VisibleTexts.tap(home.findViewById(R.id.btn_goto_exchange));
        Activity pay = CartPath.follow(home);
        VisibleTexts.tap(pay.findViewById(R.id.btn_pay_order));
        CartPath.idle(500);

        assertTrue("no trade without an address", CartPath.trades().isEmpty());
    }
}
