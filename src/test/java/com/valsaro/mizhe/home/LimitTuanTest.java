/*
 * Robolectric tests that drive the limited-sale screens against a locally started ApiServer and
 * assert on the texts those screens show. Each test opens the home activity before the screen
 * under test. The group hub and big-brand fragments are attached to it through BrandTabTest.show,
 * while the tuan group activity is started from an explicit Intent. Store edits (extra martshows,
 * a removed item, an account, session and group) are made before the screen loads, because the
 * screen's content comes from the Store's data.
 */
package com.valsaro.mizhe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.limittuan.fragment.LimitBigBrandFragment;
import com.valsaro.mizhe.module.limittuan.fragment.LimitGroupFragment;
import com.valsaro.mizhe.module.tuanbuy.activity.BaotuanIntroActivity;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The limited-sale group hub (quality goods, my groups), the big-brand list and the tuan group screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LimitTuanTest {

    /**
     * Runs before every test, so the lists one test edits in the Store start afresh for the next.
     */
    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    public void theGroupHubListsOnlyTheQualityGoods() throws Exception {
        // Every test here opens the home activity first; the fragment under test is then shown
        // within it.
        HomeActivity home = HomePath.home();
        LimitGroupFragment hub = BrandTabTest.show(home, new LimitGroupFragment());
        List<String> texts = HomePath.textsWith(hub.getView(), "纯棉短袖T恤");
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
        // 保温杯500ml must be absent here, although the home feed in HomeTabTest shows it, so the hub
        // lists fewer items than the daily feed.
        assertFalse(texts.toString(), texts.contains("保温杯500ml"));
        // its price: the item's own (it has no 组团 price), not 0
        assertTrue(texts.toString(), texts.contains("39") && !texts.contains("0"));
    }

    @Test
    public void theBigBrandListShowsTheMartshowsOnSale() throws Exception {
        HomeActivity home = HomePath.home();
        LimitBigBrandFragment brands = BrandTabTest.show(home, new LimitBigBrandFragment());
        List<String> texts = HomePath.textsWith(brands.getView(), "满199减30");
        assertTrue(texts.toString(), texts.contains("满199减30"));
        assertTrue(texts.toString(), texts.contains("￥39"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, which the rows scroll past
    @SuppressWarnings("unchecked")
    public void aBrandWithNoProductsShowsNoneOnARowScrolledIntoView() throws Exception {
        // three more brands on sale today with the products of 棉语's sale, and tomorrow's brand has none
        List<Map<String, Object>> shows = (List<Map<String, Object>>) Store.map("home").get("martshows");
        // Inserting each copy at index 1 keeps the original first and pushes the rest down. After
        // the three passes the list reads: original, 棉语专场3, 棉语专场2, 棉语专场1, then the later
        // martshows. The extra rows push tomorrow's row below the phone-sized screen.
        for (int i = 1; i <= 3; i++) {
            // The HashMap copy is shallow, so each copy shares the original's nested values; only
            // its title is replaced.
            Map<String, Object> copy = new HashMap<>(shows.get(0));
            copy.put("title", "棉语专场" + i);
            shows.add(1, copy);
        }
        // Removes each item whose iid equals 105 before any screen loads.
        Store.list("items").removeIf(item -> Store.num(item.get("iid")) == 105);
        HomeActivity home = HomePath.home();
        LimitBigBrandFragment brands = BrandTabTest.show(home, new LimitBigBrandFragment());
        // The returned texts are not used; the call only comes before the scroll below.
        HomePath.textsWith(brands.getView(), "满199减30");
        AutoLoadMoreListView pull = brands.getView().findViewById(R.id.listview);
        List<String> texts = HomePath.scrollDownUntil(pull.getRefreshableView(), brands.getView(), "全场包邮");
        assertTrue(texts.toString(), texts.contains("全场包邮"));

        // tomorrow's row shows its offer and no products (none of a row it was drawn in before)
        View row = HomePath.withText(brands.getView(), "全场包邮");
        // Climbs from the matching text view to the list's direct child, so the next check covers
        // the whole row view rather than one text.
        while (row.getParent() != pull.getRefreshableView()) {
            row = (View) row.getParent();
        }
        // The row must hold exactly one visible text. A product title left over from an earlier
        // use of this row view would lengthen the list and fail the equality.
        assertEquals(Arrays.asList("全场包邮"), VisibleTexts.of(row));
    }

    @Test
    public void theTuanGroupScreenListsTheSignedInUsersGroups() throws Exception {
        // The same number serves as uid and mibei_uid in the account record, in the session and in
        // the stored user JSON. The group also lists it as its only member.
        long uid = 70001;
        Store.list("accounts").add(Json.obj("uid", uid, "mibei_uid", uid, "user_name", "tuan" + uid, "nick", "tuan" + uid));
        // Both preferences are written before the home activity opens, so the app starts with this
        // session and user.
        PreferenceUtils.setString(MizheApplication.getApp(), "mizhe_pref_session", Store.newSession(uid));
        PreferenceUtils.setString(MizheApplication.getApp(), "mizhe_pref_user", "{\"uid\":" + uid + ",\"mibei_uid\":" + uid + "}");
        // Group T1 is on item 102 and has this single member, which matches the expected 1人参团
        // line.
        Store.list("tuan_groups").add(Json.obj("tuan_id", 1, "code", "T1", "iid", 102, "members", Arrays.asList(uid)));
        HomePath.home();

        BaotuanIntroActivity groups = HomePath.open(new Intent(RuntimeEnvironment.getApplication(), BaotuanIntroActivity.class));
        List<String> texts = HomePath.textsWith(groups.getWindow().getDecorView(), "保温杯500ml");
        assertTrue(texts.toString(), texts.contains("保温杯500ml"));
        assertTrue(texts.toString(), texts.contains("1人参团,未成团"));
        // the tip over the list says how groups form (an empty tip left a blank band)
        assertTrue(texts.toString(), texts.contains("邀请好友凭口令参团，人满成团后按组团价购买"));
    }
}
