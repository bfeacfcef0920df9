/*
 * Checks the main screen's three-page pager. It opens on the middle to-do page, and tapping a tab
 * moves the pager and restyles every tab. After recreation, tapping the shown page's tab scrolls
 * its list to the top. Tapping the action bar title opens a dialog ending in the version name.
 */
package com.mibevan.todolist.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Looper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevan.todolist.AppTestBase;
import com.mibevan.todolist.R;
import com.mibevan.todolist.model.MyHelper;
import com.mibevan.todolist.model.Todo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherOpensMainActivityOnTheToDoPage() throws Exception {
        MainActivity main = (MainActivity) startApp();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Tabs run finished, to-do, trash, so page 1 is the to-do page. The current tab is scaled
        // to 1.1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1.1f, main.findViewById(R.id.tab_to_do).getScaleX(), 0.001f);
        for (int list : new int[] {R.id.list_view_finished, R.id.list_view, R.id.list_view_trash}) {
            View empty = ((ListView) main.findViewById(list)).getEmptyView();
            assertEquals(android.R.id.empty, empty.getId());
            assertEquals(View.VISIBLE, empty.getVisibility());
        }
    }

    @Test
    public void tappingATabShowsItsPageAndRecoloursTheTabs() throws Exception {
        MainActivity main = (MainActivity) startApp();
        ViewPager pager = main.findViewById(R.id.viewPager);
        int blue = main.getResources().getColor(R.color.royalblue);
        int gray = main.getResources().getColor(R.color.gray);
        int[] tabs = {R.id.tab_finish, R.id.tab_to_do, R.id.tab_trash};
        // Pages are visited in the order 2, 0, 1 so each tap changes page and the run ends back on
        // to-do. The 500 ms lets the page scroll settle.
        for (int page : new int[] {2, 0, 1}) {
            main.findViewById(tabs[page]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < tabs.length; i++) {
                TextView tab = main.findViewById(tabs[i]);
                // Only the selected tab is blue and scaled to 1.1; the other two are gray at 1.0.
                assertEquals(i == page ? blue : gray, tab.getCurrentTextColor());
                assertEquals(i == page ? 1.1f : 1.0f, tab.getScaleY(), 0.001f);
            }
        }
        // The pager rebuilt the views of the finished and trash pages; each list listens once.
        assertEquals(3, dataChangedReceivers());
    }

    @Test
    public void afterRecreationATabTapScrollsTheShownListToItsTop() throws Exception {
        // Forty rows make the list long enough to scroll away from its first row.
        for (int i = 0; i < 40; i++) {
            Todo todo = new Todo();
            todo.setTitle("事项" + i);
            todo.setContent("");
            todo.setTimeOfBuilt(MyHelper.getCurTime());
            // Rows are written straight to the database before launch, with the default alarm
            // text, so the list loads them on start.
            todo.setAlarmText(AdditionActivity.DEFAULT_ALARM_TEXT);
            db().saveTodo(todo);
        }
        startApp();
        // Recreation builds a new MainActivity. The tab handlers have to act on the new list,
        // which is read from the new activity below.
        controller.recreate();
        idle();
        MainActivity main = (MainActivity) controller.get();
        ListView list = main.findViewById(R.id.list_view);
        list.setSelection(39);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Tapping the tab of the page already shown scrolls its list back to the first row. The
        // two seconds let the smooth scroll finish.
        main.findViewById(R.id.tab_to_do).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void tappingTheTitleShowsTheVersionName() throws Exception {
        MainActivity main = (MainActivity) startApp();
        // The action bar title view has a framework id, found by name because the app does not
        // declare it.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        main.findViewById(titleId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog message ends with the app's version name.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("Version: 1.0"));
    }
}
