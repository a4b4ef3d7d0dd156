/*
 * Room entity: an auto-numbered row holding the contact's id, its name and when it was viewed.
 */
package com.belvetia.contactinfoall.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A recently viewed contact (table recent_viewed), one row per contactId.
 */
@Entity(tableName = "recent_viewed")
public class RecentViewedContact {
    /**
     * Private with setId so Room can store the generated key after it builds the object through
     * the constructor.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String contactId;
    private String name;
    private long viewedTimestamp;

    /**
     * Leaves id at 0, which autoGenerate treats as unset when the row is inserted.
     */
    public RecentViewedContact(String contactId, String name, long viewedTimestamp) {
        this.contactId = contactId;
        this.name = name;
        this.viewedTimestamp = viewedTimestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public long getViewedTimestamp() {
        return viewedTimestamp;
    }
}
