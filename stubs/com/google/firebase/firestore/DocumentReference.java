// Small working replacement for Cloud Firestore's document reference, used because that library
// is not served here. Reads and writes go to the in-memory map and complete asynchronously.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, Object> data;
            synchronized (FirebaseFirestore.documents) {
                Map<String, Object> stored = FirebaseFirestore.documents.get(path);
                // Values come back as stored, so an Integer stays an Integer; Firestore returns
                // whole numbers as Long.
                data = stored == null ? null : new HashMap<>(stored);
            }
            source.setResult(new DocumentSnapshot(data));
        });
        return source.getTask();
    }

    // Replaces the whole document, as set() without merge options does.
    public Task<Void> set(Map<String, Object> data) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Map<String, Object> copy = new HashMap<>(data);
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (FirebaseFirestore.documents) {
                FirebaseFirestore.documents.put(path, copy);
            }
            source.setResult(null);
        });
        return source.getTask();
    }
}
