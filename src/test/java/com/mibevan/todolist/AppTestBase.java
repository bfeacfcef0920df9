package com.mibevan.todolist;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevan.todolist.activity.AdditionActivity;
import com.mibevan.todolist.activity.Content;
import com.mibevan.todolist.activity.MainActivity;
import com.mibevan.todolist.model.TodoListDB;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * Starts the app as the launcher does and follows the activities it starts, each one built by
 * Robolectric from the intent that the app sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Drives the activity built last, for a user leaving it or the system recreating it. */
    protected static ActivityController<? extends Activity> controller;

    /** Both singletons would keep the database and receivers of an earlier test. */
    @Before
    public void forgetSingletons() {
        TodoListDB old = ReflectionHelpers.getStaticField(TodoListDB.class, "todoListDB");
        if (old != null) {
            ReflectionHelpers.<SQLiteDatabase>getField(old, "db").close();
        }
        ReflectionHelpers.setStaticField(TodoListDB.class, "todoListDB", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    protected static TodoListDB db() {
        return TodoListDB.getInstance(app());
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher's intent for this package, resolved through the manifest. */
    protected static Activity startApp() throws ClassNotFoundException {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull(launch);
        return start(launch);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> built = Robolectric.buildActivity(type, intent).setup();
        controller = built;
        idle();
        return built.get();
    }

    /** Builds the activity that the app started last. */
    protected static <T extends Activity> T next() throws ClassNotFoundException {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return start(intent);
    }

    protected static void clickMenu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** Taps an entry of the popup window that the app showed last. */
    protected static void clickPopup(int id) {
        View entry = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(id);
        entry.performClick();
        idle();
    }

    /** Opens AdditionActivity from the floating button and fills in both fields. */
    protected static AdditionActivity openAddition(MainActivity main, String title, String content)
            throws Exception {
        main.findViewById(R.id.float_add).performClick();
        AdditionActivity addition = next();
        ((EditText) addition.findViewById(R.id.edit_title)).setText(title);
        ((EditText) addition.findViewById(R.id.edit_content)).setText(content);
        return addition;
    }

    /** Checks rows as a long press does and returns the multi-select mode that it started. */
    protected static ActionMode select(ListView list, int... positions) {
        for (int position : positions) {
            list.setItemChecked(position, true);
        }
        return ReflectionHelpers.getField(list, "mChoiceActionMode");
    }

    /** Taps an action item of a multi-select mode. */
    protected static void act(ActionMode mode, int item) {
        mode.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    protected static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    /** Taps a row of one of the main screen's lists and builds the Content that it opens. */
    protected static Content open(Activity main, int listId, int position) throws Exception {
        clickRow((ListView) main.findViewById(listId), position);
        return next();
    }

    /** How many receivers are registered for the DATA_CHANGED broadcast. */
    protected static int dataChangedReceivers() {
        Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(app()), "mActions");
        List<?> records = actions.get("com.todolist.broadcast.DATA_CHANGED");
        return records == null ? 0 : records.size();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
