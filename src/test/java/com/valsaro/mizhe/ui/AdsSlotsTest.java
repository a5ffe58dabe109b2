/*
 * Checks that one loadAds call on the shared ads manager fills its slots from the stub server and
 * posts one AdsConfig per slot on the default EventBus. The test registers itself as a subscriber
 * in setUp and records each posted config. It unregisters in tearDown, so the bus stops delivering
 * to a finished test instance. Loading runs off the test thread, so waitForLoad alternates
 * main-looper time and real sleeps before the slots are read.
 */
package com.valsaro.mizhe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.ads.MizheAdsManager.AdsType;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The ad slots of the home screens: one load fetches every slot from the shop's ads resource,
 * each slot is announced on the event bus, and a slot shows only the ads inside their time window.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsSlotsTest {

    /**
     * Every config the bus delivered during this test, in arrival order; each test instance starts
     * with an empty list.
     */
    private final List<AdsConfig> configs = new ArrayList<>();

    @Before
    public void setUp() {
        ApiServer.ensureStarted();
        Store.reset();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this method by its onEvent name and its parameter type, so renaming it
     * silently stops the recording.
     */
    public void onEvent(AdsConfig config) {
        configs.add(config);
    }

    /**
     * Runs 100 rounds of 50 ms looper time plus 30 ms real sleep, about 8 s, and never stops early
     * when the load is done. On interrupt it returns at once.
     */
    private static void waitForLoad() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * True when any recorded config matches both the slot type and the enabled flag.
     */
    private boolean announced(AdsType type, boolean enabled) {
        for (AdsConfig c : configs) {
            if (c.adsType == type && c.enabled == enabled) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadFillsTheSlotsAndAnnouncesThem() {
        MizheAdsManager manager = MizheAdsManager.getInstance();
        manager.loadAds();
        waitForLoad();

        // the served slot has a third ad whose time window has passed
        List<AdsMap> loop = manager.getAds(AdsType.Loop);
        assertEquals(2, loop.size());
        assertEquals("品牌特卖", loop.get(0).get("desc"));
        assertEquals(3, manager.getAds(AdsType.ShortCutIcon).size());
        assertTrue(manager.getAds(AdsType.PopupAds).isEmpty());
        // A slot the response leaves out gives null. A slot served empty gives an empty list, as
        // PopupAds shows above.
        assertNull("a slot the server leaves out", manager.getAds(AdsType.ItemDetailAds));

        assertTrue(announced(AdsType.Loop, true));
        // An empty slot is still announced, with enabled false.
        assertTrue(announced(AdsType.PopupAds, false));
        assertFalse(announced(AdsType.Loop, false));
    }
}
