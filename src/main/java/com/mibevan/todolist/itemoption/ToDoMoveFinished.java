package com.mibevan.todolist.itemoption;

import android.content.Context;

import com.mibevan.todolist.model.Finished;
import com.mibevan.todolist.model.MyHelper;
import com.mibevan.todolist.model.ToDoListItem;
import com.mibevan.todolist.model.Todo;
import com.mibevan.todolist.model.TodoListDB;
import com.mibevan.todolist.myinterface.MoveToFinished;

//将“待办”移到“完成”
public class ToDoMoveFinished implements MoveToFinished{
    private TodoListDB todoListDB;

    private void init(Context context) {
        todoListDB = TodoListDB.getInstance(context);
    }

    @Override
    public void moveToFinished(final Context context, final ToDoListItem toDoListItem) {
        init(context);
        Todo todo = (Todo) toDoListItem;
        int id = todo.getId();
        // 记录完成时间
        Finished finished = new Finished();
        finished.setTitle(todo.getTitle());
        finished.setContent(todo.getContent());
        finished.setTimeOfBuilt(todo.getTimeOfBuilt());
        finished.setTimeOfFinished(MyHelper.getCurTime());
        if (todoListDB != null) {
            // The insert gives the Finished row its own id, so the old to-do id is used only to
            // delete the source row.
            todoListDB.saveFinished(finished);
            todoListDB.delete(TodoListDB.TABLE_TO_DO, id);
        }
    }
}
