package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.order.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 65: the order number carries the hint that a long press copies it; the long press does. */
@RunWith(RobolectricTestRunner.class)
public class OrderNumberCopyTest {

    @Test
    public void theOrderNumberHintsAtTheLongPressThatCopiesIt() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("WAIT_FOR_PAY", 101, 1011, 3900);
        Activity detail = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("oid", oid));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(detail).toString(), CartPath.texts(detail).contains(oid + " 长按复制"));
        assertFalse(CartPath.shows(detail, "已复制"));

        assertTrue(detail.findViewById(R.id.ll_order_id).performLongClick());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(oid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
