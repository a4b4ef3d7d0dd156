/*
 * Mutable pair of one number and its type label, read and written through getters and setters.
 */
package com.belvetia.contactinfoall.model;

/**
 * One phone number of a contact. The type is a String label ("Home", "Work", "Phone", ... or a
 * custom label). Stored as Gson JSON in bin_contacts.phoneList, so the field names are the JSON keys.
 */
public class PhoneItem {
    /**
     * Renaming either field changes its JSON key, so rows already in bin_contacts would read back
     * with that value null.
     */
    private String phoneNumber;
    private String phoneType;

    public PhoneItem(String phoneNumber, String phoneType) {
        this.phoneNumber = phoneNumber;
        this.phoneType = phoneType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }
}
