package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Replacement for a Firebase Storage reference (a server that can't be had here): a file in the
 * app's own folder.
 */
public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String name) {
        return new StorageReference(new File(file, name));
    }

    /** Copies the bytes behind the uri into this reference's file; the task fails when they can't be read. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        file.getParentFile().mkdirs();
        try (InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            file.delete();
            return Tasks.forException(e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + file));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
