// Small working replacement for Cloud Firestore, used because that library is not served here.
// Documents are kept in memory in a static map, so a new screen sees what an earlier one saved;
// tasks complete on the main looper, as Firebase's listeners run there.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    // Document path ("collection/id") to its fields.
    static final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        // Needs no FirebaseApp; Firestore throws when the default app is uninitialised.
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(name);
    }
}
