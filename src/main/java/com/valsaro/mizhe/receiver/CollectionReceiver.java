/*
 * Handles a scheduled start reminder: it reads the start time and kind from the broadcast, posts a
 * notification that opens the matching screen, then schedules the next reminder of the same kind.
 * Kind 0 looks up a product id string by time, and kinds 1 and 2 look up a numeric id. When no id
 * is found, the notification opens a collection list instead of a detail screen. Lookups and
 * next-time queries go through PreferenceUtils and rescheduling goes through
 * MBEventReminderScheduler, so each delivered reminder chains the next one.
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
import android.os.Build;
import android.text.TextUtils;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.CollectionActivity;
import com.valsaro.mizhe.activity.CollectionMiBeiActivity;
import com.valsaro.mizhe.activity.MiBeiBrandActivity;
import com.valsaro.mizhe.activity.OverseasProductDetailActivity;
import com.valsaro.mizhe.activity.TuanDetailActivity;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.utils.MBEventReminderScheduler;
import com.valsaro.mizhe.utils.PreferenceUtils;

public class CollectionReceiver extends BroadcastReceiver {
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras default to time -1 and kind 0.
		long beginTime = intent.getLongExtra("time", -1);
		int type = intent.getIntExtra("type", 0);
		String tid = null;
		// eid stays -1 for kind 0, and a lookup result of -1 also means no match.
		int eid = -1;
		if(type == 0)
			tid = PreferenceUtils.isSingleIdByTime(context, beginTime, type);
		else
			eid = PreferenceUtils.isMiBeiSingleIdByTime(context, beginTime, type);
		
		String singlestr = "";
		// Picks the subject of the notification text for each kind; any other kind leaves it
		// empty.
		switch(type) {
		case 0:
			singlestr = "您的开抢提醒单品";
			break;
		case 1:
			singlestr = "您收藏的商品";
			break;
		case 2:
			singlestr = "您收藏的专场";
			break;
		}
		
		Notification notification;
		// Builder.build needs API 16, and this check only takes the builder path on API 17 and
		// above. A NoSuchMethodError falls back to the old constructor.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			try {
				notification = new Notification.Builder(context)
					.setContentTitle("米折特卖")
					.setContentText(singlestr + "已经开抢，快来抢购吧")
					.setSmallIcon(R.drawable.icon)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
					.build();
			} catch(NoSuchMethodError e) {
				notification = new Notification(R.drawable.icon, singlestr + "已经开抢，快来抢购吧", System.currentTimeMillis());
			}
		} else {
			notification = new Notification(R.drawable.icon, singlestr + "已经开抢，快来抢购吧", System.currentTimeMillis());
		}
		// This assignment replaces any flags set by the builder, and makes a tap dismiss the
		// notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		
		Intent i = null;
		if(type == 0) {
			if(TextUtils.isEmpty(tid)) {
				i = new Intent(context, CollectionActivity.class);
				i.putExtra("type", type);
			} else {
				i = new Intent(context, TuanDetailActivity.class);
				i.putExtra("type", PreferenceUtils.getCollectionProductType(context, tid));
				i.putExtra("tid", tid);
				i.putExtra("iid", PreferenceUtils.getCollectionIid(context, tid));
			}
		} else {
			if(eid == -1) {
				i = new Intent(context, CollectionMiBeiActivity.class);
				// CollectionMiBeiActivity receives the kind shifted down by one, so 1 becomes 0
				// and 2 becomes 1.
				i.putExtra("type", type - 1);
			} else {
				if(type == 1) {
					i = new Intent(context, OverseasProductDetailActivity.class);
					ProductInfo pi = new ProductInfo();
					pi.mIId = eid;
					pi.isFromBeginTip = true;
					i.putExtra("product_info", pi);
				} else {
					i = new Intent(context, MiBeiBrandActivity.class);
					MartshowInfo mi = new MartshowInfo();
					mi.martShow = new MartShow();
					mi.martShow.mEId = eid;
					mi.isFromBeginTip = true;
					i.putExtra("martshow_info", mi);
				}
			}
		}
		// Request code 0 with FLAG_UPDATE_CURRENT means an existing PendingIntent for the same
		// target activity has its extras replaced by this reminder's.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				try {
					notification.contentIntent = contentIntent;
				} catch(Exception e) {
					notification.setLatestEventInfo(context, "米折特卖", singlestr + "已经开抢，快来抢购吧", contentIntent);
				}
			} else {
				notification.setLatestEventInfo(context, "米折特卖", singlestr + "已经开抢，快来抢购吧", contentIntent);
			}
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The kind is used as the notification id, so a new reminder of the same kind replaces
			// the one still shown.
			nm.notify(type, notification);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Rescheduling runs even if posting failed. A lookup result of -1 means no later reminder
		// exists, and the chain stops there.
		if(type == 0) {
			long nexttime = PreferenceUtils.getRelatedBeginTimeForNext(context, beginTime, type);
			if(nexttime != -1) {
				MBEventReminderScheduler.scheduleReminder(context, nexttime, type);
			}
		} else {
			long nexttime = -1;
			if(type == 1)
				nexttime = PreferenceUtils.getRelatedMBProductBeginTimeForNext(context, beginTime);
			else
				nexttime = PreferenceUtils.getRelatedMBEventBeginTimeForNext(context, beginTime);
			if(nexttime != -1) {
				MBEventReminderScheduler.scheduleReminder(context, nexttime, type);
			}
		}
	}
}
