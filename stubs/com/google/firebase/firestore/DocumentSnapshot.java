// Small working replacement for Cloud Firestore's document snapshot, used because that library
// is not served here.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    // Null when the document does not exist.
    public Map<String, Object> getData() {
        return data;
    }
}
