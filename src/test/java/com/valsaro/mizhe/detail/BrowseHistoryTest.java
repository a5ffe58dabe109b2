/*
 * Checks the browse history end to end: a product detail is opened while signed out, signing in
 * from the cart syncs the visit, the history screen lists the item, and clearing it through its
 * menu and confirm dialog empties the list. Each test starts from a reset stub server so no
 * earlier test's visits or session carry over.
 */
package com.valsaro.mizhe.detail;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.BrowsedMiBeiActivity;
import com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Items seen before signing in are synced and listed in the browse history, which can be cleared. */
@RunWith(RobolectricTestRunner.class)
public class BrowseHistoryTest {

    @Before
    public void setUp() {
        // Starts the stub server if needed, resets its store and points the browse-record
        // singleton at this test's Application, so the visits synced below are only this test's.
        DetailPath.serverFresh();
    }

    @Test
    public void seenItemIsListedAndCleared() throws Exception {
        OverseasProductDetailActivity detail = ProductDetailTest.openLoaded(102);
        // signing in (the cart asks for it) syncs the visits kept on the device
        VisibleTexts.tap(detail.findViewById(R.id.fl_cart));
        DetailPath.signInOnLoginScreen();

        // Built straight from an intent, so the list reflects whatever the sign-in synced; waitFor
        // polls up to 200 times with 50 ms of app time between polls before failing.
        final BrowsedMiBeiActivity history = Robolectric.buildActivity(BrowsedMiBeiActivity.class,
                new Intent(MizheApplication.getApp(), BrowsedMiBeiActivity.class)).setup().get();
        DetailPath.waitFor("the history list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(history.getWindow().getDecorView(), "保温杯500ml") != null;
            }
        });

        // The menu item at index 1 opens a confirm dialog; the 200 ms idle lets it show before the
        // latest dialog is read.
        shadowOf(history).clickMenuItem(1);
        DetailPath.idle(200);
        // android.R.id.button1 is the dialog's positive button, so this confirms the clearing.
        VisibleTexts.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        DetailPath.waitFor("the emptied list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list view going GONE is what the screen shows once nothing is left.
                return history.findViewById(R.id.lv_browsed).getVisibility() == View.GONE;
            }
        });
        // find returns null for views that are hidden or outside their parents, so this confirms
        // the item is no longer shown anywhere on the screen.
        assertNull(DetailPath.find(history.getWindow().getDecorView(), "保温杯500ml"));
    }
}
