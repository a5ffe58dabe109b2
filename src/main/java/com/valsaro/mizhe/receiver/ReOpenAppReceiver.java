/*
 * Posts a notification inviting the user back to the app; tapping it opens HomeActivity on tab 0.
 * New clients get fixed text. Others get one of three randomly chosen title and message pairs,
 * where the first pair embeds a random count from 900 to 999. Like AlarmReceiver, it posts under
 * id 1, so the two replace each other.
 */
package com.valsaro.mizhe.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;

import java.text.MessageFormat;
import java.util.Random;

public class ReOpenAppReceiver extends BroadcastReceiver {

    /**
     * titles and messages are parallel arrays indexed together; only entry 0 holds a {0}
     * placeholder.
     */
    private String[] titles = new String[]{"这三天您错过{0}件商品", "回优选看看超值爆款", "优选为您准备了好东西"};
    private String[] messages = new String[]{
            "在您不在优选的这几天，您错过了{0}件商品哦，现在还来得及的 去看看>>",
            "好久没来优选了，这里又更新了最新的超值爆款清单，去看看>>",
            "你不在的这几天，优选网为您加班加点的准备了好多超值好货 去看看>>"};

    public ReOpenAppReceiver() {}

    @Override
    @TargetApi(11)
    public void onReceive(Context context, Intent intent) {
        String title;
        String message;

        if (intent.getBooleanExtra("isNewClient", false)) {
            title = "手机新人专享团>>";
            message = "只有优选手机用户才能享受的新人优惠商品>>";
        } else {
            // 随机选取一条消息
            int index = new Random().nextInt(3);
            // 900~999的随机数
            int random = new Random().nextInt(100) + 900;
            // 第一条消息的文字特殊处理
            if (index == 0) {
                // The same random count fills both strings, e.g. 950 gives "这三天您错过950件商品". Values
                // of 900 to 999 get no grouping separator from MessageFormat.
                title = MessageFormat.format(this.titles[0], random);
                message = MessageFormat.format(this.messages[0], random);
            } else {
                title = this.titles[index];
                message = this.messages[index];
            }
        }
        Intent intentMain = new Intent(context, HomeActivity.class);
        intentMain.putExtra("tab", 0);
        // CLEAR_TOP removes activities above an existing HomeActivity instead of stacking a new
        // one on top.
        intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentMain,
                PendingIntent.FLAG_UPDATE_CURRENT);

        final int DEFAULTS = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context).setContentTitle(title).setContentText(message)
                .setSmallIcon(R.mipmap.iclauncher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.iclauncher))
                .setAutoCancel(true).setDefaults(DEFAULTS).setContentIntent(pendingIntent);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1, notification);
    }

}
