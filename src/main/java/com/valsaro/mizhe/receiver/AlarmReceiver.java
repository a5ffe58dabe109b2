/*
 * Turns a push payload into a system notification. onReceive reads a PushNotification parcelable
 * from the intent's "data" bundle. buildNotification styles the title and attaches a custom
 * layout. buildPendingIntent chooses which screen a tap opens, based on the payload's type. If the
 * payload is null or no tap target is built, nothing is posted. Notifications go out under id 1,
 * the same id ReOpenAppReceiver uses, so each new one replaces whatever that id last showed.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.MiBeiBrandActivity;
import com.valsaro.mizhe.activity.TuanMoreActivity;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.model.PushNotification;
import com.valsaro.mizhe.module.order.activity.TradeActivity;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NumberParser;

import java.net.URLEncoder;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    @TargetApi(11)
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getBundleExtra("data");
        // The parcelable may be absent; buildNotification returns null for that case, so the null
        // check below skips posting.
        PushNotification notification = data.getParcelable("notification_data");
        Notification notification2 = buildNotification(context, notification);
        if (notification2 != null) {
            NotificationManager notificationManager = (NotificationManager) MizheApplication
                    .getApp().getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 1 means only the latest push stays visible.
            notificationManager.notify(1, notification2);
        }
    }

    @TargetApi(11)
    private static Notification buildNotification(Context context,
            PushNotification notification) {
        // A missing payload yields no notification rather than an empty one.
        if (notification == null) {
            return null;
        }

        int type = notification.type;
        String args = notification.target;
        String title = notification.title;
        String message = notification.desc;
        String uid = notification.data;
        String iconColor = notification.color;
        int needSavePower = notification.silent;

        // The tap target is built before any styling, so a payload with no usable target costs no
        // further work and shows nothing.
        PendingIntent pendingIntent = buildPendingIntent(notification);

        if (pendingIntent == null)
            return null;

        // A null title is turned into an empty string so SpannableString and title.length() below
        // do not fail.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        SpannableString titleSpannable = new SpannableString(title);
        ForegroundColorSpan span = null;
        // The colour arrives as hex digits without the leading '#', e.g. "ff4965" becomes
        // "#ff4965". Color.parseColor throws on malformed text; that is swallowed, so the default
        // colour applies.
        if (!TextUtils.isEmpty(iconColor)) {
            try {
                span = new ForegroundColorSpan(Color.parseColor("#" + iconColor));
            }
            catch (Exception e) {
            }
        }
        if (span == null) {
            // This fallback is used both when no colour was sent and when it failed to parse.
            span = new ForegroundColorSpan(context.getResources().getColor(R.color.abs_bg));
        }
        // The span covers the whole title; for an empty title the range is 0 to 0.
        titleSpannable.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Sound and vibration use the system defaults; lights are not requested.
        final int DEFAULTS = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context).setContentTitle(titleSpannable).setContentText(message)
                .setSmallIcon(R.mipmap.iclauncher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.iclauncher))
                .setAutoCancel(true).setDefaults(DEFAULTS).setContentIntent(pendingIntent);

        // The custom RemoteViews replace the standard content view via setContent. They are given
        // the plain title string, not the coloured span.
        RemoteViews rView = new RemoteViews(context.getPackageName(),
                R.layout.custom_notification_layout);
        rView.setImageViewResource(R.id.icon, R.mipmap.iclauncher);
        rView.setTextViewText(R.id.title, title);
        rView.setTextViewText(R.id.content, message);
        // setTextViewTextSize exists only from API 16. Unit 2 is TypedValue.COMPLEX_UNIT_SP, so
        // the content is 12sp and the title 16sp. Older devices keep the sizes from the layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            rView.setTextViewTextSize(R.id.content,2, 12);
            rView.setTextViewTextSize(R.id.title, 2, 16);
        }
        builder.setContent(rView);
        return builder.build();
    }

    /**
     * Maps notification.type to an activity intent wrapped in a PendingIntent. Every branch below
     * assigns one. The PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so a later one
     * for an equal intent overwrites the extras of an earlier one.
     */
    private static PendingIntent buildPendingIntent(PushNotification notification) {
        MizheApplication app = MizheApplication.getApp();

        int type = notification.type;
        String args = notification.target;
        String title = notification.title;
        String message = notification.desc;
        String uid = notification.data;
        String iconColor = notification.color;
        int needSavePower = notification.silent;
        String source = notification.source;

        // This URI (source=push plus an optional detail) becomes the intent data on most branches.
        // Types 3 and 9 do not attach it.
        Uri.Builder uriBuilder = new Uri.Builder()
                .appendQueryParameter("source", "push");
        if (!TextUtils.isEmpty(args)) {
            try {
                // URLEncoder runs first and appendQueryParameter encodes again. For example, a
                // space becomes "+" and then "%2B", so readers of detail must decode twice.
                uriBuilder.appendQueryParameter("detail",
                        URLEncoder.encode(args, "UTF-8"));
            } catch (Exception e) {
                // If encoding fails, detail is simply left out and the notification still
                // proceeds.
                e.printStackTrace();
            }
        }

        PendingIntent pendingIntent = null;
        switch (type) {
            case 1:
            case 200: // 自定义推送，带有效的ads时交给首页处理
            default: // 其余类型打开首页
                Intent intent;
                // Only type 200 with an ads map holding a non-empty "target" hands the whole map
                // to HomeActivity as custom_data. Types 1, 200 without ads, and unknown types open
                // tab 0.
                if (type == 200 && notification.ads != null && !TextUtils.isEmpty(notification.ads.get("target"))) {
                    intent = new Intent(app, HomeActivity.class);
                    intent.putExtra("custom_data", notification.ads);
                } else {
                    intent = new Intent(app, HomeActivity.class);
                    intent.putExtra("tab", 0);
                }

                intent.putExtra("from_push", true);
                intent.putExtra("source", source);
                intent.setData(uriBuilder.build());
                pendingIntent = PendingIntent.getActivity(app, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 2: // 打开webview
                // args is the page URL and title the page title; CLEAR_TOP reuses an existing web
                // view instance below the top of the stack.
                intent = MizheUtils.createWebViewIntent(app);
                intent.putExtra("url", args);
                intent.putExtra("title", title);
                intent.putExtra("from_push", true);
                intent.putExtra("source", source);
                intent.setData(uriBuilder.build());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(app, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 3: // 打开其他应用
                // args is parsed as a URI and opened with ACTION_VIEW by whatever app handles it.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("from_push", true);
                intent.setData(Uri.parse(args));
                try {
                    pendingIntent = PendingIntent.getActivity(app, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } catch (Exception ex) {
                    // If creating the PendingIntent throws, the tap falls back to HomeActivity on
                    // the position Consts.tabPositions gives for "home".
                    intent = new Intent(app, HomeActivity.class);
                    intent.putExtra("tab", Consts.tabPositions.get("home"));
                    intent.putExtra("source", source);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(app, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                break;
            case 4: // 导航到指定页面
                intent = new Intent(app, HomeActivity.class);
                // Here args is a tab name, looked up in Consts.tabPositions to get the tab
                // position.
                intent.putExtra("tab", Consts.tabPositions.get(args));
                intent.putExtra("from_push", true);
                intent.putExtra("source", source);
                intent.setData(uriBuilder.build());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pendingIntent = PendingIntent.getActivity(app, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 7: // 导航到首页
                intent = new Intent(app, HomeActivity.class);
                // The position comes from the Home entry of Consts.TabIndex, converted to its map
                // key.
                int pos = Consts.tabPositions.get(Consts.TabIndex.Home
                        .toArgs());
                intent.putExtra("tab", pos);
                intent.putExtra("from_push", true);
                intent.putExtra("source", source);
                intent.setData(uriBuilder.build());
                pendingIntent = PendingIntent.getActivity(app, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 8: // 米贝分类
                // The literal "beibeishop" in args selects the brand screen; any other value is
                // treated as a subject for TuanMoreActivity.
                if (TextUtils.equals(args, "beibeishop")) {
                    intent = new Intent(app, MiBeiBrandActivity.class);
                    intent.putExtra("from_push", true);
                    intent.putExtra("source", source);
                    MartshowInfo mi = new MartshowInfo();
                    mi.martShow = new MartShow();
                    // The data field carries the martshow id; non-numeric text such as "abc"
                    // becomes 0.
                    mi.martShow.mEId = NumberParser.parseIntOrDefault(uid, 0);
                    intent.putExtra("martshow_info", mi);
                    intent.setData(uriBuilder.build());
                    pendingIntent = PendingIntent.getActivity(app, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    intent = new Intent(app, TuanMoreActivity.class);
                    intent.putExtra("subject", args);
                    // In this branch the data field is passed through unparsed as the category.
                    intent.putExtra("cate", uid);
                    intent.putExtra("from_push", true);
                    intent.putExtra("source", source);
                    intent.setData(uriBuilder.build());
                    pendingIntent = PendingIntent.getActivity(app, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }
                break;
            case 9: // 交易页面
                // The trade screen opens with fragment_type 0 and carries no from_push, source or
                // URI data.
                intent = new Intent(app, TradeActivity.class);
                intent.putExtra("fragment_type", 0);
                pendingIntent = PendingIntent.getActivity(app, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                break;
        }
        return pendingIntent;
    }
}
