/*
 * Opens brand-tuan fragments through BrandTabTest.show and two brand screens through explicit
 * intents with their extras, after HomePath.home() has started the shell, and checks the texts
 * each shows from the reset Store. Today's list holds only martshows on sale with their end
 * countdown, tomorrow's only those still to come, and the favourites list shows its empty hint.
 * The category screen's test reads the private field itemsRequest by reflection to see that paging
 * stops after an empty page.
 */
package com.valsaro.mizhe.home;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valsaro.mizhe.activity.BrandShopDetailActivity;
import com.valsaro.mizhe.activity.BrandTuanActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.fragment.BrandTuanFavFragment;
import com.valsaro.mizhe.fragment.BrandTuanFragment;
import com.valsaro.mizhe.fragment.TomorrowBrandTuanFragment;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The brand-tuan and brand-shop screens started by their class, and today's and tomorrow's brand tuans and the
 * favourite ones, each shown in the shell's main container.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandTuanTest {

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    public void theFavouriteBrandTuansSayNoneIsKept() throws Exception {
        HomeActivity home = HomePath.home();
        BrandTuanFavFragment favs = BrandTabTest.show(home, new BrandTuanFavFragment());
        List<String> texts = HomePath.textsWith(favs.getView(), "还没有收藏的品牌团哦");
        assertTrue(texts.toString(), texts.contains("还没有收藏的品牌团哦"));
    }

    @Test
    public void tomorrowsBrandTuansAreTheMartshowsStillToCome() throws Exception {
        HomeActivity home = HomePath.home();
        TomorrowBrandTuanFragment tomorrow = BrandTabTest.show(home, new TomorrowBrandTuanFragment());
        List<String> texts = HomePath.textsWith(tomorrow.getView(), "童趣");
        assertTrue(texts.toString(), texts.contains("童趣 童鞋玩具专场"));
        assertTrue(texts.toString(), !texts.contains("棉语"));
    }

    @Test
    public void todaysBrandTuansAreTheMartshowsOnSaleWithTheCountToTheirEnd() throws Exception {
        HomeActivity home = HomePath.home();
        BrandTuanFragment today = BrandTabTest.show(home, new BrandTuanFragment());
        List<String> texts = HomePath.textsWith(today.getView(), "棉语 夏日家居专场");
        assertTrue(texts.toString(), texts.contains("棉语 夏日家居专场"));
        assertTrue(texts.toString(), !texts.contains("童趣 童鞋玩具专场"));
        // 结束 is looked for in the joined text because it appears inside a longer countdown string.
        assertTrue(texts.toString(), texts.toString().contains("结束"));
    }

    @Test
    public void theBrandTuanScreenListsTheBrandsOfItsCategory() throws Exception {
        // The shell is started first, though its result is unused, and the screen is then opened
        // directly by an intent carrying the category's id and name.
        HomePath.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandTuanActivity.class)
                .putExtra("cat_id", "house").putExtra("cat_name", "居家");
        BrandTuanActivity brands = HomePath.open(intent);
        List<String> texts = HomePath.textsWith(brands.getWindow().getDecorView(), "棉语 夏日家居专场");
        assertTrue(texts.toString(), texts.contains("棉语 夏日家居专场"));
        // the list's end asks for the next page once: an empty page ends the paging
        HomePath.idle(1000);
        // The field is read after the list's end has asked for the next page; assertSame passes
        // only if the field still holds the same object a second later, meaning no new request was
        // stored.
        Object lastRequest = ReflectionHelpers.getField(brands, "itemsRequest");
        HomePath.idle(1000);
        assertSame(lastRequest, ReflectionHelpers.getField(brands, "itemsRequest"));
    }

    @Test
    public void aBrandShopShowsTheBrandWithItsItems() throws Exception {
        HomePath.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandShopDetailActivity.class)
                .putExtra("brand_id", "31");
        BrandShopDetailActivity shop = HomePath.open(intent);
        List<String> texts = HomePath.textsWith(shop.getWindow().getDecorView(), "保温杯500ml");
        // The brand shop shows the martshow's title along with both of its items.
        assertTrue(texts.toString(), texts.contains("棉语 夏日家居专场"));
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
        assertTrue(texts.toString(), texts.contains("保温杯500ml"));
    }
}
