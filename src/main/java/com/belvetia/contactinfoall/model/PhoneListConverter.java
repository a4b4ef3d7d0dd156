/*
 * Turns the stored JSON text of a phone list back into PhoneItem objects for Room.
 */
package com.belvetia.contactinfoall.model;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Room type converter for BinContactEntity.phoneList: the list is stored as Gson JSON text
 * (written by BinContactInsertAdapter); the text "null" reads back as null.
 */
public class PhoneListConverter {

    @TypeConverter
    public List<PhoneItem> toPhoneList(String json) {
        // The TypeToken keeps the element type, so items come back as PhoneItem objects rather
        // than maps; a fresh Gson is built on every call.
        return new Gson().fromJson(json, new TypeToken<List<PhoneItem>>() {}.getType());
    }
}
