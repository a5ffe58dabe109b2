/*
 * Seeds the stub server's messages and promotions, opens the message centre by explicit intent,
 * and checks what it lists. The first test checks a promotion's send time and title, that the
 * first promotion page holds 10 items, and that the system message list shows only the user's own
 * 2 messages. The second opens one message from the list into its detail web view and checks that
 * the server marks it read. Times are stored in seconds.
 */
package com.valsaro.mizhe.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.MessageActivity;
import com.valsaro.mizhe.activity.MessageDetailActivity;
import com.valsaro.mizhe.activity.MiBeiMessageCenterActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;

/** The message centre and the system messages the server keeps for the user. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void systemMessagesListWhatTheServerHolds() {
        AccountPath.signedIn(0);
        long now = System.currentTimeMillis() / 1000;
        // Messages 1 and 2 belong to the signed-in user and message 3 to uid 1, so the list must
        // show 2 rows.
        Store.list("messages").add(Json.obj("mid", 1, "uid", AccountPath.UID, "content", "您的订单已发货", "status", 0, "gmt_create", now));
        Store.list("messages").add(Json.obj("mid", 2, "uid", AccountPath.UID, "content", "提现已到账", "status", 1, "gmt_create", now));
        Store.list("messages").add(Json.obj("mid", 3, "uid", 1, "content", "别人的消息", "status", 0, "gmt_create", now));
        Store.list("promotion_messages").add(Json.obj("mid", 7, "status", 0, "gmt_create", now, "title", "年终大促",
                "abstract", "全场五折起", "img", "http://img.shop.example/promo/7.png", "link", ""));
        // Promotions 8 to 19 add 12 more, 13 in all, each a second older per mid, so promotion 7
        // is the newest and more exist than the first page holds.
        for (int mid = 8; mid < 20; mid++) {
            Store.list("promotion_messages").add(Json.obj("mid", mid, "status", 0, "gmt_create", now - mid, "title", "促销" + mid,
                    "abstract", "", "img", "http://img.shop.example/promo/7.png", "link", ""));
        }
        // The intent the Mine tab's message icon sends.
        MiBeiMessageCenterActivity center = AccountPath.open(new Intent(RuntimeEnvironment.getApplication(),
                MiBeiMessageCenterActivity.class), MiBeiMessageCenterActivity.class);
        // a promotion shows when it was sent, as a date and time in the zone the app prints its own times in
        View promotions = center.findViewById(R.id.lv_promotion);
        // Formats in GMT+8 to match the time the promotion row prints.
        SimpleDateFormat appZone = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        appZone.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        // gmt_create is in seconds, so it is multiplied by 1000 for the formatter.
        String sent = appZone.format(now * 1000);
        assertTrue(AccountPath.within(3000, () -> VisibleTexts.of(promotions).containsAll(Arrays.asList(sent, "年终大促"))));
        // the first page holds the 10 promotions the app asks for (its page size is sent as pagesize)
        ListView promotionList = ((PullToRefreshListView) promotions).getRefreshableView();
        // Headers and footers are subtracted from the adapter count; the 13 stored promotions
        // still give 10 here.
        assertEquals(10, promotionList.getAdapter().getCount() - promotionList.getHeaderViewsCount() - promotionList.getFooterViewsCount());
        AccountPath.tap(center.findViewById(R.id.ll_top_message_panel));
        MessageActivity messages = AccountPath.open(AccountPath.nextStarted(2000), MessageActivity.class);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.listview)).getRefreshableView();

        // The adapter may be unset at first, hence the null check before counting.
        assertTrue(AccountPath.within(5000, () -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
    }

    /** Tapping a message opens its detail with its text, and the server marks it read. */
    @Test
    public void tappingAMessageOpensItsDetailAndMarksItRead() {
        AccountPath.signedIn(0);
        Store.list("messages").add(Json.obj("mid", 5, "uid", AccountPath.UID, "content", "您的提现已到账", "status", 0,
                "gmt_create", System.currentTimeMillis() / 1000));
        MiBeiMessageCenterActivity center = AccountPath.open(new Intent(RuntimeEnvironment.getApplication(),
                MiBeiMessageCenterActivity.class), MiBeiMessageCenterActivity.class);
        AccountPath.tap(center.findViewById(R.id.ll_top_message_panel));
        MessageActivity messages = AccountPath.open(AccountPath.nextStarted(2000), MessageActivity.class);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.listview)).getRefreshableView();
        assertTrue(AccountPath.within(5000, () -> list.getChildCount() > list.getHeaderViewsCount()));
        // The first row after the headers is the only message seeded.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("您的提现已到账", ((TextView) row.findViewById(R.id.tv_msg_content)).getText().toString());

        AccountPath.tap(row.findViewById(R.id.ll_message_item));
        MessageDetailActivity detail = AccountPath.open(AccountPath.nextStarted(2000), MessageDetailActivity.class);
        WebView content = (WebView) detail.findViewById(R.id.wv_content);
        assertTrue(AccountPath.within(3000, () -> detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE));
        // The detail loads the message content as the web view's data.
        assertEquals("您的提现已到账", shadowOf(content).getLastLoadDataWithBaseURL().data);
        // A status of 1 marks the message read, compared here as a long.
        assertEquals(1L, Store.num(Store.find("messages", "mid", 5).get("status")));
    }
}
