/*
 * Tests two brand-tuan fragments, each placed in the Home shell by BrandTabTest.show after the app
 * is walked from its launcher to Home against a freshly reset stub server. Each test waits for
 * 保温杯500ml under the fragment's own view before asserting.
 */
package com.valsaro.mizhe.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.fragment.ExplosionBackFragment;
import com.valsaro.mizhe.fragment.LimitBrandTuanFragment;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The limited brand-tuan hub and its first page, the best-seller encore list (爆款返场), each shown
 * in the shell's main container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ExplosionTest {

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    public void theEncoreListShowsTheItemsOnSale() throws Exception {
        HomeActivity home = HomePath.home();
        ExplosionBackFragment encore = BrandTabTest.show(home, new ExplosionBackFragment());
        // textsWith polls only the fragment's view, so texts elsewhere in Home neither end the
        // wait nor enter the assertions.
        List<String> texts = HomePath.textsWith(encore.getView(), "保温杯500ml");
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
        assertTrue(texts.toString(), texts.contains("保温杯500ml"));
        assertFalse(texts.toString(), texts.contains("帆布双肩包"));
    }

    @Test
    public void theLimitedBrandTuanHubOpensOnTheEncoreList() throws Exception {
        HomeActivity home = HomePath.home();
        LimitBrandTuanFragment hub = BrandTabTest.show(home, new LimitBrandTuanFragment());
        List<String> texts = HomePath.textsWith(hub.getView(), "保温杯500ml");
        // The hub must show the 爆款返场 label together with the encore list's items, so it opened on
        // that page.
        assertTrue(texts.toString(), texts.contains("爆款返场"));
        assertTrue(texts.toString(), texts.contains("保温杯500ml"));
    }
}
