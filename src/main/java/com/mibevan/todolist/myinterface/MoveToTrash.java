package com.mibevan.todolist.myinterface;

import android.content.Context;

import com.mibevan.todolist.model.ToDoListItem;

/**
 * 移動至垃圾桶功能定義的 Interface，
 * 此 Interface 是為了透過按鈕而觸發移至垃圾桶的事件而設置，
 * 傳遞製作完成的 ToDoListItem 物件。
 */
public interface MoveToTrash {
    /**
     * Called from a button handler with an item that is already fully built; the context is passed
     * because the interface holds none of its own.
     */
    void moveToTrash(Context context, ToDoListItem item);
}
