/*
 * Room entity: an auto-numbered row holding the contact's id, its name and when it was added.
 */
package com.belvetia.contactinfoall.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A recently added contact (table recent_added), one row per contactId.
 */
@Entity(tableName = "recent_added")
public class RecentAddedContact {
    /**
     * Private with setId so Room can store the generated key after building the object through the
     * constructor.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String contactId;
    private String name;
    private long addedTimestamp;

    /**
     * Leaves id at 0, which autoGenerate treats as unset on insert.
     */
    public RecentAddedContact(String contactId, String name, long addedTimestamp) {
        this.contactId = contactId;
        this.name = name;
        this.addedTimestamp = addedTimestamp;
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

    public long getAddedTimestamp() {
        return addedTimestamp;
    }
}
