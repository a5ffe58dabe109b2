/*
 * Drives the full-screen image viewer from a product's web description. It builds a
 * ProductDetailWebView on a web page activity and calls the Java object registered under the
 * JavaScript name show_image, as page script would. It then checks the intent the app starts,
 * opens that viewer, and taps it once.
 */
package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valsaro.mizhe.activity.ImageWebViewBrowserActivity;
import com.valsaro.mizhe.views.ProductDetailWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** An image tapped in a product's web description opens full screen; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserTest {

    @Test
    public void tappedImageOpensWithoutItsSizeSuffixAndATapClosesIt() throws Exception {
        FightPath.signIn(90009);
        Activity page = FightPath.openLink("mizhe://webview?url=http://m.shop.example/fightgroup/rule.html&mizhe_ads=true");
        ProductDetailWebView detail = new ProductDetailWebView(page, null);
        // The bridge's class isn't known to the test, so showImage is looked up by name and
        // signature and called by reflection; setAccessible lets the call through whatever that
        // class's visibility.
        Object bridge = shadowOf(detail).getJavascriptInterface("show_image");
        Method showImage = bridge.getClass().getMethod("showImage", String.class, int.class, int.class);
        showImage.setAccessible(true);
        // The URL ends in !320x320.jpg after the image's own name, and the image_url extra
        // asserted below expects that part to be cut away.
        showImage.invoke(bridge, "http://img.cdn.example/item/101.jpg!320x320.jpg", 320, 320);

        Intent next = FightPath.nextStarted();
        assertNotNull(next);
        assertEquals(ImageWebViewBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://img.cdn.example/item/101.jpg", next.getStringExtra("image_url"));

        Activity viewer = FightPath.open(next);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a drag; the idle
        // after them lets the viewer act before isFinishing is read.
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        FightPath.idle(500);
        assertTrue(viewer.isFinishing());
    }
}
