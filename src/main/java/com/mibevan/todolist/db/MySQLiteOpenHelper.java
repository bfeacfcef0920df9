/*
 * Creates the app's SQLite schema: three tables that share an autoincrement id, title, content and
 * creation time, each with one more text column of its own. onCreate runs all three CREATE
 * statements on a fresh database, while onUpgrade only patches databases that start at version 1.
 */
package com.mibevan.todolist.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mibevan.todolist.activity.AdditionActivity;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Its last column, alarm_text, holds a to-do's alarm text; the other two tables end with the
     * time of finishing or deleting instead.
     */
    public static final String CREATE_TODOLIST = "create table ToDo ("
            + "id integer primary key autoincrement,"
            + "title text,"
            + "content text,"
            + "timeOfBuilt text,"
            + "alarm_text text)";

    public static final String CREATE_FINISHED = "create table Finished ("
            + "id integer primary key autoincrement,"
            + "title text,"
            + "content text,"
            + "timeOfBuilt text,"
            + "timeOfFinished text)";

    public static final String CREATE_TRASH = "create table Trash("
            + "id integer primary key autoincrement,"
            + "title text,"
            + "content text,"
            + "timeOfBuilt text,"
            + "timeOfDelete text)";

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TODOLIST);
        db.execSQL(CREATE_FINISHED);
        db.execSQL(CREATE_TRASH);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 gets a change; any other starting version leaves the schema as it is.
        switch (oldVersion){
            case 1:
                db.execSQL("alter table ToDo add column alarm_text text");
                // Kept rows get the text that means "no alarm", as new rows do.
                db.execSQL("update ToDo set alarm_text = ?", new Object[]{AdditionActivity.DEFAULT_ALARM_TEXT});
                break;
            default:
                break;
        }
    }
}
