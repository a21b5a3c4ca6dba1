package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Stand-in for the Firebase Realtime Database (not served by the registry): the database is a JSON tree read from the file the system property "firebase.database.file" names (default stubs/firebase-database.json).
 */
public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null && !value.isJsonNull();
    }

    /** The node mapped onto the class with Gson; null where the node does not exist. */
    public <T> T getValue(Class<T> valueType) {
        // Gson maps the node here, unlike Firebase's own mapper.
        return exists() ? new Gson().fromJson(value, valueType) : null;
    }
}
