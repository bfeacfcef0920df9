package com.mibevan.todolist.myinterface;

import android.content.Context;

import com.mibevan.todolist.model.ToDoListItem;

/**
 * 移動至完成定義的 Interface，
 * 此 Interface 是為了透過按鈕而觸發移至完成的事件而設置，
 * 傳遞製作完成的 ToDoListItem 物件。
 */
public interface MoveToFinished {

    /**
     * Called from a button handler with an item that is already fully built; the context is passed
     * because the interface holds none of its own.
     */
    void moveToFinished(Context context, ToDoListItem item);
}
