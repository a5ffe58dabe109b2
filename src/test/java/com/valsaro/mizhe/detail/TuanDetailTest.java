package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.CollectionActivity;
import com.valsaro.mizhe.module.product_detail.TuanDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * A Taobao tuan opened by its link shows the server's tuan; before the sale a tap
 * on the button sets a start reminder, which is listed among the Taobao-tuan favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class TuanDetailTest {

    @Before
    public void setUp() {
        DetailPath.serverFresh();
    }

    @Test
    public void upcomingTuanIsRemindedAndListed() throws Exception {
        // setClass points the view link at the tuan screen, so Robolectric builds it directly with
        // the link's data; tid=103 is the tuan whose title 儿童雨靴 the wait below looks for.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mizhe://tuan_detail?tid=103&type=0&mizhe_ads=true"))
                .setClass(MizheApplication.getApp(), TuanDetailActivity.class);
        final TuanDetailActivity tuan = Robolectric.buildActivity(TuanDetailActivity.class, link).setup().get();
        DetailPath.waitFor("the tuan", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(tuan.getWindow().getDecorView(), "儿童雨靴") != null;
            }
        });
        // The button can exist before its label reads 提醒我, so the test polls for the label and for
        // the button being seen, instead of reading them once.
        final Button buy = (Button) tuan.findViewById(R.id.btn_buy);
        DetailPath.waitFor("the remind button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "提醒我".contentEquals(buy.getText()) && VisibleTexts.seen(buy);
            }
        });
        // the bell before 提醒我 is a small icon: the word keeps the button
        assertTrue(buy.getCompoundDrawables()[0].getBounds().width() <= buy.getHeight() / 2);
        // The first tap is made while signed out, and signInOnLoginScreen completes the login it
        // leads to; only the second tap is expected to turn the label into 已提醒.
        VisibleTexts.tap(buy);
        DetailPath.signInOnLoginScreen();
        VisibleTexts.tap(buy);
        DetailPath.waitFor("the reminder", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已提醒".contentEquals(buy.getText());
            }
        });

        // A new favourites screen is built after the reminder is set, so finding 儿童雨靴 there shows
        // the reminder reached the Taobao-tuan favourites list.
        final CollectionActivity favourites = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(MizheApplication.getApp(), CollectionActivity.class)).setup().get();
        DetailPath.waitFor("the tuan favourites", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(favourites.getWindow().getDecorView(), "儿童雨靴") != null;
            }
        });
    }
}
