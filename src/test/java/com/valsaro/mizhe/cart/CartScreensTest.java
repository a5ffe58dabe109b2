package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.AddAndModifyCertificateActivity;
import com.valsaro.mizhe.activity.CartActivity;
import com.valsaro.mizhe.model.CertificateInfo;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stand-alone cart screen (opened from the product page's cart icon) and the ID
 * certificate the pay page asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class CartScreensTest {

    @Test
    public void standAloneCartListsTheCart() throws Exception {
        CartPath.signIn();
        CartPath.putInCart(102, 1021, 1);
        CartPath.putInCart(104, 1041, 1);
        Activity cart = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(cart).toString(), CartPath.shows(cart, "保温杯500ml"));
        // the brand group counts down to its sale's end (棉语's 7 days), not to its first line's
        assertTrue(CartPath.texts(cart).toString(), CartPath.texts(cart).toString().matches(".*剩[67]天.*"));
        // the ended item is under the row that clears the invalid items, labelled as an action
        assertTrue(CartPath.texts(cart).toString(), CartPath.texts(cart).contains("清空失效商品"));
        assertTrue(CartPath.texts(cart).toString(), !CartPath.shows(cart, "确定清空所有失效商品吗"));
    }

    @Test
    public void certificateIsSavedAndReturned() throws Exception {
        CartPath.signIn();
        CertificateInfo info = new CertificateInfo();
        info.mName = "张三";
        Activity form = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), AddAndModifyCertificateActivity.class)
                .putExtra("info", info).putExtra("oversea_status", 1));
        ((EditText) form.findViewById(R.id.et_number)).setText("11010519491231002X");
        VisibleTexts.tap(form.findViewById(R.id.btn_submit));
        CartPath.idle(1000);

        assertEquals("11010519491231002X", Store.where("cards", "uid", CartPath.UID).get(0).get("number"));
        CertificateInfo saved = shadowOf(form).getResultIntent().getParcelableExtra("info");
        assertEquals("张三", saved.mName);
    }
}
