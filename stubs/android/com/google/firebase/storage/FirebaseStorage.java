package com.google.firebase.storage;

import android.app.ActivityThread;

import java.io.File;

/**
 * Replacement for Firebase Storage, a server that can't be had here: files are kept in the app's
 * own folder, under firebase-storage/ and the reference's path.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(new File(ActivityThread.currentApplication().getFilesDir(), "firebase-storage/" + path));
    }
}
