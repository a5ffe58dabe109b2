package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valsaro.mizhe.module.pintuan.activity.FightClassifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 113: group-buy category results, reached by the link pintuan_classify. */
@RunWith(RobolectricTestRunner.class)
public class FightClassifyTest {

    @Test
    public void sortsByPriceAndFiltersByCategory() throws Exception {
        FightPath.signIn(90009);
        Activity results = FightPath.openLink("mizhe://pintuan_classify?tab=fruit&sort_type=price_desc&mizhe_ads=true");
        assertTrue(results instanceof FightClassifyActivity);
        assertTrue(FightPath.showsSoon(results, "纯棉短袖T恤"));
        List<String> texts = FightPath.texts(results);
        int cup = FightPath.indexOf(texts, "保温杯500ml");
        int shirt = FightPath.indexOf(texts, "纯棉短袖T恤");
        assertTrue(texts.toString(), cup >= 0 && shirt > cup);

        Activity cups = FightPath.openLink("mizhe://pintuan_classify?tab=fruit&cat_ids=21&mizhe_ads=true");
        assertTrue(FightPath.showsSoon(cups, "保温杯500ml"));
        assertFalse(FightPath.shows(cups, "纯棉短袖T恤"));
    }
}
