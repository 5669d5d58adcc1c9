// Small working replacement for the Firebase Realtime Database: one in-memory tree per process,
// kept as a map from path to stored value; nothing is sent anywhere.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final Map<String, Object> values = new HashMap<>();
    private long pushCount;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    // Zero-padded, so later keys sort after earlier ones.
    String nextPushKey() {
        return String.format(Locale.ROOT, "%020d", ++pushCount);
    }
}
