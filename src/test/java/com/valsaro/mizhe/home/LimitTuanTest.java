package com.valsaro.mizhe.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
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
import java.util.List;

/** The limited-sale group hub (quality goods, my groups), the big-brand list and the tuan group screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LimitTuanTest {

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    public void theGroupHubListsOnlyTheQualityGoods() throws Exception {
        HomeActivity home = HomePath.home();
        LimitGroupFragment hub = BrandTabTest.show(home, new LimitGroupFragment());
        List<String> texts = HomePath.textsWith(hub.getView(), "纯棉短袖T恤");
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤"));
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
    public void theTuanGroupScreenListsTheSignedInUsersGroups() throws Exception {
        long uid = 70001;
        Store.list("accounts").add(Json.obj("uid", uid, "mibei_uid", uid, "user_name", "tuan" + uid, "nick", "tuan" + uid));
        PreferenceUtils.setString(MizheApplication.getApp(), "mizhe_pref_session", Store.newSession(uid));
        PreferenceUtils.setString(MizheApplication.getApp(), "mizhe_pref_user", "{\"uid\":" + uid + ",\"mibei_uid\":" + uid + "}");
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
