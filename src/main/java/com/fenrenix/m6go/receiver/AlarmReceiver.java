/*
 * Turns reminder broadcasts into status-bar notifications. A flash-sale alarm opens goods details
 * and a live-stream alarm opens a web page, and each sits on top of the home activity.
 * BootReceiver schedules both actions with the reminder object in the "alarm" extra. This receiver
 * reads the reminder back, builds a PendingIntent and a notification keyed by the reminder's ids,
 * and then aborts the broadcast.
 */
package com.fenrenix.m6go.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.AlarmLive;
import com.fenrenix.m6go.entity.AlarmQiangGou;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.HomeGroupActivity;
import com.fenrenix.m6go.ui.activity.Html5Activity;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// This is the same action string BootReceiver sets on flash-sale alarms. The other branch
		// handles the live-stream action, and any other action is ignored.
		if (action.equals("com.fenrenix.m6go.snapping.alarm")) {
			if (intent.hasExtra("alarm")) {
				AlarmQiangGou alarm = (AlarmQiangGou)intent.getExtras().getSerializable("alarm");
				if(alarm!=null) {
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// getActivities starts the array as a back stack: the last intent is shown and
					// the first sits beneath it, so Back from goods details lands on the home
					// activity.
					Intent notificationIntents[] = new Intent[2];
					notificationIntents[0] = new Intent(context,HomeGroupActivity.class);
					notificationIntents[1] = new Intent(context,GoodsDetailsActivity.class);
					notificationIntents[1].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notificationIntents[1].putExtra("goodsId", alarm.goodsId);
					// Source type is always 1 on this path; the sale id goes in salesId and the
					// sku id in goodsStockDetailId.
					notificationIntents[1].putExtra("goodsSourceType", 1);
					notificationIntents[1].putExtra("salesId", alarm.snappingId);
					notificationIntents[1].putExtra("goodsStockDetailId",alarm.skuId);
					notificationIntents[1].setAction("com.fenrenix.m6go.snapping." + alarm.goodsId + "_" + alarm.snappingId);
					Notification.Builder builder = new Notification.Builder(context);
					builder.setAutoCancel(true);
					builder.setSmallIcon(R.drawable.push);
					// DEFAULT_ALL turns on the default sound, vibration and lights, and
					// auto-cancel removes the notification once it is tapped.
					builder.setDefaults(Notification.DEFAULT_ALL);

					// The request code is goodsId+snappingId, e.g. 100+5 = 105. Pairs with the
					// same sum, such as 101+4, still get separate PendingIntents because the
					// action of the target intent names the pair.
					PendingIntent pendingIntent = PendingIntent.getActivities(context, alarm.goodsId+alarm.snappingId, notificationIntents,PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentTitle("抢购时间快到了！");
					builder.setContentText(alarm.goodsName);
					builder.setContentIntent(pendingIntent);
					Notification noti = builder.getNotification();

					// The same id as the request code, with a tag naming the pair, so a repeated
					// alarm for a pair replaces its notification instead of adding one.
					notificationManager.notify(alarm.goodsId + "_" + alarm.snappingId, alarm.goodsId+alarm.snappingId, noti);
					// When the broadcast is ordered, this stops it reaching receivers of lower
					// priority. It is skipped when the extra deserializes to null.
					abortBroadcast();
				}
			}
		}else if(action.equals("com.fenrenix.m6go.live.alarm")){
			if(intent.hasExtra("alarm")){
				AlarmLive alarm = (AlarmLive)intent.getExtras().getSerializable("alarm");
				if(alarm!=null) {
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					Intent notificationIntents[] = new Intent[2];
					notificationIntents[0] = new Intent(context,HomeGroupActivity.class);
					notificationIntents[1] = new Intent(context,Html5Activity.class);
					notificationIntents[1].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Notification.Builder builder = new Notification.Builder(context);
					builder.setAutoCancel(true);
					builder.setSmallIcon(R.drawable.push);
					builder.setDefaults(Notification.DEFAULT_ALL);
					notificationIntents[1].putExtra("HTML5_URL",alarm.liveH5ActivityUrl);
					// Request code and notification id are both liveId, and the target intents
					// carry no action or data. A second alarm for the same live therefore replaces
					// the first one's extras through FLAG_UPDATE_CURRENT, and it replaces the
					// first notification too.
					PendingIntent pendingIntent = PendingIntent.getActivities(context, alarm.liveId, notificationIntents,PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentTitle("您预约的直播就要开始了！");
					builder.setContentText(alarm.liveName);
					builder.setContentIntent(pendingIntent);
					Notification noti = builder.getNotification();
					notificationManager.notify(alarm.liveId, noti);
				}
				// Unlike the flash-sale branch, the abort here runs whenever the extra is present,
				// even if it deserializes to null.
				abortBroadcast();
			}
		}
	}
}
