/*
 * Plain holder that pairs a title with its alarm text, read and written only through its getters
 * and setters.
 */
package com.mibevan.todolist.model;

//闹钟提醒项目(包括标题和提醒时间)
public class AlarmItem {
    private String title;
    private String alarmText;

    public String getTitle() {
        return title;
    }


    public String getAlarmText() {
        return alarmText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlarmText(String alarmText) {
        this.alarmText = alarmText;
    }
}
