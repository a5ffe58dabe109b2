package com.valsaro.mizhe.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.fragment.TomorrowYouPinFragment;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Tomorrow's you-pin list, shown in the shell's main container. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TomorrowYouPinTest {

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    public void theYouPinListShowsOnlyWhatStartsLater() throws Exception {
        // the list shows two items a row: the thermos starts in an hour, beside the rain boots
        Store.find("items", "iid", 102).put("begin", 3600);
        HomeActivity home = HomePath.home();
        TomorrowYouPinFragment youpin = BrandTabTest.show(home, new TomorrowYouPinFragment());
        List<String> texts = HomePath.textsWith(youpin.getView(), "儿童雨靴");
        assertTrue(texts.toString(), texts.contains("儿童雨靴"));
        assertTrue(texts.toString(), texts.contains("保温杯500ml"));
        assertFalse(texts.toString(), texts.contains("纯棉短袖T恤"));
    }
}
