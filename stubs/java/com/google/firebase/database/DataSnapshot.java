// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which is not
// served here: a small in-memory database in this process, with only what the app calls.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The data at a location: its value, and its children in the order of the query that read it. */
public class DataSnapshot {

    private final String key;
    private final JsonElement value;
    private final List<DataSnapshot> children;

    DataSnapshot(String key, JsonElement value, List<DataSnapshot> children) {
        this.key = key;
        this.value = value;
        this.children = children;
    }

    /** A snapshot whose children go by key. */
    static DataSnapshot of(String key, JsonElement value) {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : value.getAsJsonObject().entrySet()) {
                children.add(of(child.getKey(), child.getValue()));
            }
            // Keys are sorted as plain strings here, unlike Firebase, which puts integer-like keys
            // first in numeric order and then the rest as strings.
            children.sort((a, b) -> a.key.compareTo(b.key));
        }
        return new DataSnapshot(key, value, children);
    }

    String key() {
        return key;
    }

    JsonElement value() {
        return value;
    }

    public Iterable<DataSnapshot> getChildren() {
        return children;
    }

    /** The value mapped onto the class's fields (through Gson); null when there is none. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : new Gson().fromJson(value, valueType);
    }
}
