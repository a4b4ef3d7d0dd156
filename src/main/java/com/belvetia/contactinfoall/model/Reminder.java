/*
 * Room entity for one call-back reminder, built through the constructor with its id set afterwards
 * by Room; every field but id is fixed once made.
 */
package com.belvetia.contactinfoall.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A call-back reminder for a phone number (table reminders). timestamp is the creation time and
 * identifies the reminder's alarm; reminderTime is when it is due; color is "#RRGGBB".
 */
@Entity(tableName = "reminders")
public class Reminder {
    /**
     * Stays 0 until the row is inserted; Room fills it through setId, since the constructor does
     * not take it.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private long timestamp;
    private String contactName;
    private String phoneNumber;
    private String message;
    /**
     * Independent of timestamp: creation time and due time are separate values, and nothing here
     * checks that the due time is later.
     */
    private long reminderTime;
    private String color;

    public Reminder(long timestamp, String contactName, String phoneNumber, String message, long reminderTime, String color) {
        this.timestamp = timestamp;
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        this.message = message;
        this.reminderTime = reminderTime;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMessage() {
        return message;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public String getColor() {
        return color;
    }
}
