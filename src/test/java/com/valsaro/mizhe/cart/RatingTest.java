package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.ImageCheckActivity;
import com.valsaro.mizhe.activity.RateShareActivity;
import com.valsaro.mizhe.activity.RatingActivity;
import com.valsaro.mizhe.module.order.activity.OrderDetailActivity;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 67: an order being received is rated from its detail; the server's reward opens the share
 * offer. A photo picked for the rating is decoded for checking before it is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RatingTest {

    @Test
    public void ratedOrderOffersTheShare() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("WAIT_FOR_RECEIVING", 102, 1021, 5900);
        Activity detail = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("oid", oid));
        CartPath.idle(1500);
        ((android.widget.ListView) detail.findViewById(R.id.listview)).getChildAt(0)
                .findViewById(R.id.btn_quick_watch).performClick();
        Activity rating = CartPath.follow(detail);
        assertTrue(rating instanceof RatingActivity);
        ((RatingBar) rating.findViewById(R.id.rb_rating)).setRating(5);
        ((EditText) rating.findViewById(R.id.et_rating)).setText("杯子很保温，做工也不错，推荐购买");
        ((RatingBar) rating.findViewById(R.id.rb_seller)).setRating(5);
        ((RatingBar) rating.findViewById(R.id.rb_shipment)).setRating(4);
        rating.onOptionsItemSelected(new RoboMenuItem(1));
        CartPath.idle(1500);

        Activity share = CartPath.follow(rating);
        assertTrue(share instanceof RateShareActivity);
        assertTrue(CartPath.texts(share).toString(), CartPath.shows(share, "20枚返现米币"));
        assertTrue(CartPath.texts(share).toString(), CartPath.shows(share, "晒单赚米币"));
        assertEquals("DONE", CartPath.order(oid).get("status"));
    }

    @Test
    public void pickedPhotoIsDecodedForChecking() throws Exception {
        CartPath.signIn();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Activity check = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), ImageCheckActivity.class)
                .setData(Uri.fromFile(photo)));
        CartPath.idle(1000);
        assertTrue("OK is enabled once the photo is decoded", check.findViewById(R.id.btn_ok).isEnabled());
    }
}
