package com.google.firebase.database;

import android.app.ActivityThread;

import java.io.File;

/**
 * Replacement for Firebase Realtime Database, a server that can't be had here: the tree is kept as
 * JSON in the app's own folder, in firebase-database.json.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(new File(ActivityThread.currentApplication().getFilesDir(), "firebase-database.json"), path);
    }
}
