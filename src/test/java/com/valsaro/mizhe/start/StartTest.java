/*
 * Resets the stub server's Store before each test, so edits to its data do not carry over. The
 * first test follows the real start to Home and checks the bottom bar texts, the selected first
 * tab and the fragment in ll_main. The second puts the server's "start" record into maintenance,
 * builds only SplashActivity, and drives CheckServerActivity by tapping refresh, first while the
 * server is down and again after status flips back to "1". The server map is changed in place, so
 * the page's next check sees the new status without a reset.
 */
package com.valsaro.mizhe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.CheckServerActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.SplashActivity;
import com.valsaro.mizhe.module.hometab.fragment.HomeFragment;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        ApiServer.ensureStarted();
        // Restores the default data that the maintenance test edits in place.
        Store.reset();
    }

    @Test
    public void theAppStartsAtHomeShowingItsFiveTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MizheApplication);
        HomeActivity home = StartPath.launchToHome();

        List<String> texts = StartPath.visibleTexts(home.findViewById(R.id.home_bottom));
        // The texts come in layout order, so this pins both the labels and their left-to-right
        // order.
        assertEquals("[今日必拼, 10元购, 品牌团, 购物车, 我的]", texts.toString());
        assertTrue(home.findViewById(R.id.tab_first).isSelected());
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.ll_main);
        assertTrue(String.valueOf(shown), shown instanceof HomeFragment);
    }

    @Test
    public void aServerInMaintenanceKeepsTheUserOnTheMaintenancePageUntilItIsBack() {
        // The map inside the store is edited in place; status "0" marks maintenance and desc is
        // the text the page is expected to show.
        Map<String, Object> server = (Map<String, Object>) Store.map("start").get("server");
        server.put("status", "0");
        server.put("desc", "系统升级中");

        // Only the splash is built, not StartPath.launch(), because the start has to stop at the
        // maintenance page instead of following on.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = StartPath.nextStarted(10000);
        assertEquals(CheckServerActivity.class.getName(), next.getComponent().getClassName());
        CheckServerActivity page = Robolectric.buildActivity(CheckServerActivity.class, next).setup().get();
        StartPath.idle(100);
        assertEquals("系统升级中", ((TextView) page.findViewById(R.id.tv_server_desc)).getText().toString());

        // still down: the refresh stays on this page
        VisibleTexts.tap(page.findViewById(R.id.btn_refresh));
        // While the server is down, no activity starts within 3 seconds of app time after the tap.
        assertEquals(null, StartPath.nextStarted(3000));
        // Polls up to 100 times of 100 ms for the refresh button to be enabled again after the
        // tap.
        for (int i = 0; i < 100 && !page.findViewById(R.id.btn_refresh).isEnabled(); i++) {
            StartPath.idle(100);
        }
        assertTrue("refresh offered again", page.findViewById(R.id.btn_refresh).isEnabled());

        // back up: the refresh goes on into the app
        server.put("status", "1");
        // The same map now reports status "1", so this tap's check passes, the page starts the
        // next screen and finishes itself.
        VisibleTexts.tap(page.findViewById(R.id.btn_refresh));
        Intent onward = StartPath.nextStarted(3000);
        assertTrue(String.valueOf(onward), onward != null && !CheckServerActivity.class.getName()
                .equals(onward.getComponent().getClassName()));
        assertTrue(page.isFinishing());
    }
}
