package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.module.accountandsecurity.identify.activity.CommitIdentityInfoActivity;
import com.valsaro.mizhe.module.accountandsecurity.identify.activity.IdInfoActivity;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 61: the ID certificates of the account are listed and a new one is entered on its form; an
 * order with an oversea item asks for the receiver's ID on the pay page and is not sent without it.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardTest {

    @Test
    public void certificatesAreListedAndAddedOnTheForm() throws Exception {
        CartPath.signIn();
        Store.list("cards").add(Json.obj("cid", 301, "uid", CartPath.UID, "name", "张三",
                "number", "11010519491231002X", "front_img", "", "back_img", ""));

        Activity list = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), IdInfoActivity.class));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(list).toString(), CartPath.shows(list, "张三"));

        list.findViewById(R.id.ll_add_id_info).performClick();
        Activity form = CartPath.follow(list);
        assertTrue(form instanceof CommitIdentityInfoActivity);
        assertTrue(CartPath.texts(form).toString(), CartPath.shows(form, "身份证正面"));
    }

    @Test
    public void overseaOrderAsksForTheReceiversId() throws Exception {
        CartPath.signIn();
        CartPath.putInCart(102, 1021, 1);
        CartPath.putAddress("张三");

        HomeActivity home = CartPath.openCartTab();
        home.findViewById(R.id.btn_goto_exchange).performClick();
        Activity pay = CartPath.follow(home);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_oversea).getVisibility());
        pay.findViewById(R.id.btn_pay_order).performClick();
        CartPath.idle(500);
        assertTrue("no trade without the receiver's ID", CartPath.trades().isEmpty());
    }
}
