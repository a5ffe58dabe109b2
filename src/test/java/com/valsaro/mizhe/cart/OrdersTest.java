package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.module.order.activity.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The orders-by-status list, reached by the app's mizhe://order_list route, shows the
 * shopper's shipped order and not the one still to ship.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void orderLinkWhileSignedOutClosesForTheLoginScreen() throws Exception {
        ActivityController<OrderActivity> orders = Robolectric.buildActivity(OrderActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mizhe://order_list?desc=2&mizhe_ads=true"))).create();
        assertTrue(orders.get().isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(orders.get()).getNextStartedActivity().getComponent().getClassName());
        // the system destroys the screen that finished in onCreate (it has no list)
        orders.destroy();
    }

    @Test
    public void shippedOrdersAreListed() throws Exception {
        CartPath.signIn();
        CartPath.putTrade("WAIT_FOR_RECEIVING", 102, 1021, 5900);
        CartPath.putTrade("WAIT_FOR_SHIPPING", 101, 1011, 3900);

        Activity orders = CartPath.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("mizhe://order_list?desc=2&mizhe_ads=true")).setClass(RuntimeEnvironment.getApplication(),
                OrderActivity.class));
        CartPath.idle(1500);
        // one order row (its creation time) under the 待收货 title, and not the order still to ship
        assertTrue(CartPath.texts(orders).toString(), CartPath.texts(orders).toString().matches(".*\\d{4}-\\d{2}-\\d{2}.*"));
        assertTrue("only shipped orders", !CartPath.shows(orders, "待发货"));
        // the row's product picture has a size a user sees (a wrap_content drawee is 1x1 px)
        View icon = orders.findViewById(R.id.img_product_icon);
        assertTrue(icon.getWidth() + "x" + icon.getHeight(), VisibleTexts.seen(icon) && icon.getWidth() > 50 && icon.getHeight() > 50);
        // the order's status beside the picture, not under it
        int[] at = new int[2], status = new int[2];
        icon.getLocationInWindow(at);
        orders.findViewById(R.id.tv_order_status).getLocationInWindow(status);
        assertTrue(status[0] > at[0] + icon.getWidth() && status[1] < at[1] + icon.getHeight());
    }
}
