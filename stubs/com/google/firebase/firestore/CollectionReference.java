// Small working replacement for Cloud Firestore's collection reference, used because that
// library is not served here.
package com.google.firebase.firestore;

public class CollectionReference {
    private final String name;

    CollectionReference(String name) {
        this.name = name;
    }

    public DocumentReference document(String id) {
        // No id check; Firestore rejects null.
        return new DocumentReference(name + "/" + id);
    }
}
