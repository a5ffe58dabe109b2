/*
 * Checks the trade screen opened with fragment_type 5 against trades put into the stub server
 * through CartPath. The first test puts a paid, unshipped trade and an unpaid one. It expects
 * exactly one 立即支付 button, a minutes-and-seconds countdown and the row's layout. It then follows
 * pay to a screen with no repeated method names and to a Tenpay web page whose HTML, fetched from
 * the page's URL, names the price and the trade id while the trade stays WAIT_FOR_PAY. The second
 * test cancels a shipping trade, picks a reason and finds its status unchanged. clickText is
 * shared by both tests to tap a control by its exact text.
 */
package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.TenpayWebViewActivity;
import com.valsaro.mizhe.module.order.activity.TradeActivity;
import com.valsaro.mizhe.module.pay.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * The trade list counts down an unpaid trade (pay offered only there), its
 * 立即支付 pays again through a web pay channel whose page leaves the trade unpaid, and a paid,
 * unshipped trade offers its turn-back reasons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TradeListTest {

    @Test
    public void unpaidTradeCountsDownAndPaysOnTheWebPage() throws Exception {
        CartPath.signIn();
        CartPath.putTrade("WAIT_FOR_SHIPPING", 101, 1011, 3900);
        String oid = CartPath.putTrade("WAIT_FOR_PAY", 102, 1021, 5900);
        // Index 1 is the second trade put, the unpaid one, whose tid the pay page must carry.
        Object tid = CartPath.trades().get(1).get("tid");

        Activity list = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class)
                .putExtra("fragment_type", 5));
        CartPath.idle(2500);
        List<String> texts = CartPath.texts(list);
        // A count of exactly one means the shipping trade offers no pay button and the unpaid one
        // does.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "立即支付"));
        // The countdown matches a pattern such as 29分59秒, since its exact value depends on the
        // clock.
        assertTrue(texts.toString(), texts.toString().matches(".*\\d+分\\d+秒.*"));
        assertTrue(texts.toString(), texts.contains("￥59.00"));
        View icon = list.findViewById(R.id.img_product_icon);
        assertTrue(icon.getWidth() + "x" + icon.getHeight(), VisibleTexts.seen(icon) && icon.getWidth() > 50 && icon.getHeight() > 50);
        // the row: the picture off the left edge, the order's number beside it (not stacked above it)
        int[] at = new int[2], number = new int[2];
        icon.getLocationInWindow(at);
        list.findViewById(R.id.tv_order_id).getLocationInWindow(number);
        // The order number may start up to 10 px above the picture's top, yet it must begin right
        // of the picture and above its bottom, so it sits beside the picture rather than stacked
        // above it.
        assertTrue(at[0] + "," + at[1] + " / " + number[0] + "," + number[1],
                at[0] > 0 && number[0] > at[0] + icon.getWidth() && number[1] + 10 > at[1] && number[1] < at[1] + icon.getHeight());

        clickText(list, "立即支付");
        Activity pay = CartPath.follow(list);
        assertTrue(pay instanceof PayActivity);
        List<String> methods = new ArrayList<String>();
        RadioButton tenpay = null;
        // Every touchable radio button's label is gathered so that duplicates can be counted and
        // the 财付通 button picked.
        for (View v : pay.getWindow().getDecorView().getTouchables()) {
            if (v instanceof RadioButton) {
                methods.add(((RadioButton) v).getText().toString());
                if ("财付通".contentEquals(((RadioButton) v).getText())) {
                    tenpay = (RadioButton) v;
                }
            }
        }
        // The set's size equals the list's size only when no payment method label is repeated.
        assertEquals(methods.toString(), methods.size(), new java.util.HashSet<String>(methods).size());
        VisibleTexts.tap(tenpay);
        VisibleTexts.tap(pay.findViewById(R.id.btn_pay_order));
        Activity page = CartPath.follow(pay);
        assertTrue(page instanceof TenpayWebViewActivity);
        // The URL is the one last loaded into the web view that HBWebView wraps.
        String url = shadowOf(((HBWebView) page.findViewById(R.id.tenpay_webview)).getRefreshableView()).getLastLoadedUrl();
        InputStream in = new URL(url).openStream();
        // With the \A delimiter the Scanner returns the whole stream as one token, which is the
        // full HTML.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(html, html.contains("￥59.00") && html.contains(String.valueOf(tid)));
        // Loading the pay page alone leaves the trade unpaid in the store.
        assertEquals("WAIT_FOR_PAY", CartPath.trades().get(1).get("status"));
    }

    @Test
    public void paidUnshippedTradeOffersTurnBack() throws Exception {
        CartPath.signIn();
        CartPath.putTrade("WAIT_FOR_SHIPPING", 101, 1011, 3900);

        Activity list = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class)
                .putExtra("fragment_type", 5));
        CartPath.idle(1500);
        clickText(list, "取消订单");
        CartPath.idle(1000);
        AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The reason at list position 2 is checked so the dialog is known to hold the seller's
        // reasons.
        assertEquals("卖家缺货", reasons.getListView().getAdapter().getItem(2));
        VisibleTexts.tap(reasons.getButton(DialogInterface.BUTTON_POSITIVE));
        CartPath.idle(1000);
        // the app DES-encrypts the trade id for the turn-back, which the keyless stand-in cannot read
        assertEquals("WAIT_FOR_SHIPPING", CartPath.trades().get(0).get("status"));
    }

    /**
     * Taps the first touchable TextView whose text equals the given text exactly. When none
     * matches it fails and lists the screen's texts.
     */
    private static void clickText(Activity activity, String text) {
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                VisibleTexts.tap(v);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + CartPath.texts(activity));
    }
}
