// Reference into the in-memory FirebaseDatabase. setValue stores a String, Number, Boolean or Map
// as is, and any other object as a map of its public fields (nulls left out), then logs it.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Keys come from a counter here, unlike Firebase, whose push keys mix time and random
     * characters.
     */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    /**
     * Writes stay in memory here; Firebase's setValue returns a Task.
     */
    public void setValue(Object value) {
        Object stored = value;
        if (!(value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Map)) {
            Map<String, Object> fields = new TreeMap<>();
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    Object fieldValue = field.get(value);
                    if (fieldValue != null) {
                        fields.put(field.getName(), fieldValue);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            stored = fields;
        }
        database.values.put(path, stored);
        Log.i("FirebaseDatabase", "set " + path + " = " + stored);
    }
}
