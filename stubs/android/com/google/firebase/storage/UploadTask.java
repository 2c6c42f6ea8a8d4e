package com.google.firebase.storage;

/**
 * Replacement for Firebase Storage's upload task (a server that can't be had here); putFile hands
 * back a plain Task of this snapshot.
 */
public abstract class UploadTask {

    public static class TaskSnapshot {
    }
}
