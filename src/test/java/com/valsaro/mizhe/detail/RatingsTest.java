package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Job 37: the detail's rating panel opens the ratings popup, paged from the server with its tags. */
@RunWith(RobolectricTestRunner.class)
public class RatingsTest {

    @Before
    public void setUp() {
        DetailPath.serverFresh();
    }

    @Test
    public void ratingPanelOpensTheRatings() throws Exception {
        OverseasProductDetailActivity detail = ProductDetailTest.openLoaded(101);
        // the page is loaded: its loading view is gone
        assertEquals(View.GONE, detail.findViewById(R.id.ev_empty).getVisibility());
        View panel = detail.findViewById(R.id.ll_rating_pannel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        VisibleTexts.tap(panel);
        DetailPath.idle(500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        final View content = popup.getContentView();
        DetailPath.waitFor("the ratings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(content, "质量很好，穿着舒服") != null;
            }
        });
        // the newest rating first, under the average of the item's three ratings
        assertEquals("4.0", ((TextView) content.findViewById(R.id.tv_total_score)).getText().toString());
        assertEquals(4, ((ListView) content.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
