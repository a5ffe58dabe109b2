package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pintuan.activity.FightRegionActivity;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/** The city picker: the server's provinces in alphabet order; the device has no position to locate. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    @Test
    public void listsTheProvincesAndOffersToLocateAgain() throws Exception {
        ApiServer.ensureStarted();
        Store.reset();
        Intent intent = new Intent(MizheApplication.getApp(), FightRegionActivity.class)
                .putExtra("key_current_region", "浙江");
        Activity picker = FightPath.open(intent);
        // the list (and its header) shows once the provinces request answers
        FightPath.await(() -> {
            List<String> shown = FightPath.texts(picker);
            return shown.contains("浙江") && shown.indexOf("北京") < shown.indexOf("上海");
        });
        List<String> texts = FightPath.texts(picker);
        assertTrue(texts.toString(), texts.contains("浙江"));
        assertTrue(texts.indexOf("北京") < texts.indexOf("上海"));
        TextView tip = (TextView) picker.findViewById(R.id.tv_city_tip);
        assertEquals(android.view.View.VISIBLE, tip.getVisibility());
        // one back arrow: the screen's own (id 1); the bar's built-in one stays hidden
        android.view.View bar = picker.findViewById(R.id.top_bar);
        java.util.ArrayList<android.view.View> backs = new java.util.ArrayList<>();
        bar.findViewsWithText(backs, "返回", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(com.valsaro.mizhe.core.VisibleTexts.seen(bar.findViewById(1)));
        assertTrue(backs.isEmpty());
    }
}
