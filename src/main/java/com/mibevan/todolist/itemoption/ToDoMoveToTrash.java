/*
 * Sends a to-do item to the trash by building a Trash record from its title, content and creation
 * time, with the current time as the deletion time. It inserts that record into the Trash table
 * and then deletes the to-do row by its id.
 */
package com.mibevan.todolist.itemoption;

import android.content.Context;

import com.mibevan.todolist.model.MyHelper;
import com.mibevan.todolist.model.ToDoListItem;
import com.mibevan.todolist.model.Todo;
import com.mibevan.todolist.model.TodoListDB;
import com.mibevan.todolist.model.Trash;
import com.mibevan.todolist.myinterface.MoveToTrash;

//将“待办”移到“回收站”
public class ToDoMoveToTrash implements MoveToTrash {
    private TodoListDB todoListDB;

    private void init(Context context) {
        todoListDB = TodoListDB.getInstance(context);
    }

    @Override
    public void moveToTrash(Context context, ToDoListItem toDoListItem) {
        init(context);
        Todo todo = (Todo) toDoListItem;
        int id = todo.getId();
        // 记录删除时间
        Trash trash = new Trash();
        trash.setContent(todo.getContent());
        trash.setTitle(todo.getTitle());
        trash.setTimeOfBuilt(todo.getTimeOfBuilt());
        trash.setTimeOfDelete(MyHelper.getCurTime());
        if (todoListDB != null) {
            todoListDB.saveTrash(trash);
            todoListDB.delete(TodoListDB.TABLE_TO_DO, id);
        }
    }
}
