/*
 * Robolectric test that opens the recommendation activity by explicit Intent, with the ApiServer
 * running and the Store reset before each test. It checks that the list holds today's picks and
 * earlier ones together.
 */
package com.valsaro.mizhe.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valsaro.mizhe.activity.RecommendationActivity;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The recommendation screen, started by its class: today's picks, then the earlier ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class RecommendationTest {

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    public void theRecommendationsListTodaysPicksAndTheEarlierOnes() throws Exception {
        HomePath.home();
        RecommendationActivity picks = HomePath.open(new Intent(RuntimeEnvironment.getApplication(), RecommendationActivity.class));
        // 帆布双肩包 is left out of the home feed as no longer on sale, so finding it here shows that
        // the earlier picks are listed too.
        List<String> texts = HomePath.textsWith(picks.getWindow().getDecorView(), "帆布双肩包");
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
        assertTrue(texts.toString(), texts.contains("保温杯500ml"));
        assertTrue(texts.toString(), texts.contains("帆布双肩包"));
    }
}
