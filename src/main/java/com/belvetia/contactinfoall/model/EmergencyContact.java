/*
 * Room entity with private fields and only getters, so Room reads rows back through the
 * constructor.
 */
package com.belvetia.contactinfoall.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A contact marked as an emergency contact (table emergency_contacts), keyed by the contacts
 * provider's contact id.
 */
@Entity(tableName = "emergency_contacts")
public class EmergencyContact {
    /**
     * Primary key on contact_id that is never null, so each provider contact has at most one row
     * here.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "contact_id")
    private String contactId;
    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "phone")
    private String phone;
    @ColumnInfo(name = "photo_uri")
    private String photoUri;
    /**
     * Stored as its own column, so a row can carry the flag false.
     */
    @ColumnInfo(name = "is_emergency")
    private boolean isEmergency;

    /**
     * Room matches these parameter names to the field names to build a row, so they must stay in
     * step.
     */
    public EmergencyContact(@NonNull String contactId, String name, String phone, String photoUri, boolean isEmergency) {
        this.contactId = contactId;
        this.name = name;
        this.phone = phone;
        this.photoUri = photoUri;
        this.isEmergency = isEmergency;
    }

    @NonNull
    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public boolean isEmergency() {
        return isEmergency;
    }
}
