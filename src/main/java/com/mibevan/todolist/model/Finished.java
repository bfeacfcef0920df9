package com.mibevan.todolist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Finished extends ToDoListItem implements Parcelable {
    private String timeOfFinished;

    public void setTimeOfFinished(String timeOfFinished) {
        this.timeOfFinished = timeOfFinished;
    }

    public String getTimeOfFinished() {
        return timeOfFinished;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, title, content, creation time and finish time in that order. createFromParcel
     * below reads them back in the same order, so adding a field means changing both methods
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(timeOfBuilt);
        dest.writeString(timeOfFinished);
    }

    public static final Parcelable.Creator<Finished> CREATOR = new Parcelable.Creator<Finished>(){
        @Override
        public Finished createFromParcel(Parcel source) {
            Finished finished = new Finished();
            finished.id = source.readInt();
            finished.title = source.readString();
            finished.content = source.readString();
            finished.timeOfBuilt = source.readString();
            finished.timeOfFinished = source.readString();
            return finished;
        }

        @Override
        public Finished[] newArray(int size) {
            return new Finished[size];
        }
    };
}
