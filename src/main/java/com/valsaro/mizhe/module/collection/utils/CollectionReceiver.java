/*
 * Runs when a reminder alarm set by CollectionAlarms fires. It reads the begin time and type,
 * looks up the stored item for that time in CollectionPrefs, and posts a notification whose tap
 * opens that item's screen, or a collection list when no item is found. Type 0 uses a string
 * product id and the tuan detail screen; types 1 and 2 use an integer id and open the overseas
 * product or the brand screen. After notifying, it derives the next time from the one just fired
 * and arms the next alarm of the same type, so each fired alarm schedules the following one until
 * -1 comes back.
 */
package com.valsaro.mizhe.module.collection.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.CollectionActivity;
import com.valsaro.mizhe.activity.MiBeiBrandActivity;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.module.collection.CollectionMiBeiActivity;
import com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity;
import com.valsaro.mizhe.module.product_detail.TuanDetailActivity;
import com.valsaro.mizhe.utils.TimeUtils;

public class CollectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is used when the extra is missing; type defaults to 0.
        long beginTime = intent.getLongExtra("time", -1);
        int type = intent.getIntExtra("type", 0);

        String productId = null;
        int mibeiId = -1;
        if (type == 0) {
            // Type 0 looks up a string id, where null or empty means no match; the other types
            // look up an integer id, where -1 means no match.
            productId = CollectionPrefs.getIdByBeginTime(context, beginTime, type);
        } else {
            mibeiId = CollectionPrefs.getMibeiIdByBeginTime(context, beginTime, type);
        }

        // Any type other than 0, 1 or 2 leaves the prefix empty.
        String contentText = "";
        switch (type) {
            case 0:
                contentText = "您的开抢提醒单品";
                break;
            case 1:
                contentText = "您收藏的商品";
                break;
            case 2:
                contentText = "您收藏的专场";
                break;
        }

        Intent targetIntent;
        if (type == 0) {
            if (TextUtils.isEmpty(productId)) {
                targetIntent = new Intent(context, CollectionActivity.class);
                targetIntent.putExtra("type", type);
            } else {
                targetIntent = new Intent(context, TuanDetailActivity.class);
                // The extra "type" is reused here for the product's stored type, not the alarm
                // type.
                targetIntent.putExtra("type", CollectionPrefs.getProductType(context, productId));
                targetIntent.putExtra("tid", productId);
                targetIntent.putExtra("iid", CollectionPrefs.getProductIid(context, productId));
            }

        } else {
            if (mibeiId == -1) {
                targetIntent = new Intent(context, CollectionMiBeiActivity.class);
                // Shifts the type down by one, so type 1 passes 0 and type 2 passes 1.
                targetIntent.putExtra("type", type - 1);
            } else {
                if (type == 1) {
                    targetIntent = new Intent(context, OverseasProductDetailActivity.class);
                    ProductInfo productInfo = new ProductInfo();
                    productInfo.mIId = mibeiId;
                    productInfo.isFromBeginTip = true;
                    targetIntent.putExtra("product_info", productInfo);
                } else {
                    targetIntent = new Intent(context, MiBeiBrandActivity.class);
                    MartshowInfo martshowInfo = new MartshowInfo();
                    martshowInfo.martShow = new MartShow();
                    martshowInfo.martShow.mEId = mibeiId;
                    martshowInfo.isFromBeginTip = true;
                    targetIntent.putExtra("martshow_info", martshowInfo);
                }
            }
        }
        // Request code 0 is shared by all types; two target intents with the same component
        // resolve to one PendingIntent, and with FLAG_UPDATE_CURRENT the later extras replace the
        // earlier ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, targetIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle("惠选商城")
                .setContentText(contentText + "将于今天" + TimeUtils.formatClockHour(beginTime) + "开抢，不要错过哦");
        MizheApplication.getApp();
        NotificationCompat.Builder smallIconBuilder = builder.setSmallIcon(R.mipmap.iclauncher);
        Resources resources = context.getResources();
        MizheApplication.getApp();
        Notification notification = smallIconBuilder
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.iclauncher))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .setContentIntent(pendingIntent)
                .build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the type, so a newer notification of the same type replaces one
        // still on screen.
        notificationManager.notify(type, notification);
        if (type == 0) {
            // For type 0 the next time is queried with both the fired time and the type.
            long nextTime = CollectionPrefs.getEarliestBeginTime(context, beginTime, type);
            if (nextTime != -1) {
                CollectionAlarms.scheduleAlarm(context, nextTime, type);
            }
        } else {
            long nextTime;
            if (type == 1) {
                nextTime = CollectionPrefs.getMibeiProductTimeBefore(context, beginTime);
            } else {
                nextTime = CollectionPrefs.getMibeiEventTimeBefore(context, beginTime);
            }
            // -1 means no later item remains, so no alarm is set until updateAlarm arms one again.
            if (nextTime != -1) {
                CollectionAlarms.scheduleAlarm(context, nextTime, type);
            }
        }
    }

}
