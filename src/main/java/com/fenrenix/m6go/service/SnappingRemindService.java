/*
 * Turns two kinds of broadcast alarm into notifications. onCreate registers a receiver for a
 * snapping action and a live action, and only senders holding the app's alarm permission can reach
 * it. Each broadcast carries a serializable alarm object under the "alarm" extra. The receiver
 * builds a two-activity back stack from that object and posts a notification that opens the stack
 * when tapped. The service does nothing per start and exists to hold the receiver, so
 * onStartCommand asks to be recreated if the service is killed.
 */
package com.fenrenix.m6go.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.AlarmLive;
import com.fenrenix.m6go.entity.AlarmQiangGou;
import com.fenrenix.m6go.ui.activity.GoodsDetailsActivity;
import com.fenrenix.m6go.ui.activity.HomeGroupActivity;
import com.fenrenix.m6go.ui.activity.Html5Activity;

public class SnappingRemindService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("SnappingRemindService", "BindService-->onBind()");
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("SnappingRemindService", "BindService-->onCreate()");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenrenix.m6go.snapping.alarm");
        filter.addAction("com.fenrenix.m6go.live.alarm");
        filter.setPriority(900);
        // Only broadcasts from senders holding this permission are delivered. Priority 900 matters
        // only when the broadcast is ordered.
        registerReceiver(alarmReceiver, filter, "com.fenrenix.m6go.permission.ALARM", null);
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY brings the service back after a kill, and onCreate then registers the
        // receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both checks run for every broadcast. An action matches at most one of them, and any
            // other action is ignored.
            if (action.equals("com.fenrenix.m6go.snapping.alarm")) {
                if (intent.hasExtra("alarm")) {
                    // A missing extra or a null value skips the notification silently.
                    AlarmQiangGou alarmSnapping = (AlarmQiangGou) intent.getExtras().getSerializable("alarm");
                    if (alarmSnapping != null) {
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        // getActivities starts both activities at once with HomeGroupActivity
                        // beneath GoodsDetailsActivity, so Back from the details screen lands on
                        // home.
                        Intent[] intents = new Intent[]{
                                new Intent(context, HomeGroupActivity.class),
                                new Intent(context, GoodsDetailsActivity.class)
                        };

                        intents[1].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        intents[1].putExtra("goodsId", alarmSnapping.goodsId);
                        // The source type is always 1 for alarms from this branch.
                        intents[1].putExtra("goodsSourceType", 1);
                        intents[1].putExtra("salesId", alarmSnapping.snappingId);
                        intents[1].putExtra("goodsStockDetailId", alarmSnapping.skuId);
                        // Intents that differ only in extras compare equal for PendingIntent
                        // matching. A unique action per goods and sale pair keeps different alarms
                        // from sharing one PendingIntent.
                        intents[1].setAction("com.fenrenix.m6go.snapping." + alarmSnapping.goodsId + "_" + alarmSnapping.snappingId);

                        Notification.Builder builder = new Notification.Builder(context);
                        builder.setAutoCancel(true);
                        builder.setSmallIcon(R.drawable.push);
                        builder.setDefaults(Notification.DEFAULT_ALL);

                        // The request code and notification id are the numeric sum, e.g. goodsId
                        // 12 and snappingId 3 give 15. FLAG_UPDATE_CURRENT replaces the extras of
                        // a matching existing PendingIntent.
                        PendingIntent pendingIntent = PendingIntent.getActivities(context, alarmSnapping.goodsId + alarmSnapping.snappingId, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentTitle("\u62a2\u8d2d\u65f6\u95f4\u5feb\u5230\u4e86\uff01");
                        builder.setContentText(alarmSnapping.goodsName);
                        builder.setContentIntent(pendingIntent);
                        Notification notification = builder.getNotification();
                        // The tag "12_3" keeps pairs with equal sums apart, e.g. 10+5 and 12+3
                        // both use id 15 but post separate notifications.
                        manager.notify(alarmSnapping.goodsId + "_" + alarmSnapping.snappingId, alarmSnapping.goodsId + alarmSnapping.snappingId, notification);
                    }
                }
            }
            if (action.equals("com.fenrenix.m6go.live.alarm")) {
                if (intent.hasExtra("alarm")) {
                    // Same flow as the snapping branch, but the second screen is Html5Activity
                    // loaded with the live page URL.
                    AlarmLive alarmLive = (AlarmLive) intent.getExtras().getSerializable("alarm");
                    if (alarmLive != null) {
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                        Intent[] intents = new Intent[]{
                                new Intent(context, HomeGroupActivity.class),
                                new Intent(context, Html5Activity.class)
                        };
                        intents[1].setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intents[1].putExtra("HTML5_URL", alarmLive.liveH5ActivityUrl);

                        Notification.Builder builder = new Notification.Builder(context);
                        builder.setAutoCancel(true);
                        builder.setSmallIcon(R.drawable.push);
                        builder.setDefaults(Notification.DEFAULT_ALL);

                        // liveId serves as both the request code and the notification id. With no
                        // tag, a later alarm for the same live replaces the earlier notification.
                        PendingIntent pendingIntent = PendingIntent.getActivities(context, alarmLive.liveId, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentTitle("\u60a8\u9884\u7ea6\u7684\u76f4\u64ad\u5c31\u8981\u5f00\u59cb\u4e86\uff01");
                        builder.setContentText(alarmLive.liveName);
                        builder.setContentIntent(pendingIntent);
                        Notification notification = builder.getNotification();
                        manager.notify(alarmLive.liveId, notification);
                    }
                }
            }
        }
    };

}
