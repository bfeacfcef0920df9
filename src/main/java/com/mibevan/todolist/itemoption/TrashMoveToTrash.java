/*
 * Permanently removes an item that is already in the trash by deleting its row from the Trash
 * table. Unlike the other moves, nothing is copied or saved anywhere else.
 */
package com.mibevan.todolist.itemoption;

import android.content.Context;

import com.mibevan.todolist.model.ToDoListItem;
import com.mibevan.todolist.model.TodoListDB;
import com.mibevan.todolist.model.Trash;
import com.mibevan.todolist.myinterface.MoveToTrash;

//将“回收站”移除“回收站”(并直接删除)
public class TrashMoveToTrash implements MoveToTrash{
    private TodoListDB todoListDB;

    private void init(Context context) {
        todoListDB = TodoListDB.getInstance(context);
    }

    @Override
    public void moveToTrash(Context context, ToDoListItem toDoListItem) {
        init(context);
        // Only a Trash item may be passed here, or this cast throws.
        Trash trash = (Trash) toDoListItem;
        int id = trash.getId();
        if (todoListDB != null) {
            todoListDB.delete(TodoListDB.TABLE_TRASH, id);
        }
    }
}
