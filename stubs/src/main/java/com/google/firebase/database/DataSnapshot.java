// Stand-in for Firebase Realtime Database's com.google.firebase.database.DataSnapshot: the value
// read at a location, mapped to a class with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The value as an object of the class, or null when the location holds nothing. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || value.isJsonNull()) return null;
        // Gson maps by field name, not Firebase's class mapper.
        return new Gson().fromJson(value, valueType);
    }
}
