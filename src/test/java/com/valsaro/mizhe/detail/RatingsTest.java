package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The detail's rating panel opens the ratings popup, paged from the server with its tags. */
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
        final View panel = detail.findViewById(R.id.ll_rating_pannel);
        // the panel is filled by the ratings' own answer, after the detail's
        DetailPath.waitFor("the rating panel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return panel.getVisibility() == View.VISIBLE
                        && DetailPath.find(panel, "质量很好(1)") != null && DetailPath.find(panel, "尺码标准(2)") != null;
            }
        });
        assertEquals(View.VISIBLE, panel.getVisibility());
        // the panel's tags stand off the screen's edge and apart, each a padded label; its rows show the rater's picture
        View first = DetailPath.find(panel, "质量很好(1)");
        View second = DetailPath.find(panel, "尺码标准(2)");
        assertTrue(ProductDetailTest.left(first) > ProductDetailTest.left(panel) && first.getPaddingLeft() > 0);
        assertTrue(ProductDetailTest.left(second) > ProductDetailTest.left(first) + first.getWidth());
        final View photo = panel.findViewById(R.id.img_user_photo);
        DetailPath.waitFor("the rater's picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(photo);
            }
        });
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
        // the chosen tag (全部) is told apart from the others by its fill, not only by its text colour
        View all = DetailPath.find(content, "全部");
        View tag = DetailPath.find(content, "质量很好(1)");
        assertNotEquals(fill(all), fill(tag));
    }

    /** A tag whose ratings are gone shows the no-rating notice, not the rows listed before it. */
    @Test
    public void aTagWithNoRatingsLeftShowsTheNotice() throws Exception {
        OverseasProductDetailActivity detail = ProductDetailTest.openLoaded(101);
        final View panel = detail.findViewById(R.id.ll_rating_pannel);
        DetailPath.waitFor("the rating panel", () -> DetailPath.find(panel, "质量很好(1)") != null);
        VisibleTexts.tap(panel);
        DetailPath.idle(500);
        final View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        DetailPath.waitFor("the ratings", () -> DetailPath.find(content, "尺码标准，物流很快") != null);
        // the one rating with 质量很好 is withdrawn while the list shows
        Store.list("ratings").removeIf(r -> Store.num(r.get("id")) == 1);
        DetailPath.tapText(content, "质量很好(1)");
        DetailPath.waitFor("the notice", () -> DetailPath.find(content, "暂无评价") != null);
        assertNull(DetailPath.find(content, "尺码标准，物流很快"));
    }

    /** The colour a label's background fills it with in its present state. */
    static int fill(View label) {
        return ((GradientDrawable) label.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /** Whether the picture view shows a picture: drawn, its middle is not the white of the row. */
    static boolean shows(View picture) {
        if (!VisibleTexts.seen(picture)) {
            return false;
        }
        Bitmap drawn = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(drawn));
        int middle = drawn.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        return Color.alpha(middle) > 0 && middle != Color.WHITE;
    }
}
