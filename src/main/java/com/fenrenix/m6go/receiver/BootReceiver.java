/*
 * Rebuilds stored reminders whenever this receiver fires. It loads flash-sale and live reminders
 * from CartDao and re-arms each future one with AlarmManager, delivering to AlarmReceiver. It
 * cancels and deletes each reminder whose time has passed, and finally starts
 * SnappingRemindService. The intent's action is not checked, so any broadcast routed here runs the
 * full pass.
 */
package com.fenrenix.m6go.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenrenix.m6go.db.CartDao;
import com.fenrenix.m6go.entity.AlarmLive;
import com.fenrenix.m6go.entity.AlarmQiangGou;
import com.fenrenix.m6go.service.SnappingRemindService;

import java.util.ArrayList;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 开机接收广播
        ArrayList<AlarmQiangGou> alarmQiangGous;
        ArrayList<AlarmLive> alarmLives;
        // If either load throws, both lists fall back to empty, so no reminder is re-armed or
        // deleted, but the service still starts.
        try {
            // 获取数据库保存的提醒
            alarmQiangGous = CartDao.getAlarmQiangGous(context);
            alarmLives = CartDao.getAlarmLives(context);
        } catch (Exception e) {
            alarmQiangGous = new ArrayList<AlarmQiangGou>();
            alarmLives = new ArrayList<AlarmLive>();
            e.printStackTrace();
        }

        // 重新发送Alarm Rings
        for (AlarmQiangGou alarm : alarmQiangGous) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentAlarm = new Intent();
            intentAlarm.setAction("com.fenrenix.m6go.snapping.alarm");
            intentAlarm.putExtra("alarm", alarm);
            intentAlarm.setClass(context, AlarmReceiver.class);
            // The data names the pair, so pairs whose ids add up the same keep separate alarms.
            intentAlarm.setData(Uri.parse("m6go://snapping/" + alarm.goodsId + "_" + alarm.snappingId));
            // cancel only matches an alarm set with an equal intent and the same request code.
            // Action, data and class must match, and extras are ignored. This freshly built intent
            // reproduces all of them.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.goodsId+alarm.snappingId, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

            // Expiry is tested against remindTime itself, not against the earlier trigger time.
            if (System.currentTimeMillis() > alarm.remindTime) {
                // 过期的删除
                am.cancel(pendingIntent);
                try {
                    // Removal is keyed by remindTime alone.
                    CartDao.deleteAlarmQiangGou(context, alarm.remindTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // RTC_WAKEUP uses wall-clock time and wakes the device. The alarm fires one minute
                // early: remindTime 10:00:00 gives 09:59:00. A reminder less than a minute away
                // gets a trigger already in the past, which AlarmManager delivers at once.
                am.set(AlarmManager.RTC_WAKEUP, alarm.remindTime - 1 * 60 * 1000, pendingIntent);
            }
        }
        // 重新发送Alarm Rings
        for (AlarmLive alarm : alarmLives) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentAlarm = new Intent();
            intentAlarm.setAction("com.fenrenix.m6go.live.alarm");
            intentAlarm.putExtra("alarm", alarm);
            intentAlarm.setClass(context, AlarmReceiver.class);
            // Live intents have no data, so two reminders with the same liveId share one
            // PendingIntent, and the later one replaces the earlier one's extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm.liveId, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

            if (System.currentTimeMillis() > alarm.remindTime) {
                // 过期的删除
                am.cancel(pendingIntent);
                try {
                    CartDao.deleteAlarmLive(context, alarm.remindTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Live reminders fire three minutes early, so 20:00:00 gives 19:57:00.
                am.set(AlarmManager.RTC_WAKEUP, alarm.remindTime - 3 * 60 * 1000, pendingIntent);
            }
        }
        // 启动提醒服务
        context.startService(new Intent(context, SnappingRemindService.class));
    }
}
