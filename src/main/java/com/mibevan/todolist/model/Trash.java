package com.mibevan.todolist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Trash extends ToDoListItem implements Parcelable {
    private String timeOfDelete;

    public void setTimeOfDelete(String timeOfDelete) {
        this.timeOfDelete = timeOfDelete;
    }

    public String getTimeOfDelete() {
        return timeOfDelete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, title, content, creation time and deletion time in that order. CREATOR reads them
     * back in exactly this order, and any mismatch would shift values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(timeOfBuilt);
        dest.writeString(timeOfDelete);
    }

    public static final Parcelable.Creator<Trash> CREATOR = new Parcelable.Creator<Trash>(){
        @Override
        public Trash createFromParcel(Parcel source) {
            Trash trash = new Trash();
            trash.id = source.readInt();
            trash.title = source.readString();
            trash.content = source.readString();
            trash.timeOfBuilt = source.readString();
            trash.timeOfDelete = source.readString();
            return trash;
        }

        @Override
        public Trash[] newArray(int size) {
            return new Trash[size];
        }
    };
}
