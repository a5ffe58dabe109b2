package com.valsaro.mizhe.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.MizheShopActivity;
import com.valsaro.mizhe.activity.ShopIntroductionActivity;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A seller's shop (opened with the seller's uid, as the cart's shop header does) and its introduction. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the server stand-in sends
@Config(qualifiers = "w400dp-h4000dp")
public class ShopTest {

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    public void theShopShowsItsHeaderAndItemsAndItsIntroductionTheRatings() throws Exception {
        HomePath.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MizheShopActivity.class).putExtra("uid", "8001");
        MizheShopActivity shop = HomePath.open(intent);
        List<String> texts = HomePath.textsWith(shop.getWindow().getDecorView(), "棉语官方店");
        assertTrue(texts.toString(), texts.contains("棉语官方店"));
        // the items come with their own answer, not the header's (whose rows show with the items)
        List<String> items = HomePath.textsWith(shop.getWindow().getDecorView(), "纯棉短袖T恤");
        assertTrue(items.toString(), items.contains("纯棉短袖T恤"));
        // its count of products is of those it lists (not the ended one)
        assertTrue(items.toString(), items.contains("产品数:3件"));
        // at the top of the shop its bar's back and more buttons show
        assertTrue(VisibleTexts.seen(shop.findViewById(R.id.iv_back_btn)));
        android.widget.ImageView more = (android.widget.ImageView) shop.findViewById(R.id.iv_actbar_more);
        assertTrue(VisibleTexts.seen(more) && more.getDrawable() != null);
        // 价格 lists the cheapest first and shows itself chosen
        HomePath.tap(shop.getWindow().getDecorView(), "价格");
        List<String> byPrice = HomePath.textsWith(shop.getWindow().getDecorView(), "45.00");
        // the earlier list shows 45.00 too: the order comes with the answer of the request the tap sends
        AppTime.until(() -> {
            List<String> shown = HomePath.texts(shop.getWindow().getDecorView());
            return shown.indexOf("39.00") < shown.indexOf("45.00") && shown.indexOf("45.00") < shown.indexOf("59.00");
        });
        byPrice = HomePath.texts(shop.getWindow().getDecorView());
        assertTrue(byPrice.toString(), byPrice.indexOf("39.00") < byPrice.indexOf("45.00") && byPrice.indexOf("45.00") < byPrice.indexOf("59.00"));
        android.widget.TextView price = (android.widget.TextView) HomePath.withText(shop.getWindow().getDecorView(), "价格");
        assertTrue(price.getCurrentTextColor() != ((android.widget.TextView) HomePath.withText(shop.getWindow().getDecorView(), "销量")).getCurrentTextColor());

        VisibleTexts.tap(shop.findViewById(R.id.ll_info_container));
        ShopIntroductionActivity intro = HomePath.openNext();
        List<String> about = HomePath.textsWith(intro.getWindow().getDecorView(), "98.6%");
        assertTrue(about.toString(), about.contains("98.6%"));
        assertTrue(about.toString(), about.contains("描述相符"));
    }

    @Test
    public void theMoreMenuClosedByATapOutsideOpensAgainAtTheNextTap() throws Exception {
        HomePath.home();
        MizheShopActivity shop = HomePath.open(new Intent(RuntimeEnvironment.getApplication(), MizheShopActivity.class).putExtra("uid", "8001"));
        HomePath.textsWith(shop.getWindow().getDecorView(), "纯棉短袖T恤");
        VisibleTexts.tap(shop.findViewById(R.id.iv_actbar_more));
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // a tap outside the menu closes it, as the platform does
        menu.getContentView().getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        HomePath.idle(500);
        assertTrue(!menu.isShowing());
        VisibleTexts.tap(shop.findViewById(R.id.iv_actbar_more));
        HomePath.idle(500);
        assertTrue(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrolledPastItsHeaderTheShopKeepsItsSortBarAtTheTop() throws Exception {
        // a shop with more items than a phone's screen holds
        for (int i = 0; i < 6; i++) {
            java.util.Map<String, Object> copy = com.valsaro.stubserver.Json.copy(Store.find("items", "iid", 101));
            copy.put("iid", 9100 + i);
            Store.list("items").add(copy);
        }
        HomePath.home();
        MizheShopActivity shop = HomePath.open(new Intent(RuntimeEnvironment.getApplication(), MizheShopActivity.class).putExtra("uid", "8001"));
        HomePath.textsWith(shop.getWindow().getDecorView(), "纯棉短袖T恤");
        ((android.widget.AbsListView) shop.findViewById(R.id.listview).findViewById(android.R.id.list)).smoothScrollBy(1400, 0);
        HomePath.idle(1000);
        assertTrue(VisibleTexts.seen(shop.findViewById(R.id.ll_category_float)));
        assertTrue(VisibleTexts.seen(shop.findViewById(R.id.iv_back_btn)));
    }
}
