package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.drawable.FadeDrawable;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.GroupDetailActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity;
import com.valsaro.mizhe.module.tuanbuy.activity.BaotuanIntroActivity;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * An item with groups shows the product page's 组团 entry; its group page counts the sale's
 * time down and joins a group by its code, and the joined group's row on 我的组团 opens the group
 * page with its content.
 */
@RunWith(RobolectricTestRunner.class)
public class TuanBuyGroupTest {

    @Test
    public void aGroupJoinedByCodeIsListedAndOpensItsPage() throws Exception {
        DetailPath.serverFresh();
        PreferenceUtils.putString(MizheApplication.getApp(), "mizhe_pref_session", Store.newSession(1001));
        PreferenceUtils.putString(MizheApplication.getApp(), "mizhe_pref_user", "{\"uid\":1001}");
        OverseasProductDetailActivity product = DetailPath.openItem(105, OverseasProductDetailActivity.class);
        TextView entry = (TextView) product.findViewById(R.id.tv_tuanbuy);
        DetailPath.waitFor("the 组团 entry", () -> "组团价 ￥99".equals(entry.getText().toString()));
        DetailPath.tapText(product.getWindow().getDecorView(), "组团价 ￥99");

        GroupDetailActivity group = DetailPath.follow(GroupDetailActivity.class);
        TextView tip = (TextView) group.findViewById(R.id.tv_group_tip);
        DetailPath.waitFor("the group info", () -> "3人成团，每人立省30元".equals(tip.getText().toString()));
        // 规则说明 fits the cell the price blocks leave it, on one line
        assertEquals(1, ((TextView) group.findViewById(R.id.tv_rule)).getLineCount());
        // the countdown after 距本场结束还有 shows and ticks (the page reads the wall clock)
        TextView remain = (TextView) group.findViewById(R.id.tv_remain_time);
        DetailPath.waitFor("the countdown", () -> VisibleTexts.seen(remain)
                && remain.getText().toString().matches("\\d\\d时\\d\\d分\\d\\d秒\\d"));
        String before = remain.getText().toString();
        Thread.sleep(1100);
        DetailPath.idle(200);
        assertNotEquals("the countdown stands still", before, remain.getText().toString());
        // the 组团 event ends within the day the page shows (a 7-day end read 00时00分01秒, then 23时59分59秒)
        long shown = seconds(before);
        assertTrue(before, shown > 60);
        DetailPath.tapText(group.getWindow().getDecorView(), "输口令参团");
        Dialog join = ShadowDialog.getLatestDialog();
        EditText token = (EditText) join.findViewById(R.id.et_token);
        assertEquals("the code field says what goes in", "请输入口令", String.valueOf(token.getHint()));
        token.setText("T3001");
        DetailPath.idle(100);
        VisibleTexts.tap(join.findViewById(R.id.b_sure));
        DetailPath.waitFor("the joined group", () -> "已成团，团员可按组团价购买".equals(tip.getText().toString()));
        DetailPath.idle(100);
        assertTrue(remain.getText().toString(), shown - seconds(remain.getText().toString()) < 30);
        // the new member has no picture: the cell shows the placeholder
        android.widget.GridView users = (android.widget.GridView) group.findViewById(R.id.grid_users);
        assertEquals(3, users.getChildCount());
        CustomDraweeView newest = (CustomDraweeView) users.getChildAt(2).findViewById(R.id.img_avater);
        // layer 1 of the drawee's fade is its placeholder
        assertNotNull("the new member's cell has no placeholder", ((FadeDrawable) newest.getHierarchy().getTopLevelDrawable().getCurrent()).getDrawable(1));
        assertEquals(1, DetailPath.count(group.getWindow().getDecorView(), "立即购买"));
        DetailPath.tapText(group.getWindow().getDecorView(), "立即购买");
        android.content.Intent pay = DetailPath.nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("a member buys at the group price", 9900, pay.getIntExtra("price", 0));

        BaotuanIntroActivity mine = Robolectric.buildActivity(BaotuanIntroActivity.class).setup().get();
        DetailPath.waitFor("my groups", () -> DetailPath.find(mine.getWindow().getDecorView(), "3人参团,已成团") != null);
        // the row's button has room for its word
        TextView go = (TextView) DetailPath.find(mine.getWindow().getDecorView(), "去购买");
        assertTrue(go.getHeight() - go.getPaddingTop() - go.getPaddingBottom() >= go.getLayout().getHeight());
        DetailPath.tapText(mine.getWindow().getDecorView(), "3人参团,已成团");
        GroupDetailActivity listed = DetailPath.follow(GroupDetailActivity.class);
        DetailPath.waitFor("the listed group's page", () -> "已成团，团员可按组团价购买".equals(
                ((TextView) listed.findViewById(R.id.tv_group_tip)).getText().toString()));
        assertEquals("羊毛围巾", ((TextView) listed.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The seconds a countdown text hh时mm分ss秒t reads. */
    private static long seconds(String countdown) {
        String[] hms = countdown.split("[时分秒]");
        return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }
}
