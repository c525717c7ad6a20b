/*
 * Stand-in for Firebase Realtime Database (not served by the registries): what was stored at a
 * node of the replacement when it was read.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The stored value mapped to the class, or null where nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : new Gson().fromJson(value, valueType);
    }
}
