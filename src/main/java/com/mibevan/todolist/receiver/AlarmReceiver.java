/*
 * Turns an alarm broadcast into a notification. It reads the title, text and item id from the
 * intent, writes the default alarm text back to that item in the database, and posts a
 * notification whose tap opens the item's content screen, marked as coming from a notification.
 */
package com.mibevan.todolist.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mibevan.todolist.R;
import com.mibevan.todolist.activity.AdditionActivity;
import com.mibevan.todolist.activity.Content;
import com.mibevan.todolist.model.TodoListDB;

public class AlarmReceiver extends BroadcastReceiver {
    TodoListDB todoListDB;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        String contentTitle = intent.getStringExtra("content_title");
        String contentText = intent.getStringExtra("content_text");
        // A missing "id" extra yields 0, and that same id is used for both the database update and
        // the content intent.
        int id = intent.getIntExtra("id", 0);
        Log.d("MyLog", "alarmReceiver id = " + id);

        //使鬧鐘失效
        todoListDB = TodoListDB.getInstance(context);
        todoListDB.updateAlarm(id, AdditionActivity.DEFAULT_ALARM_TEXT);

        Intent contentIntent = new Intent(context, Content.class);
        contentIntent.putExtra("id", id);
        contentIntent.putExtra("from_where", Content.FROM_NOTIFICATION); //鬧鐘開啟的
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for this
        // activity, so only the newest notification's tap still works and carries the current id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.logo)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .build();
        // Sound, vibration and lights are OR-ed into the notification after it is built.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        // The fixed id 1 makes each new alarm replace the previous notification instead of adding
        // another.
        notificationManager.notify(1, notification);

    }
}
