package com.mibevan.todolist.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.mibevan.todolist.AppTestBase;
import com.mibevan.todolist.R;
import com.mibevan.todolist.activity.Content;
import com.mibevan.todolist.model.TodoListDB;

import org.junit.Test;

public class UpgradeTest extends AppTestBase {

    @Test
    public void aVersionOneDatabaseKeepsItsRowsAndGainsTheAlarmColumn() throws Exception {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                app().getDatabasePath(TodoListDB.DB_NAME), null);
        old.execSQL("create table ToDo (id integer primary key autoincrement, title text,"
                + " content text, timeOfBuilt text)");
        old.execSQL(MySQLiteOpenHelper.CREATE_FINISHED);
        old.execSQL(MySQLiteOpenHelper.CREATE_TRASH);
        old.execSQL("insert into ToDo (title, content, timeOfBuilt) values (?, ?, ?)",
                new Object[] {"旧的待办", "升级前", "2015年01月02日 03:04:05"});
        // Setting version 1 and then closing leaves a file that the app later opens as an older
        // database.
        old.setVersion(1);
        old.close();

        Activity main = startApp();
        assertEquals("旧的待办", ((ListView) main.findViewById(R.id.list_view)).getAdapter().getItem(0));
        assertTrue(db().loadTodo(true).isEmpty());
        Content content = open(main, R.id.list_view, 0);
        // The stored timeOfBuilt text must come back unchanged after the 创建于 prefix.
        assertEquals("创建于2015年01月02日 03:04:05", text(content, R.id.time));
    }
}
