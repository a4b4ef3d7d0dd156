/*
 * Room row for the recycle bin, holding a deleted contact's name, photo, phone list and deletion
 * time, plus the selection flag the bin screen changes.
 */
package com.belvetia.contactinfoall.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A deleted contact kept in the recycle bin (table bin_contacts). phoneList is stored as Gson JSON
 * through PhoneListConverter. equals and hashCode stay identity-based: rows are kept in HashSets
 * while their selection flag changes.
 */
@Entity(tableName = "bin_contacts")
public class BinContactEntity {
    /**
     * Left at 0 by the constructor; with autoGenerate, 0 counts as unset and SQLite assigns the
     * next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String name;
    public String imageUri;
    public boolean isSelected;
    public List<PhoneItem> phoneList;
    public long timestampDeleted;

    public BinContactEntity(String name, String imageUri, List<PhoneItem> phoneList, long timestampDeleted) {
        this.name = name;
        this.imageUri = imageUri;
        this.phoneList = phoneList;
        this.timestampDeleted = timestampDeleted;
    }

    public String getName() {
        return name;
    }

    public String getImageUri() {
        return imageUri;
    }

    public List<PhoneItem> getPhoneList() {
        return phoneList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
