package com.mibevan.todolist.itemoption;

import android.content.Context;

import com.mibevan.todolist.model.Finished;
import com.mibevan.todolist.model.MyHelper;
import com.mibevan.todolist.model.ToDoListItem;
import com.mibevan.todolist.model.TodoListDB;
import com.mibevan.todolist.model.Trash;
import com.mibevan.todolist.myinterface.MoveToTrash;

//将“完成”移到“回收站”
public class FinishedMoveToTrash implements MoveToTrash {
    private TodoListDB todoListDB;

    private void init(Context context) {
        todoListDB = TodoListDB.getInstance(context);
    }

    @Override
    public void moveToTrash(Context context, ToDoListItem toDoListItem) {
        init(context);
        // The item passed in must be a Finished, or this cast throws ClassCastException.
        Finished finished = (Finished) toDoListItem;
        int id = finished.getId();

        Trash trash = new Trash();
        trash.setContent(finished.getContent());
        trash.setTitle(finished.getTitle());
        trash.setTimeOfBuilt(finished.getTimeOfBuilt());
        trash.setTimeOfDelete(MyHelper.getCurTime());
        if (todoListDB != null) {
            todoListDB.saveTrash(trash);
            todoListDB.delete(TodoListDB.TABLE_FINISHED, id);
        }
    }
}
