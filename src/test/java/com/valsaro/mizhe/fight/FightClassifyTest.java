/*
 * Opens the group-buy category results by pintuan_classify links and checks the order and content
 * of the listed items. The first test compares one price-sorted link with one narrowed by cat_ids.
 * The second test narrows the same results through the filter popup: it picks a grid cell and
 * confirms, then waits for the old list to clear before looking for the new answer.
 */
package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;

import com.valsaro.mizhe.module.pintuan.activity.FightClassifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Group-buy category results, reached by the link pintuan_classify, and their filter panel. */
@RunWith(RobolectricTestRunner.class)
public class FightClassifyTest {

    @Test
    public void sortsByPriceAndFiltersByCategory() throws Exception {
        FightPath.signIn(90009);
        Activity results = FightPath.openLink("mizhe://pintuan_classify?tab=fruit&sort_type=price_desc&mizhe_ads=true");
        assertTrue(results instanceof FightClassifyActivity);
        assertTrue(FightPath.showsSoon(results, "纯棉短袖T恤"));
        List<String> texts = FightPath.texts(results);
        // Positions in the on-screen text list in reading order; with sort_type=price_desc the cup
        // must come before the shirt. The message prints every text on failure.
        int cup = FightPath.indexOf(texts, "保温杯500ml");
        int shirt = FightPath.indexOf(texts, "纯棉短袖T恤");
        assertTrue(texts.toString(), cup >= 0 && shirt > cup);

        // A fresh link with cat_ids instead of a sort must show only the matching item.
        Activity cups = FightPath.openLink("mizhe://pintuan_classify?tab=fruit&cat_ids=21&mizhe_ads=true");
        assertTrue(FightPath.showsSoon(cups, "保温杯500ml"));
        assertFalse(FightPath.shows(cups, "纯棉短袖T恤"));
    }

    @Test
    public void filterPanelNarrowsToTheChosenCategory() throws Exception {
        FightPath.signIn(90009);
        Activity results = FightPath.openLink("mizhe://pintuan_classify?tab=fruit&mizhe_ads=true");
        assertTrue(FightPath.showsSoon(results, "纯棉短袖T恤"));
        VisibleTexts.tap(results.findViewById(R.id.ll_sort_filter));
        FightPath.idle(300);
        // The filter panel is a PopupWindow, so it is reached through the application shadow
        // rather than the activity's view tree.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View cups = FightPath.withText(panel, "杯壶");
        GridView grid = (GridView) cups.getParent();
        int position = grid.getPositionForView(cups);
        // performItemClick passes the position and id the adapter reports for the cell, as a real
        // tap on a grid item would, so the grid's item listener runs.
        grid.performItemClick(cups, position, grid.getItemIdAtPosition(position));
        VisibleTexts.tap(FightPath.withText(panel, "确定"));
        // Waiting for the shirt to go first keeps the next check from passing on the old list.
        FightPath.await(() -> !FightPath.shows(results, "纯棉短袖T恤"));
        // the list empties first, then shows the answer of the narrowed request
        assertTrue(FightPath.texts(results).toString(), FightPath.showsSoon(results, "保温杯500ml"));
        assertFalse(FightPath.shows(results, "纯棉短袖T恤"));
    }
}
