package com.mibevan.todolist.model;

import android.os.Parcelable;

/**
 * The fields shared by the to-do, finished and trash items; each subclass writes them to a Parcel
 * so that Content can receive it as an Intent extra.
 */
public abstract class ToDoListItem implements Parcelable {
    protected int id;
    protected String title;
    protected String content;
    protected String timeOfBuilt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeOfBuilt() {
        return timeOfBuilt;
    }

    public void setTimeOfBuilt(String timeOfBuilt) {
        this.timeOfBuilt = timeOfBuilt;
    }
}
