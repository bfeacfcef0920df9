/*
 * Exercises items through the screens under Robolectric. It covers the ways AdditionActivity
 * saves, Content showing and editing an item, the move from to-do to finished to trash and out of
 * the database, multi-select actions on each list, and the drag that closes a screen. Each test
 * starts from the launcher, acts as a user would, then checks the main lists and the database.
 */
package com.mibevan.todolist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.mibevan.todolist.AppTestBase;
import com.mibevan.todolist.R;
import com.mibevan.todolist.model.Todo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class ItemsTest extends AppTestBase {

    private static void add(MainActivity main, String title, String content) throws Exception {
        clickMenu(openAddition(main, title, content), R.id.menu_save);
    }

    private static String row(ListView list, int position) {
        // MyAdapter holds plain strings, so a row's item is exactly the text it shows.
        return (String) list.getAdapter().getItem(position);
    }

    @Test
    public void savedToDosShowNewestFirstAndAnEmptyTitleTakesTheContent() throws Exception {
        MainActivity main = (MainActivity) startApp();
        add(main, "买菜", "两斤土豆");
        // A title of one space counts as blank, so the list shows the content instead. Saved
        // second, it comes first.
        add(main, " ", "洗衣服");
        ListView list = main.findViewById(R.id.list_view);
        assertEquals(2, list.getCount());
        assertEquals("洗衣服", row(list, 0));
        assertEquals("买菜", row(list, 1));
        // loadTodo(false) is newest first as well, so index 1 is the first item added.
        Todo first = db().loadTodo(false).get(1);
        assertEquals("两斤土豆", first.getContent());
        // Creation time has a four-digit year, two-digit month and day, and a 24-hour time with
        // seconds.
        assertTrue(first.getTimeOfBuilt().matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void savingBothFieldsEmptyToastsAndStoresNothing() throws Exception {
        MainActivity main = (MainActivity) startApp();
        // An empty title with whitespace-only content counts as nothing. Saving shows a toast,
        // closes the screen and inserts no row.
        AdditionActivity addition = openAddition(main, "", "  ");
        clickMenu(addition, R.id.menu_save);
        assertEquals(main.getString(R.string.toast_edit_nothing), ShadowToast.getTextOfLatestToast());
        assertTrue(addition.isFinishing());
        assertTrue(db().loadTodo(false).isEmpty());
    }

    @Test
    public void theBackKeyAndTheUpButtonSave() throws Exception {
        MainActivity main = (MainActivity) startApp();
        AdditionActivity addition = openAddition(main, "返回保存", "");
        addition.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(addition.isFinishing());
        // The up button is android.R.id.home. With an empty title the list shows the content, and
        // this newer item is first.
        clickMenu(openAddition(main, "", "向上保存"), android.R.id.home);
        ListView list = main.findViewById(R.id.list_view);
        assertEquals("向上保存", row(list, 0));
        assertEquals("返回保存", row(list, 1));
    }

    @Test
    public void aToDoOpensInContent() throws Exception {
        MainActivity main = (MainActivity) startApp();
        add(main, "读书", "第三章");
        Content content = open(main, R.id.list_view, 0);
        assertEquals("读书", text(content, R.id.content_title_text));
        assertEquals("第三章", text(content, R.id.content_content_text));
        assertEquals("创建于" + db().loadTodo(false).get(0).getTimeOfBuilt(), text(content, R.id.time));
        // Content's action bar title tells which list the item came from.
        assertEquals(main.getString(R.string.title_of_todo), content.getActionBar().getTitle());
        assertNull(content.getActionBar().getSubtitle());
    }

    @Test
    public void editingFromContentUpdatesTheSameRow() throws Exception {
        MainActivity main = (MainActivity) startApp();
        add(main, "旧标题", "旧内容");
        // Kept to prove the edit updates this row rather than inserting a new one.
        int id = db().loadTodo(false).get(0).getId();
        Content content = open(main, R.id.list_view, 0);
        clickMenu(content, R.id.edit);
        AdditionActivity addition = next();
        EditText title = addition.findViewById(R.id.edit_title);
        assertEquals("旧标题", title.getText().toString());
        assertEquals("旧内容", text(addition, R.id.edit_content));
        title.setText("新标题");
        clickMenu(addition, R.id.menu_save);
        List<Todo> todos = db().loadTodo(false);
        assertEquals(1, todos.size());
        assertEquals(id, todos.get(0).getId());
        assertEquals("新标题", row((ListView) main.findViewById(R.id.list_view), 0));
    }

    @Test
    public void contentMovesAToDoToFinishedThenTrashThenDeletesIt() throws Exception {
        MainActivity main = (MainActivity) startApp();
        add(main, "交作业", "");
        Content content = open(main, R.id.list_view, 0);
        clickMenu(content, R.id.more);
        clickPopup(R.id.move_to_finished);
        // Moving closes Content at once, and the main list has already dropped the row when
        // control returns.
        assertTrue(content.isFinishing());
        assertEquals(0, ((ListView) main.findViewById(R.id.list_view)).getCount());

        content = open(main, R.id.list_view_finished, 0);
        assertEquals(main.getString(R.string.title_of_finished), content.getActionBar().getTitle());
        // A finished item shows two lines, creation time then finish time; a trashed one shows a
        // deletion time instead.
        assertTrue(text(content, R.id.time).matches("创建于.+\n完成于.+"));
        clickMenu(content, R.id.more);
        clickPopup(R.id.move_to_trash);
        assertEquals(0, ((ListView) main.findViewById(R.id.list_view_finished)).getCount());

        content = open(main, R.id.list_view_trash, 0);
        assertEquals("交作业", text(content, R.id.content_title_text));
        assertTrue(text(content, R.id.time).matches("创建于.+\n删除于.+"));
        clickMenu(content, R.id.more);
        // The same move_to_trash entry, used on an item already in trash, deletes it from the
        // database.
        clickPopup(R.id.move_to_trash);
        assertEquals(0, ((ListView) main.findViewById(R.id.list_view_trash)).getCount());
        assertTrue(db().loadTrash().isEmpty());
    }

    @Test
    public void severalItemsMoveAtOnce() throws Exception {
        MainActivity main = (MainActivity) startApp();
        add(main, "一", "");
        add(main, "二", "");
        add(main, "三", "");
        // Newest first, positions 0 and 2 are 三 and 一. After both are finished, 二 is left at the
        // top of the to-do list.
        ActionMode mode = select((ListView) main.findViewById(R.id.list_view), 0, 2);
        // The action mode title counts the checked rows.
        assertEquals("已选择2项", mode.getTitle());
        act(mode, R.id.list_item_finish);
        ListView finished = main.findViewById(R.id.list_view_finished);
        assertEquals(2, finished.getCount());
        assertEquals("二", row((ListView) main.findViewById(R.id.list_view), 0));

        // Delete in the to-do and finished lists moves rows to trash, three in all. Delete in
        // trash removes them from the database.
        act(select((ListView) main.findViewById(R.id.list_view), 0), R.id.list_item_delete);
        act(select(finished, 0, 1), R.id.list_item_delete);
        ListView trash = main.findViewById(R.id.list_view_trash);
        assertEquals(3, trash.getCount());
        assertEquals(0, finished.getCount());
        act(select(trash, 0, 1, 2), R.id.list_item_delete);
        assertEquals(0, trash.getCount());
        assertTrue(db().loadTrash().isEmpty());
    }

    private static void drag(Activity activity, float distance) {
        // Touches go straight to the activity at a fixed height and move only sideways by
        // distance.
        long t = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + distance, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10 + distance, 100, 0));
        // The looper runs 400 ms past the touches so the slide-out or spring-back animation
        // completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void aDragPastAQuarterClosesTheScreenAndAShorterOneSpringsBack() throws Exception {
        MainActivity main = (MainActivity) startApp();
        main.findViewById(R.id.float_add).performClick();
        AdditionActivity addition = next();
        int width = addition.getResources().getDisplayMetrics().widthPixels;
        // A fifth of the width falls short of a quarter, so the window springs back to x 0. A
        // third exceeds it, so the screen finishes. For example, with 480 pixels, 96 is under 120
        // and 160 is over it.
        drag(addition, width / 5f);
        assertFalse(addition.isFinishing());
        assertEquals(0f, addition.getWindow().getDecorView().getX(), 0.001f);
        drag(addition, width / 3f);
        assertTrue(addition.isFinishing());
    }
}
