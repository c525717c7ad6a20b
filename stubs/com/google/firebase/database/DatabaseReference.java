/*
 * Stand-in for Firebase Realtime Database (not served by the registries): a reference to one node
 * of the replacement's tree. Values are mapped to and from the tree with Gson; listeners are
 * answered on the main thread, after the call, as the real client does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(database, childPath);
    }

    /** Stores the object's fields at this node (not the root), replacing what was there; null removes it. */
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject parent = database.root;
            for (int i = 0; i < path.length - 1; i++) {
                JsonElement next = parent.get(path[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(path[i], next);
                }
                parent = next.getAsJsonObject();
            }
            if (value == null) {
                parent.remove(path[path.length - 1]);
            } else {
                parent.add(path[path.length - 1], new Gson().toJsonTree(value));
            }
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(read())));
    }

    private JsonElement read() {
        synchronized (database) {
            JsonElement node = database.root;
            for (String name : path) {
                node = node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
                if (node == null) {
                    return null;
                }
            }
            return node.deepCopy();
        }
    }
}
