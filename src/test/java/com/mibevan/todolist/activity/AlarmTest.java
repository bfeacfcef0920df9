/*
 * Drives the alarm features through the real screens under Robolectric. It covers setting, editing
 * and clearing an alarm while adding an item and from Content, plus the alarm list screen and the
 * notification a fired alarm posts. Helpers build a moment some days ahead at 9:05, produce the
 * text the database keeps for it, and answer the date picker and then the time picker. Each test
 * checks the stored alarm text, the action bar subtitle, the menu icon and what the shadow alarm
 * manager holds.
 */
package com.mibevan.todolist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevan.todolist.AppTestBase;
import com.mibevan.todolist.R;
import com.mibevan.todolist.model.MyHelper;
import com.mibevan.todolist.model.Todo;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

public class AlarmTest extends AppTestBase {

    /** The given number of days from now, at 9:05. */
    private static Calendar moment(int days) {
        Calendar c = Calendar.getInstance();
        // A negative count gives a moment in the past, which is how the tests reach the
        // past-moment toast.
        c.add(Calendar.DATE, days);
        // Seconds and milliseconds are left as they were at the call. Scheduled times are
        // therefore compared in whole minutes, not exactly.
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 5);
        return c;
    }

    private static String stored(Calendar c) {
        // Must match the alarm text the app stores, as the asserts on getAlarmText show.
        // Calendar.MONTH counts from zero, so one is added: a Calendar whose MONTH is 2 gives 3月.
        // Hour and minute are fixed at 9 and 5 to agree with moment.
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日9时5分";
    }

    /** Answers the date picker and then the time picker that follows it. */
    private static void pick(Calendar c) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog takes a zero-based month, the same as Calendar, so the month is passed
        // unchanged.
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker appears only after the date is accepted, so the looper must run before
        // the latest dialog is read again.
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Always 9:05, whatever c holds, so the picked moment matches moment and stored.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens AdditionActivity from the floating button, fills it in and picks an alarm moment. */
    private static AdditionActivity openAdditionWithAlarm(MainActivity main, String title, String content,
            Calendar when) throws Exception {
        AdditionActivity addition = openAddition(main, title, content);
        clickMenu(addition, R.id.menu_alarm);
        pick(when);
        return addition;
    }

    private static ShadowAlarmManager alarms() {
        // Written out in full because AlarmManager in this package names the app's alarm list
        // screen.
        return shadowOf((android.app.AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static int alarmIcon(Activity activity) {
        // The resource id the menu icon was created from is what tells the set icon from the unset
        // one.
        return shadowOf(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_alarm).getIcon())
                .getCreatedFromResId();
    }

    @Test
    public void anAlarmSetWhileAddingIsStoredAndScheduledForTheNewRow() throws Exception {
        MainActivity main = (MainActivity) startApp();
        Calendar when = moment(2);
        AdditionActivity addition = openAdditionWithAlarm(main, "开会", "三楼", when);
        // The subtitle shows the picked moment before the item is saved.
        assertEquals(MyHelper.showNotificationTime(when), addition.getActionBar().getSubtitle());
        assertEquals(R.drawable.alarm_has_set, alarmIcon(addition));
        clickMenu(addition, R.id.menu_save);

        Todo saved = db().loadTodo(false).get(0);
        assertEquals(stored(when), saved.getAlarmText());
        ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // Divided by 60000 to compare whole minutes, since moment keeps the current seconds.
        assertEquals(when.getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);
        // The pending intent carries the row id saved in the database, so scheduling has to use
        // the id the insert assigned.
        assertEquals(saved.getId(), shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));

        // Content reads the stored text back as the same moment.
        Content content = open(main, R.id.list_view, 0);
        assertEquals(MyHelper.showNotificationTime(when), content.getActionBar().getSubtitle());

        // A new alarm for the edited row rings with its new title.
        clickMenu(content, R.id.edit);
        // Editing from Content opens AdditionActivity again, prefilled with this row.
        AdditionActivity edit = next();
        ((EditText) edit.findViewById(R.id.edit_title)).setText("改期开会");
        clickMenu(edit, R.id.menu_alarm);
        pick(moment(3));
        clickMenu(edit, R.id.menu_save);
        // getNextScheduledAlarm removes what it returns, and the first alarm was already taken
        // above. This one is therefore the alarm set by the edit, and it must carry the new title.
        ScheduledAlarm again = alarms().getNextScheduledAlarm();
        assertEquals("改期开会", shadowOf(again.operation).getSavedIntent().getStringExtra("content_title"));
    }

    @Test
    public void theBackKeyAndTheUpButtonAlsoScheduleTheAlarm() throws Exception {
        MainActivity main = (MainActivity) startApp();
        AdditionActivity addition = openAdditionWithAlarm(main, "返回", "", moment(2));
        // Back goes through onKeyDown. The looper then runs so the save and the scheduling finish
        // before the second item is added.
        addition.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        addition = openAdditionWithAlarm(main, "向上", "", moment(3));
        clickMenu(addition, android.R.id.home);
        // Both exits saved a row with its alarm, giving two alarmed rows and two scheduled alarms.
        assertEquals(2, db().loadTodo(true).size());
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void whileAddingAPastMomentToastsAndASetAlarmCanBeEditedOrCleared() throws Exception {
        MainActivity main = (MainActivity) startApp();
        AdditionActivity addition = openAdditionWithAlarm(main, "过去", "", moment(-1));
        // A moment before now is refused with a toast. The empty subtitle shows no alarm was kept.
        assertEquals(main.getString(R.string.toast_of_when_alarm_before_cur), ShadowToast.getTextOfLatestToast());
        assertNull(addition.getActionBar().getSubtitle());

        clickMenu(addition, R.id.menu_alarm);
        pick(moment(2));
        // Once an alarm is set, the menu item opens a popup with edit and clear entries instead of
        // the pickers.
        clickMenu(addition, R.id.menu_alarm);
        clickPopup(R.id.edit_alarm);
        Calendar later = moment(3);
        pick(later);
        assertEquals(MyHelper.showNotificationTime(later), addition.getActionBar().getSubtitle());
        clickMenu(addition, R.id.menu_alarm);
        clickPopup(R.id.clear_alarm);
        assertNull(addition.getActionBar().getSubtitle());
        assertEquals(R.drawable.set_alarm, alarmIcon(addition));
        clickMenu(addition, R.id.menu_save);
        // The row was saved after its alarm was cleared. loadTodo(true) is still empty, and
        // nothing is scheduled.
        assertTrue(db().loadTodo(true).isEmpty());
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void contentSetsEditsAndClearsAnAlarm() throws Exception {
        MainActivity main = (MainActivity) startApp();
        // The item is saved with no alarm, so the alarm below is set from Content alone.
        clickMenu(openAddition(main, "买票", ""), R.id.menu_save);
        Content content = open(main, R.id.list_view, 0);
        clickMenu(content, R.id.menu_alarm);
        pick(moment(-1));
        assertEquals(main.getString(R.string.toast_of_when_alarm_before_cur), ShadowToast.getTextOfLatestToast());
        // A past moment picked in Content also schedules nothing.
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        clickMenu(content, R.id.menu_alarm);
        Calendar when = moment(2);
        pick(when);
        // Content writes the alarm text to the database at once, with no save step.
        assertEquals(stored(when), db().loadTodo(false).get(0).getAlarmText());
        assertEquals(MyHelper.showNotificationTime(when), content.getActionBar().getSubtitle());
        assertEquals(R.drawable.alarm_has_set, alarmIcon(content));
        assertEquals(1, alarms().getScheduledAlarms().size());

        clickMenu(content, R.id.menu_alarm);
        clickPopup(R.id.edit_alarm);
        Calendar later = moment(3);
        pick(later);
        assertEquals(stored(later), db().loadTodo(false).get(0).getAlarmText());
        // peekNextScheduledAlarm leaves the alarm in place. The edited moment replaced the earlier
        // one rather than adding a second.
        assertEquals(later.getTimeInMillis() / 60000, alarms().peekNextScheduledAlarm().triggerAtTime / 60000);

        // Leaving the pickers, or picking a past moment, keeps the alarm that is set.
        clickMenu(content, R.id.menu_alarm);
        clickPopup(R.id.edit_alarm);
        // Cancelling the date picker abandons the edit. The next tap must still open the popup,
        // not the pickers.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        clickMenu(content, R.id.menu_alarm);
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
        clickPopup(R.id.edit_alarm);
        pick(moment(-1));
        // Still exactly one alarm: neither the cancel nor the past pick added or removed one.
        assertEquals(1, alarms().getScheduledAlarms().size());

        clickMenu(content, R.id.menu_alarm);
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
        clickPopup(R.id.clear_alarm);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // Clearing from Content removes the scheduled alarm and the stored one together, and
        // empties the subtitle.
        assertTrue(db().loadTodo(true).isEmpty());
        assertNull(content.getActionBar().getSubtitle());
    }

    @Test
    public void theAlarmManagerListsOpensAndCancelsAlarms() throws Exception {
        MainActivity main = (MainActivity) startApp();
        clickMenu(openAddition(main, "无提醒", ""), R.id.menu_save);
        Calendar when = moment(2);
        for (String title : new String[] {"甲", "乙"}) {
            // Both alarmed items share one moment. The item saved without an alarm must not appear
            // on the alarm screen.
            clickMenu(openAdditionWithAlarm(main, title, "", when), R.id.menu_save);
        }
        clickMenu(main, R.id.more);
        clickPopup(R.id.handle_alarm);
        AlarmManager manager = next();
        // Kept aside because controller is replaced whenever another activity is built, and this
        // screen is torn down at the end.
        ActivityController<?> managerScreen = controller;
        ListView list = manager.findViewById(R.id.alarm_list_view);
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("甲", ((TextView) row.findViewById(R.id.title_item)).getText());
        assertEquals(stored(when), ((TextView) row.findViewById(R.id.alarm_text)).getText());

        // A tap on an alarm row opens that item in Content, showing its alarm as the subtitle.
        clickRow(list, 1);
        Content content = next();
        assertEquals("乙", text(content, R.id.content_title_text));
        assertEquals(MyHelper.showNotificationTime(when), content.getActionBar().getSubtitle());

        // Selecting the first row, 甲, and cancelling its alarm removes the row from the list. Only
        // 乙's alarm stays scheduled.
        act(select(list, 0), R.id.cancel_alarm);
        assertEquals(1, list.getCount());
        List<ScheduledAlarm> left = alarms().getScheduledAlarms();
        assertEquals(1, left.size());
        assertEquals("乙", shadowOf(left.get(0).operation).getSavedIntent().getStringExtra("content_title"));
        assertEquals("乙", db().loadTodo(true).get(0).getTitle());

        // Leaving the screen stops its list from listening; the main screen's three lists stay.
        managerScreen.pause().stop().destroy();
        assertEquals(3, dataChangedReceivers());
    }

    @Test
    public void aRingingAlarmPostsANotificationThatOpensTheToDo() throws Exception {
        MainActivity main = (MainActivity) startApp();
        clickMenu(openAdditionWithAlarm(main, "吃药", " ", moment(2)), R.id.menu_save);

        // Firing runs the alarm's pending intent, and idle lets the app post its notification.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();
        // The row is still a to-do, as the move below shows. The empty result means the fired
        // alarm no longer counts as set on it.
        assertTrue(db().loadTodo(true).isEmpty());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("吃药", shadowOf(notification).getContentTitle());
        assertEquals("(ヽ´ω`) ヽ(^。^)ノ  ヽ(^o^)丿", shadowOf(notification).getContentText());

        // Sending the content intent acts as a tap. It starts Content, and the notification is
        // gone afterwards.
        notification.contentIntent.send();
        idle();
        Content content = next();
        assertEquals("吃药", text(content, R.id.content_title_text));
        assertNull(shadowOf(notifications).getNotification(1));
        clickMenu(content, R.id.more);
        clickPopup(R.id.move_to_finished);
        assertEquals("吃药", db().loadFinished().get(0).getTitle());
        assertTrue(db().loadTodo(false).isEmpty());
    }
}
