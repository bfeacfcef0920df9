package com.mibevan.todolist.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibevan.todolist.db.MySQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class TodoListDB {
    public static final String TABLE_TO_DO = "ToDo";
    public static final String TABLE_FINISHED = "Finished";
    public static final String TABLE_TRASH = "Trash";
    public static final String DB_NAME = "ToDoList.db";
    public static final int VERSION = 2;

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile TodoListDB todoListDB;
    private SQLiteDatabase db;

    private TodoListDB(Context context) {
        MySQLiteOpenHelper dbHelper = new MySQLiteOpenHelper(context, DB_NAME, null, VERSION);
        // The helper creates or upgrades the schema as needed, and this connection is kept for the
        // life of the singleton.
        db = dbHelper.getWritableDatabase();
    }

    //获取单例
    public static TodoListDB getInstance(Context context) {
        if (todoListDB == null) {
            synchronized (TodoListDB.class) {
                if (todoListDB == null) {
                    // Only the first caller's context reaches the helper; later calls ignore their
                    // context argument.
                    todoListDB = new TodoListDB(context);
                }
            }
        }
        return todoListDB;
    }

    //将“待办”项目存入ToDo表,返回ID
    public long saveTodo(Todo todo) {
        ContentValues values = new ContentValues();
        values.put("title", todo.getTitle());
        values.put("content", todo.getContent());
        values.put("timeOfBuilt", todo.getTimeOfBuilt());
        values.put("alarm_text", todo.getAlarmText());
        // insert returns the new row's id, or -1 on failure.
        return db.insert(TABLE_TO_DO, null, values);
    }

    //将“完成”项目存入Finished表
    public void saveFinished(Finished finished) {
        // Unlike saveTodo, this returns no row id.
        ContentValues values = new ContentValues();
        values.put("title", finished.getTitle());
        values.put("content", finished.getContent());
        values.put("timeOfBuilt", finished.getTimeOfBuilt());
        values.put("timeOfFinished", finished.getTimeOfFinished());
        db.insert(TABLE_FINISHED, null, values);
    }

    //将“回收站”项目存入Trash表
    public void saveTrash(Trash trash) {
        ContentValues values = new ContentValues();
        values.put("title", trash.getTitle());
        values.put("content", trash.getContent());
        values.put("timeOfBuilt", trash.getTimeOfBuilt());
        values.put("timeOfDelete", trash.getTimeOfDelete());
        db.insert(TABLE_TRASH, null, values);
    }

    //从Todo表读取数据，isSetAlarm标志是否读取闹钟项目
    public List<Todo> loadTodo(boolean isSetAlarm) {
        List<Todo> list = new ArrayList<>();
        Cursor cursor;
        if (isSetAlarm) {
            // Keeps rows whose alarm_text is not the literal string 'null'. A SQL NULL alarm_text
            // is dropped too, because <> with NULL is never true. This branch applies no ordering.
            cursor = db.rawQuery("select * from ToDo where alarm_text <> 'null'", null);
        } else {
            // Sorted by descending id, so higher ids come first.
            cursor = db.query(TABLE_TO_DO, null, null, null, null, null, "id desc");
        }
        // On an empty result moveToFirst returns false, the loop is skipped, and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                Todo todo = new Todo();
                todo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                todo.setContent(cursor.getString(cursor.getColumnIndex("content")));
                todo.setTimeOfBuilt(cursor.getString(cursor.getColumnIndex("timeOfBuilt")));
                todo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                todo.setAlarmText(cursor.getString(cursor.getColumnIndex("alarm_text")));
                list.add(todo);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    //从Finished表中加载数据
    public List<Finished> loadFinished() {
        List<Finished> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE_FINISHED, null, null, null, null, null, "id desc");
        if (cursor.moveToFirst()) {
            do {
                Finished finished = new Finished();
                finished.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                finished.setContent(cursor.getString(cursor.getColumnIndex("content")));
                finished.setTimeOfBuilt(cursor.getString(cursor.getColumnIndex("timeOfBuilt")));
                finished.setTimeOfFinished(cursor.getString(cursor.getColumnIndex("timeOfFinished")));
                finished.setId(cursor.getInt(cursor.getColumnIndex("id")));
                list.add(finished);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    //从Trash表中加载数据
    public List<Trash> loadTrash() {
        List<Trash> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE_TRASH, null, null, null, null, null, "id desc");
        if (cursor.moveToFirst()) {
            do {
                Trash trash = new Trash();
                trash.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                trash.setContent(cursor.getString(cursor.getColumnIndex("content")));
                trash.setTimeOfBuilt(cursor.getString(cursor.getColumnIndex("timeOfBuilt")));
                trash.setTimeOfDelete(cursor.getString(cursor.getColumnIndex("timeOfDelete")));
                trash.setId(cursor.getInt(cursor.getColumnIndex("id")));
                list.add(trash);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    // 查询ToDo表的指定待办项目
    public Todo queryToDo(int id) {
        Todo todo = new Todo();
        Cursor cursor = db.rawQuery("select * from ToDo where id = " + id, null);
        if (cursor.moveToFirst()) {
            do {
                todo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                todo.setContent(cursor.getString(cursor.getColumnIndex("content")));
                todo.setTimeOfBuilt(cursor.getString(cursor.getColumnIndex("timeOfBuilt")));
                todo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                todo.setAlarmText(cursor.getString(cursor.getColumnIndex("alarm_text")));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return todo;
    }

    //删除指定表中指定id的记录
    public void delete(String table, int id) {
        // Deleting an id that does not exist changes nothing and raises no error.
        db.delete(table, "id = ?", new String[]{String.valueOf(id)});
    }

    //用指定的待办项目更新指定id的记录
    public void update(int id, Todo todo) {
        // timeOfBuilt is not written here, so the creation time survives edits.
        ContentValues values = new ContentValues();
        values.put("title", todo.getTitle());
        values.put("content", todo.getContent());
        values.put("alarm_text", todo.getAlarmText());
        db.update(TABLE_TO_DO, values, "id = ?", new String[]{String.valueOf(id)});
    }

    //用指定的字符串更新指定id记录的提醒时间
    public void updateAlarm(int id, String alarmText) {
        ContentValues values = new ContentValues();
        // Only the alarm column changes, and every other field of the row keeps its value.
        values.put("alarm_text", alarmText);
        db.update(TABLE_TO_DO, values, "id = ?", new String[]{String.valueOf(id)});
    }
}
