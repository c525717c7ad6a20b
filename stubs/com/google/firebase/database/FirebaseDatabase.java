/*
 * Stand-in for Firebase Realtime Database (not served by the registries): a small working
 * replacement that holds the database as one JSON tree for the life of the process.
 */
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The node at a path whose levels are separated by "/". */
    public DatabaseReference getReference(String path) {
        DatabaseReference ref = new DatabaseReference(this, new String[0]);
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                ref = ref.child(name);
            }
        }
        return ref;
    }
}
