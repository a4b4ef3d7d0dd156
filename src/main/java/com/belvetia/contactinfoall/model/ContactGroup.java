/*
 * Value pairing a section letter with its contacts.
 */
package com.belvetia.contactinfoall.model;

import java.util.List;

/**
 * One A-Z section of the contacts list: its letter and the contacts filed under it.
 */
public class ContactGroup {
    private final String letter;
    private final List<ContactData> contacts;

    public ContactGroup(String letter, List<ContactData> contacts) {
        this.letter = letter;
        // The list is kept by reference, so later changes the caller makes to it show through
        // getContacts.
        this.contacts = contacts;
    }

    public String getLetter() {
        return letter;
    }

    public List<ContactData> getContacts() {
        return contacts;
    }
}
