/*
 * Static helpers shared across the app: a timestamp string, a local broadcast announcing that
 * stored data changed, and scheduling and cancelling alarms delivered to AlarmReceiver. They also
 * turn a stored alarm string into a Calendar, describe in Chinese when an alarm fires, and test
 * for blank text. Each alarm's PendingIntent is keyed by the item id, so setAlarm and cancelAlarm
 * must get the same id to refer to the same alarm.
 */
package com.mibevan.todolist.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.mibevan.todolist.R;
import com.mibevan.todolist.receiver.AlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyHelper {

    //获取当前时间，并按照“yyyy年MM月dd日 HH:mm:ss”格式返回
    public static String getCurTime() {
        // Gives a four-digit year, two-digit month and day, and 24-hour time with seconds. The
        // move classes store this as finish and deletion time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis()); //获取当前时间
        return formatter.format(curDate);
    }

    //本地广播发送更新数据的消息
    public static void dataChanged(Context context) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Receivers must register for this exact action to hear the update, and the broadcast
        // stays inside the app.
        Intent intent = new Intent("com.todolist.broadcast.DATA_CHANGED");
        localBroadcastManager.sendBroadcast(intent);
    }

    //设置闹钟提醒
    public static void setAlarm(Context context, int id, String title, String content, Calendar alarmCalendar) {
        Intent i = new Intent(context, AlarmReceiver.class);
        i.putExtra("content_title", title);
        i.putExtra("id", id);
        String contentText = content;
        // Blank or whitespace-only content is replaced by a fixed placeholder, so the notification
        // body is never blank. A null content throws inside TestEmpty instead.
        if (MyHelper.TestEmpty(contentText)) {
            contentText = "(ヽ´ω`) ヽ(^。^)ノ  ヽ(^o^)丿";
        }
        i.putExtra("content_text", contentText);
        // An alarm set again for the same id replaces the pending one's title and content.
        PendingIntent pi = PendingIntent.getBroadcast(context,
                id, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE); //获取AlarmManager
        am.set(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), pi); // 触发提醒的时间
        Toast.makeText(context, R.string.alarm_has_set, Toast.LENGTH_SHORT).show();
    }

    //取消闹钟提醒
    public static void cancelAlarm(Context context, long id) {
        Intent i = new Intent(context, AlarmReceiver.class);
        // The id is narrowed to int to match the request code used by setAlarm. The extras are
        // left out because PendingIntent matching ignores extras, so this still finds the alarm
        // set for that id.
        PendingIntent pi = PendingIntent.getBroadcast(context,
                (int) id, i, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    //显示时间日历信息
    public static String showNotificationTime(Calendar calendar) {
        Calendar curCalendar = Calendar.getInstance();
        String returnText;
        // Only single fields are compared. Example: if today is the 15th of March, an alarm on the
        // 2nd of April has month 3 > 2 and gives "4月2号提醒". One on the 16th at 9:05 has a day
        // difference of 1 and gives "明天9点5分提醒", with minutes not zero-padded.
        if (calendar.get(Calendar.YEAR) > curCalendar.get(Calendar.YEAR)) {
            returnText = "很久很久以后提醒";
        } else {
            if (calendar.get(Calendar.MONTH) > curCalendar.get(Calendar.MONTH)) {
                returnText = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "号提醒";
            } else {
                String alertTime = calendar.get(Calendar.HOUR_OF_DAY) + "点" + calendar.get(Calendar.MINUTE) + "分提醒";
                switch (calendar.get(Calendar.DATE) - curCalendar.get(Calendar.DATE)) {
                    case 0:
                        returnText = "今天" + alertTime;
                        break;
                    case 1:
                        returnText = "明天" + alertTime;
                        break;
                    case 2:
                        returnText = "后天" + alertTime;
                        break;
                    default:
                        returnText = "本月" + calendar.get(Calendar.DATE) + "号" + alertTime;
                }
            }
        }
        return returnText;
    }

    //将数据库中存储的字符串转换为Calendar对象
    public static Calendar stringToCalendar(String alarmText) {
        // Expects year, month, day, hour and minute each followed by 年, 月, 日, 时, 分 in that order.
        // A missing marker makes indexOf return -1, and then substring throws. Seconds and
        // milliseconds keep the current time's values.
        int indexOfYear = alarmText.indexOf("年");
        int indexOfMonth = alarmText.indexOf("月");
        int indexOfDay = alarmText.indexOf("日");
        int indexOfHours = alarmText.indexOf("时");
        int indexOfMinute = alarmText.indexOf("分");
        String year = alarmText.substring(0, indexOfYear);
        String month = alarmText.substring(indexOfYear + 1, indexOfMonth);
        String day = alarmText.substring(indexOfMonth + 1, indexOfDay);
        String hours = alarmText.substring(indexOfDay + 1, indexOfHours);
        String minute = alarmText.substring(indexOfHours + 1, indexOfMinute);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.parseInt(year));
        // The text holds the month as people write it, so a stored "1月" is Calendar month 0.
        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        calendar.set(Calendar.DATE, Integer.parseInt(day));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
        return calendar;
    }

    //检查字符串是否为空(包括全是空格的)
    public static boolean TestEmpty(String text) {
        return text.trim().isEmpty();
    }
}
