package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.collection.CollectionMiBeiActivity;
import com.valsaro.mizhe.module.collection.utils.CollectionReceiver;
import com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.Callable;

/**
 * Favouriting an item that has not started arms its start reminder, the item
 * shows in the favourites screen, the reminder's alarm posts a notification, and the row is ticked
 * and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @Before
    public void setUp() {
        DetailPath.serverFresh();
    }

    @Test
    public void favouriteShowsInFavouritesAndRemindsAtTheStart() throws Exception {
        final OverseasProductDetailActivity detail = ProductDetailTest.openLoaded(103);
        VisibleTexts.tap(detail.findViewById(R.id.ll_collection));
        DetailPath.signInOnLoginScreen();
        VisibleTexts.tap(detail.findViewById(R.id.ll_collection));
        DetailPath.waitFor("the favourite", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已收藏".contentEquals(((TextView) detail.findViewById(R.id.tv_collection)).getText());
            }
        });

        // the start reminder is armed for this item
        Context app = MizheApplication.getApp();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CollectionReceiver.class.getName(), fired.getComponent().getClassName());

        // the favourites screen lists it
        final CollectionMiBeiActivity favourites = Robolectric.buildActivity(CollectionMiBeiActivity.class,
                new Intent(app, CollectionMiBeiActivity.class)).setup().get();
        DetailPath.waitFor("the favourites list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(favourites.getWindow().getDecorView(), "儿童雨靴") != null;
            }
        });
        // under the screen's own title, not the app's name
        assertNotNull(DetailPath.find(favourites.getWindow().getDecorView(), "收藏"));
        // with its discount off the origin price (45 of 89)
        assertNotNull(DetailPath.find(favourites.getWindow().getDecorView(), "5折"));

        // when the alarm goes off, the reminder is shown
        new CollectionReceiver().onReceive(app, fired);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        // 编辑, tick the row, delete: the favourite is gone from the server and from the list
        shadowOf(favourites).clickMenuItem(1);
        DetailPath.idle(200);
        DetailPath.tapText(favourites.getWindow().getDecorView(), "儿童雨靴");
        VisibleTexts.tap(favourites.findViewById(R.id.tv_delete));
        DetailPath.waitFor("the delete", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Store.list("favors").isEmpty()
                        && DetailPath.find(favourites.getWindow().getDecorView(), "儿童雨靴") == null;
            }
        });
    }

    @Test
    public void aRowTickedUnderTheOnSaleTabDeletesThatFavourite() throws Exception {
        // the demo account's favourites, most recent first: 儿童雨靴 (not started), 纯棉短袖T恤 (on sale)
        Store.list("favors").add(Json.obj("uid", 1001, "iid", 101, "product_id", 5101, "time", 1));
        Store.list("favors").add(Json.obj("uid", 1001, "iid", 103, "product_id", 5103, "time", 2));
        Context app = MizheApplication.getApp();
        PreferenceUtils.setString(app, "mizhe_pref_session", Store.newSession(1001));
        PreferenceUtils.setString(app, "mizhe_pref_user", "{\"uid\":1001}");
        final CollectionMiBeiActivity favourites = Robolectric.buildActivity(CollectionMiBeiActivity.class,
                new Intent(app, CollectionMiBeiActivity.class)).setup().get();
        final View root = favourites.getWindow().getDecorView();
        DetailPath.waitFor("the favourites list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(root, "儿童雨靴") != null;
            }
        });

        // the 正在特卖 tab of the type panel, 编辑, tick its only row, delete
        VisibleTexts.tap(favourites.findViewById(R.id.ll_switch_layout));
        DetailPath.idle(500);
        VisibleTexts.tap(favourites.findViewById(R.id.tv_ing));
        DetailPath.idle(500);
        shadowOf(favourites).clickMenuItem(1);
        DetailPath.idle(200);
        DetailPath.tapText(root, "纯棉短袖T恤");
        VisibleTexts.tap(favourites.findViewById(R.id.tv_delete));
        DetailPath.waitFor("the delete", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Store.list("favors").size() == 1;
            }
        });
        assertEquals(103L, Store.num(Store.list("favors").get(0).get("iid")));
    }
}
