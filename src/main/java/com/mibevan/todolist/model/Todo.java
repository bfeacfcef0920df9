package com.mibevan.todolist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An open item that also carries its alarm text, and can be passed between components as a
 * Parcelable.
 */
public class Todo extends ToDoListItem implements Parcelable {
    private String alarmText;

    public void setAlarmText(String alarmText) {
        this.alarmText = alarmText;
    }

    public String getAlarmText() {
        return alarmText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(timeOfBuilt);
        dest.writeString(alarmText);
    }

    public static final Parcelable.Creator<Todo> CREATOR = new Parcelable.Creator<Todo>(){
        @Override
        public Todo createFromParcel(Parcel source) {
            // Reads fields back in exactly the order writeToParcel wrote them. Reordering either
            // side would shift each value into the wrong field without any error.
            Todo todo = new Todo();
            todo.id = source.readInt();
            todo.title = source.readString();
            todo.content = source.readString();
            todo.timeOfBuilt = source.readString();
            todo.alarmText = source.readString();
            return todo;
        }

        @Override
        public Todo[] newArray(int size) {
            return new Todo[size];
        }
    };
}
