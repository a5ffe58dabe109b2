package com.valsaro.mizhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.fragment.ProductSaleFrameFragment;
import com.valsaro.mizhe.module.tenshop.fragment.TenShopFrameFragment;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;

/** The tab shell's links and its cart and unpaid-order badges. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    public void theTabLinksOpenTheShellOnTheTabTheyName() throws Exception {
        ApiServer.ensureStarted();
        Store.reset();
        HomePath.home();
        // The selected flag is checked as well as the fragment, so a link that swaps the fragment
        // but leaves the bar on another tab fails.
        HomeActivity cate = HomePath.openLink("mizhe://tab_cate?data=brand_temai&mizhe_ads=true");
        assertTrue(HomePath.shown(cate) instanceof ProductSaleFrameFragment);
        assertTrue(cate.findViewById(R.id.tab_third).isSelected());

        HomeActivity tabs = HomePath.openLink("mizhe://maintabs?tab=tenshop&mizhe_ads=true");
        assertTrue(HomePath.shown(tabs) instanceof TenShopFrameFragment);

        // the brand quick-buy link opens the brand tab
        HomeActivity quickbuy = HomePath.openLink("mizhe://brand_quickbuy?mizhe_ads=true");
        assertTrue(HomePath.shown(quickbuy) instanceof ProductSaleFrameFragment);
        assertTrue(quickbuy.findViewById(R.id.tab_third).isSelected());
    }

    @Test
    public void aShellTurnedWithThePhoneLeavesNoClockAndNetworkReceiverBehind() throws Exception {
        ApiServer.ensureStarted();
        Store.reset();
        HomePath.home();
        // setup takes the shell through creation, start and resume with the tenshop link before
        // the baseline count is taken.
        ActivityController<HomeActivity> shell = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mizhe://maintabs?tab=tenshop&mizhe_ads=true"))).setup();
        HomePath.idle(1500);
        // Baseline taken after the idle, so receivers registered while the shell starts are
        // included.
        int listening = clockReceivers();

        // the phone is turned: the shell is destroyed and made again
        Configuration turned = new Configuration(shell.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The shell is destroyed and recreated under the new orientation. A receiver left
        // registered by the old instance would raise the count, for example from 1 to 2, and fail
        // the equality.
        shell.configurationChange(turned);
        HomePath.idle(1500);
        assertEquals(listening, clockReceivers());
    }

    /** The receivers registered for clock changes (each shell registers one). */
    private static int clockReceivers() {
        // Counts the application's registered receivers whose filter lists ACTION_TIME_CHANGED; a
        // filter that also lists other actions is still counted once.
        int count = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(Intent.ACTION_TIME_CHANGED)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theBadgesCountTheCartAndTheUnpaidTradesAndFollowTheirChanges() throws Exception {
        // a fresh process holds no badges (this JVM's earlier tests left theirs in the singleton)
        com.valsaro.mizhe.user.BadgeManager.getInstance().setOrderBadge(null);
        com.valsaro.mizhe.user.BadgeManager.getInstance().setMessageBadge(null);
        long uid = HomePath.signIn();
        // One cart line of quantity 1 gives the expected badge of 1; after a second line of
        // quantity 1 the badge must read 2.
        Store.list("cart").add(Json.obj("cart_id", Store.nextId("cart_id"), "uid", uid, "iid", 101, "sku_id", 1, "num", 1));
        HomeActivity home = HomePath.home();
        // Keyed on 1 within the bottom bar, this read comes before the cart badge is checked.
        HomePath.textsWith(home.findViewById(R.id.home_bottom), "1");
        TextView cart = (TextView) home.findViewById(R.id.cart_count);
        assertEquals(View.VISIBLE, cart.getVisibility());
        assertEquals("1", cart.getText().toString());
        // With no trade waiting for payment yet, the Mine badge must be GONE, not just empty.
        assertEquals(View.GONE, home.findViewById(R.id.mine_count).getVisibility());

        // later: a second cart line and an unpaid trade; the Mine tab fetches the badges again
        Store.list("cart").add(Json.obj("cart_id", Store.nextId("cart_id"), "uid", uid, "iid", 102, "sku_id", 1, "num", 1));
        // The trade's WAIT_FOR_PAY status, with an empty orders list, is what the unpaid badge
        // must count.
        Store.list("trades").add(Json.obj("tid", Store.nextId("tid"), "uid", uid, "status", "WAIT_FOR_PAY",
                "orders", new ArrayList<Object>()));
        // The Store changes above show nothing until this tap on the Mine tab makes the shell
        // fetch the user and badges again.
        VisibleTexts.tap(home.findViewById(R.id.tab_mine));
        // the user answer, then the badges' (three requests to the stand-in)
        HomePath.textsWith(home.findViewById(R.id.home_bottom), "2");
        // Going back to the first tab shows that the new count holds outside the Mine tab.
        VisibleTexts.tap(home.findViewById(R.id.tab_first));
        HomePath.idle(500);
        assertEquals("2", cart.getText().toString());
        assertEquals(View.VISIBLE, cart.getVisibility());
        // the unpaid-trade badge comes with the order badge's answer, not the cart count's
        AppTime.until(() -> home.findViewById(R.id.mine_count).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.mine_count).getVisibility());
    }
}
