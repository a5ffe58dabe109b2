/*
 * Shows the older martshow holder fragment and the oversea home fragment directly in the home
 * activity's main container, not through a tab, and reads what the first page of their pagers
 * lists. The show helper is shared with BrandTuanTest. Data comes from the reset Store, which one
 * test edits before the home loads to empty the martshow banner slot.
 */
package com.valsaro.mizhe.home;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.fragment.OverseaHomeFragment;
import com.valsaro.mizhe.module.brandtab.fragment.MartShowHolderFragment;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older brand tab (module/brandtab) and the oversea home, each shown in the shell's main
 * container as a tab fragment, listing what the server stand-in sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BrandTabTest {

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    /**
     * Adds the fragment to R.id.ll_main with commitNow, so its view exists on return, then idles
     * 1.5 seconds to let it load; it is added over what the shell already shows, not in place of
     * it.
     */
    static <F extends Fragment> F show(HomeActivity home, F fragment) {
        home.getSupportFragmentManager().beginTransaction().add(R.id.ll_main, fragment).commitNow();
        HomePath.idle(1500);
        return fragment;
    }

    @Test
    public void theOlderBrandTabListsTheMartshowsOnSaleInItsFirstTab() throws Exception {
        HomeActivity home = HomePath.home();
        MartShowHolderFragment tab = show(home, new MartShowHolderFragment());
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.vp_martshow);
        // Only martshows on sale belong on the first tab; the 童趣 one, which is still to come, must
        // not appear.
        List<String> texts = HomePath.textsWith(HomePath.page(pager, 0), "棉语 夏日家居专场");
        assertTrue(texts.toString(), texts.contains("棉语 夏日家居专场"));
        assertTrue(texts.toString(), !texts.contains("童趣 童鞋玩具专场"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theOlderBrandTabListsItsMartshowsWhenItsBannerSlotIsEmpty() throws Exception {
        ((Map<String, Object>) Store.map("ui").get("ads")).put("martshow_home_banners", new ArrayList<Object>());
        // The banner list under ui.ads.martshow_home_banners was emptied just above; the martshows
        // must still be listed with no banners to show.
        HomeActivity home = HomePath.home();
        MartShowHolderFragment tab = show(home, new MartShowHolderFragment());
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.vp_martshow);
        List<String> texts = HomePath.textsWith(HomePath.page(pager, 0), "棉语 夏日家居专场");
        assertTrue(texts.toString(), texts.contains("棉语 夏日家居专场"));
    }

    @Test
    public void theOverseaHomeListsTheItemsOfMartshowsFromAbroad() throws Exception {
        HomeActivity home = HomePath.home();
        OverseaHomeFragment oversea = show(home, new OverseaHomeFragment());
        ViewPager pager = (ViewPager) oversea.getView().findViewById(R.id.vp_tuan);
        List<String> texts = HomePath.textsWith(HomePath.page(pager, 0), "纯棉短袖T恤");
        // Compares against the joined text of the list, so a match inside a longer string also
        // counts.
        assertTrue(texts.toString(), texts.toString().contains("纯棉短袖T恤"));
        assertTrue(texts.toString(), !texts.toString().contains("儿童雨靴"));
    }
}
