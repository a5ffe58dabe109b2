/*
 * Robolectric test that starts the ApiServer, resets the Store and opens the home activity. It
 * then starts the full-cut list from an explicit Intent carrying a title extra and checks the
 * layout of its sort bar.
 */
package com.valsaro.mizhe.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.PassMartPromotionActivity;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cross-event full-cut list (nothing opens it any more; started as its old entry did). */
@RunWith(RobolectricTestRunner.class)
public class PassMartTest {

    @Test
    public void theSortBarHoldsItsFilterIcon() throws Exception {
        ApiServer.ensureStarted();
        Store.reset();
        HomePath.home();
        PassMartPromotionActivity list = HomePath.open(new Intent(RuntimeEnvironment.getApplication(),
                PassMartPromotionActivity.class).putExtra("title", "满199减30"));
        HomePath.idle(1000);
        ViewGroup filter = (ViewGroup) list.findViewById(R.id.ll_sort_filter);
        View icon = filter.getChildAt(1);
        // The icon, the filter bar's second child, must be less than half the bar's height: for a
        // 40px bar, 19px passes and 20px fails.
        assertTrue(icon.getHeight() + " of " + filter.getHeight(), icon.getHeight() * 2 < filter.getHeight());
    }
}
