/*
 * Holds one reminder as plain data. The five values are set once in the constructor and only read
 * back through getters. There are no setters, so a changed read mark needs a new item.
 */
package com.norrofen.caoshuzidian.reminder;

/**
 * One reminder message. readMark is 0 while unread and 1 once read.
 */
public class ReminderItem {
    private Integer id;
    private Integer type;
    private Integer readMark;
    private String title;
    private String message;

    public ReminderItem(Integer id, Integer type, Integer readMark, String title, String message) {
        this.id = id;
        this.type = type;
        this.readMark = readMark;
        this.title = title;
        this.message = message;
    }

    public Integer getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public Integer getReadMark() {
        return readMark;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
