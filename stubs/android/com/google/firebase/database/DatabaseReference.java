package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Replacement for a Firebase Realtime Database reference (a server that can't be had here): a path
 * in the JSON tree that FirebaseDatabase keeps in a local file.
 */
public class DatabaseReference {

    private final File store;
    private final String path;

    DatabaseReference(File store, String path) {
        this.store = store;
        this.path = path;
    }

    /** A child under a new unique key. */
    public DatabaseReference push() {
        return new DatabaseReference(store, path + "/" + UUID.randomUUID());
    }

    /** Stores the value's fields at this path. */
    public Task<Void> setValue(Object value) {
        synchronized (DatabaseReference.class) {
            try {
                JsonObject root = store.isFile()
                        ? JsonParser.parseString(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                        : new JsonObject();
                JsonObject node = root;
                String[] keys = path.split("/");
                for (int i = 0; i < keys.length - 1; i++) {
                    JsonElement child = node.get(keys[i]);
                    if (child == null || !child.isJsonObject()) {
                        child = new JsonObject();
                        node.add(keys[i], child);
                    }
                    node = child.getAsJsonObject();
                }
                node.add(keys[keys.length - 1], new Gson().toJsonTree(value));
                Files.write(store.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
                return Tasks.forResult(null);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
    }
}
