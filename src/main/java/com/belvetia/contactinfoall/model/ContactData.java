/*
 * Value object for one contact row: name, number and photo are fixed, while the favourite,
 * emergency and selection flags can be flipped in place. Display names are built on demand by one
 * trimming join, in either order.
 */
package com.belvetia.contactinfoall.model;

import java.util.Objects;

/**
 * One contact as listed on the contact screens: its provider id, name parts, one phone number,
 * photo URI and the favourite (STARRED), emergency and selection flags. Sets of selected
 * contacts hold these, so equality rests only on the id and number, never on the flags.
 */
public class ContactData {
    private final String id;
    private final String firstName;
    private final String lastName;
    private final String phoneNumber;
    private final String photo;
    private boolean isFavourite;
    private boolean isEmergency;
    private boolean isSelected;

    public ContactData(String id, String firstName, String lastName, String phoneNumber, String photo, boolean isFavourite, boolean isEmergency) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.photo = photo;
        this.isFavourite = isFavourite;
        this.isEmergency = isEmergency;
    }

    public String getId() {
        return id;
    }

    /**
     * First name then last name, for example "Ana Lopez"; a missing part is left out.
     */
    public String getNameFL() {
        return join(firstName, lastName);
    }

    /**
     * "First Last" when firstFirst is true, otherwise "Last First".
     */
    public String getFormattedName(boolean firstFirst) {
        // For first name "Ana" and last name "Lopez", false gives "Lopez Ana".
        return firstFirst ? join(firstName, lastName) : join(lastName, firstName);
    }

    /**
     * Trims both parts and treats null as empty, then adds the single space only when both remain:
     * (" Ana ", null) gives "Ana", (null, "Lopez") gives "Lopez", and two empty parts give an
     * empty string, never null.
     */
    private static String join(String firstPart, String secondPart) {
        String first = firstPart == null ? "" : firstPart.trim();
        String second = secondPart == null ? "" : secondPart.trim();
        if (first.isEmpty()) {
            return second;
        }
        return second.isEmpty() ? first : first + " " + second;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public boolean isEmergency() {
        return isEmergency;
    }

    public void setEmergency(boolean emergency) {
        isEmergency = emergency;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactData)) {
            return false;
        }
        ContactData other = (ContactData) o;
        // Two rows with the same id but different numbers are unequal, so one contact with several
        // numbers stays several distinct entries in a set; a null id or number matches only
        // another null.
        return Objects.equals(id, other.id) && Objects.equals(phoneNumber, other.phoneNumber);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal contacts always hash alike; the
        // mutable flags stay out, so a contact does not change buckets when toggled.
        return Objects.hash(id, phoneNumber);
    }
}
